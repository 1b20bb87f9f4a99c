/*
 * Writes a frame listing the packages that have diagrams or nodes. Each item links to the package
 * frame and also calls doClick with that package's diagram page. writePageHeader adds an About
 * entry, and writeItems builds the list from the sorted packages. writeBodyEnd emits the script
 * block that holds the doClick script, so the onclick handlers written by writeItems depend on
 * that block being in the same page.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.io.File;
import java.util.Enumeration;

public class ConstantsFramePage extends AbstractOverviewFrame {
  public ConstantsFramePage(WriterContext pageContext) {
    super(pageContext);
  }
//------------------------------------------------------------------------------
  public void writePageHeader() {
    super.writePageHeader();
    // The About entry appears only when configFlags.isEnabled() is false.
    if (! configFlags.isEnabled()) {
      writer.writeParagraph();
      writer.writeStartMarker("OverviewFrame_List_Items");
      writer.write(linkBuilder.formatSummary("about.html", "imageFrame"));
      writer.write("About");
      writer.write(linkBuilder.getIndexName());
      writer.writeEndMarker("OverviewFrame_List_Items");
    }
  }
//------------------------------------------------------------------------------
  public void writeBodyEnd() {
    writer.newLine();
    writeScriptStart("JavaScript");
    writeDoClickScript();
    writeScriptEnd();
  }
//------------------------------------------------------------------------------
  public void writeItems() {
    String suffix = new DocConfig(false).getFileSuffix("ClassDiagram");

    for (Enumeration e = taggedWriter.sortedPackages().elements(); e.hasMoreElements();) {
      RwiPackage rp = (RwiPackage)e.nextElement();
      DiagramIndex pc = (DiagramIndex)taggedWriter.docOf(rp);
      // A package whose doc object reports neither diagrams nor nodes gets no entry.
      if (! (pc.hasDiagrams() || pc.hasNodes())) {
        continue;
      }
      String link = "package-frame.html";
      link = linkBuilder.filePath(((RwiPropertyMap)rp).getProperty("$fullName"), link, configFlags.isSet());
      StringBuffer script = new StringBuffer();
      // the click script opens the package's class diagram page
      String diagramLink = TextUtil.relativePath(
          TextUtil.replace(link, "package-frame.html", "doc-files" + File.separator + TextUtil.toFileName(((RwiPropertyMap)rp).getProperty("$name")) + suffix + ".html"),
          getPath());
      // The diagram page comes from the package frame path. In pkg/a/package-frame.html the file
      // name is replaced by doc-files, the converted package name, the ClassDiagram suffix and
      // .html, and the result is made relative to this page's path.
      script.append("doClick").append("('").append(diagramLink).append("')");
      writer.writeStartMarker("OverviewFrame_List_Item");
      writer.write(linkBuilder.onClickHref(link, getPath(), "packageFrame", script.toString()));
      writer.write(RwiUtils.packageName(rp));
      writer.write(linkBuilder.getIndexName());
      writer.writeEndMarker("OverviewFrame_List_Item");
    }
  }
}
