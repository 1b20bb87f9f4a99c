/*
 * Writes a package's summary page. First come the title and, if the package HTML has a
 * description, its text and a link to the full description. Then come one summary table per
 * diagram shape, an interface table from the shape types and a class table from the nodes. Last
 * come the full description section with its Deprecated, See Also and Since tags. Every table goes
 * through the inherited writeSummaryTable with toIndex false, so rows link to anchors built from
 * element paths.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;

import java.util.Enumeration;

public class PackageSummaryWriter extends SummaryTableWriter {

  public PackageSummaryWriter(HtmlLinkFormatter linkBuilder, DocModel elementMapper, DocletOptions configFlags,
                              MarkupWriter writer, ResourceLookup messages) {
    super(linkBuilder, elementMapper, configFlags, writer, messages);
  }

  public void write(RwiElement element) {
    final RwiPackage pkg     = (RwiPackage)element;
    // docOf must return a DiagramIndex for a package element, or this cast throws
    // ClassCastException.
    final DiagramIndex docs    = (DiagramIndex)elementMapper.docOf(element);
    final String scope       = linkBuilder.getElementTitle(pkg);
    final String packageName = RwiUtils.packageName(pkg);
    writer.writeStartMarker("Summary_Title");
    writer.writeEscaped((new StringBuffer(String.valueOf(messages.getString("Package")))).append(" ").append(packageName).toString());
    writer.writeEndMarker("Summary_Title");
    String description = PackageDoc.readPackageHtml(pkg);
    final PackageDoc pkgDoc = new PackageDoc(description);
    // The same null-or-empty test guards the full description section below, so the "See
    // Description" link and the package_description section are written together or not at all.
    if (description != null && description.length() > 0) {
      // Only this intro text is normalized with TextUtil; the full description later is resolved
      // without it.
      writer.write(DocTagRenderer.resolveInlineLinks(TextUtil.normalize(pkgDoc.getDescription()), scope, pkg,
                                                     linkBuilder, elementMapper));
      writer.writeParagraph();
      writer.writeBlock("Package_Overview_Summary_LinkToDescription_See", "See");
      writer.writeLineBreak();
      writer.writeStartMarker("Package_Overview_Summary_LinkToDescription_Link");
      writer.write(linkBuilder.formatLink("", "package_description"));
      writer.write("Description");
      writer.write(linkBuilder.getIndexName());
      writer.writeEndMarker("Package_Overview_Summary_LinkToDescription_Link");
      writer.writeParagraph();
    }
    Enumeration shapes = docs.diagrams().elements();
    // Loops over the diagram shape names. Each name serves both as the key into nodesOfShape and
    // as the message key for the table title: shape X gives title getString("X") followed by "
    // Summary". A shape with no nodes writes nothing, because writeSummaryTable returns on an
    // empty enumeration.
    do {
      if (!shapes.hasMoreElements()) {
        break;
      }
      String shape = (String)shapes.nextElement();
      writeSummaryTable(docs.nodesOfShape(shape).elements(),
                        (new StringBuffer(String.valueOf(messages.getString(shape)))).append(" Summary").toString(),
                        scope, false);
    } while (true);
    // Shape types are listed under the Interface_Summary title and nodes under Class_Summary, each
    // after all the per-shape tables.
    writeSummaryTable(docs.shapeTypes().elements(), messages.getString("Interface_Summary"), scope, false);
    writeSummaryTable(docs.nodes().elements(), messages.getString("Class_Summary"), scope, false);
    if (description != null && description.length() > 0) {
      writer.writeParagraph();
      writer.write(linkBuilder.getClassLink("package_description"));
      writer.write(linkBuilder.getOutputName());
      writer.writeBlock("Package_Overview_Summary_Description_Title",
        (new StringBuffer("Package ")).append(packageName).append(" ").append("Description").toString());
      writer.writeParagraph();
      writer.write(DocTagRenderer.resolveInlineLinks(pkgDoc.getDescription(),
                                                     linkBuilder.getElementTitle(pkg), pkg,
                                                     linkBuilder, elementMapper));
      Enumeration seeTags = pkgDoc.getSeeTags();
      String sinceText = pkgDoc.getSinceText();
      String deprecated = pkgDoc.getDeprecatedText();
      // The tags block is written only if there is since text, deprecated text or at least one see
      // tag. Its rows come in the order Deprecated, See Also, Since.
      if (sinceText != null || seeTags.hasMoreElements() || deprecated != null) {
        writer.writeParagraph();
        writer.writeStartMarker("Tags_Detail");
        DocTagRenderer.writeNameValueItem("Deprecated.", deprecated, writer);
        DocTagRenderer.writeCommaNextRowItem("See Also:",
            DocTagRenderer.resolveSeeEntries(seeTags, scope, pkg, linkBuilder, elementMapper), writer);
        DocTagRenderer.writeNameValueItem("Since:", sinceText, writer);
        writer.writeEndMarker("Tags_Detail");
      }
    }
  }
}
