/*
 * Writes help-doc.html. The header emits the help template's marker blocks in order. For the
 * Overview, Tree, Deprecated and Index entries, it takes the marker's start text and passes it,
 * with a placeholder word and a label built here, to TextUtil.replaceLink. The Overview label is
 * always a link. The other three are plain text unless the options say the target page exists.
 */
package unnamed;

/**
 *  Help page of the generated documentation
 */
public class ResourceFilePage extends HtmlPageWriter {
  public ResourceFilePage(WriterContext pageContext){
    super(pageContext);
    setPath("help-doc.html");
  }
//------------------------------------------------------------------------------
  public void writePageHeader() {
    super.writePageHeader();
    writer.writeStartMarker("Help_Contents_Header");

    // startMarker returns the marker text instead of writing it, so the label can be worked in
    // before output.
    String startMarker = writer.startMarker("Help_Contents_Overview");
    StringBuffer newLink = new StringBuffer();
    newLink.append(linkBuilder.getAnchor("overview-summary.html")).append("Overview").append(
      linkBuilder.getIndexName());
    writer.write(TextUtil.replaceLink(startMarker,  "Overview", newLink.toString()));

    writer.writeStartMarker("Help_Contents_Package");
    writer.writeStartMarker("Help_Contents_ClassInterface");

    startMarker = writer.startMarker("Help_Contents_Tree");
    newLink = new StringBuffer();
    // The Class Hierarchy label becomes a link to overview-tree.html only when hierarchy pages are
    // shown.
    if (options.isShowHierarchy()) {
      newLink.append(linkBuilder.getAnchor("overview-tree.html"));
    }
    newLink.append("Class Hierarchy");
    if (options.isShowHierarchy()) {
      newLink.append(linkBuilder.getIndexName());
    }
    writer.write(TextUtil.replaceLink(startMarker,  "Tree", newLink.toString()));

    startMarker = writer.startMarker("Help_Contents_Deprecated");
    newLink = new StringBuffer();
    // The Deprecated API link needs both navigation enabled and the deprecated option set.
    if (options.isShowNav() && configFlags.hasOption("deprecated")) {
      newLink.append(linkBuilder.getAnchor("deprecated-list.html"));
    }
    newLink.append("Deprecated API");
    if (options.isShowNav() && configFlags.hasOption("deprecated")) {
      newLink.append(linkBuilder.getIndexName());
    }
    writer.write(TextUtil.replaceLink(startMarker,  "Deprecated", newLink.toString()));

    startMarker = writer.startMarker("Help_Contents_Index");
    newLink = new StringBuffer();
    // The Index link depends on isShowPackages, and its target comes from getIndexFileName.
    if (options.isShowPackages()) {
     newLink.append(linkBuilder.getAnchor(getIndexFileName()));
    }
    newLink.append("Index");
    if (options.isShowPackages()) {
      newLink.append(linkBuilder.getIndexName());
    }
    writer.write(TextUtil.replaceLink(startMarker,  "Index", newLink.toString()));

    writer.writeStartMarker("Help_Contents_PrevNext");

    writer.writeStartMarker("Help_Contents_FramesNoFrames");
    writer.writeLineBreak();
  }
//------------------------------------------------------------------------------
  public void writeHelpNavLink() {
    // Writes the Help cell of the navigation bar with the Cell1Rev markers and a plain label, with
    // no link.
    writer.writeStartMarker("NavBar_Cell1_Table_Cell1Rev");
    writer.writeBlock("NavBar_Cell1_Table_Cell1Rev_Name",  messages.getString("JDoc_NavBar_Help"));
    writer.writeEndMarker("NavBar_Cell1_Table_Cell1Rev");
  }
}
