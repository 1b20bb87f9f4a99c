/*
 * Writes the navigation bar of a package's package-summary.html. The previous and next cells link
 * to the summaries of neighbouring packages in taggedWriter.sortedPackages() order. The Package
 * cell names the current page in the Rev style without a link. The Tree and Use cells link to
 * package-tree.html and package-use.html.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class PackageNavBar extends HtmlPageWriter
{
    public RwiPackage pkg;

    public PackageNavBar(RwiPackage pkg, WriterContext c)
    {
        super(c);
        this.pkg = pkg;        
        // The path is built from $fullName the same way as the neighbour links below, so all
        // summary links resolve alike.
        String path = linkBuilder.filePath(((RwiPropertyMap) pkg).getProperty("$fullName"),
            "package-summary.html", configFlags.isSet());
        setPath(path);
    }

    public String getSubtitle()
    {
        String pkgName = RwiUtils.packageName(pkg);
        return new StringBuffer(String.valueOf(messages.getString("Package"))).append(" ").append(pkgName).toString();
    }

    public void writeNextNavLink()
    {
        String nextPackage = null;
        // Null when no following package is found; the cast to RwiPackage also requires the list
        // to hold only packages.
        RwiPropertyMap nextElem = (RwiPackage) getNextElement(pkg,
            taggedWriter.sortedPackages());
        if (nextElem != null) {            
            String link = linkBuilder.filePath(
                 nextElem.getProperty("$fullName"),
                "package-summary.html", configFlags.isSet());
            nextPackage = link;
        }
        // The next link goes through writeNavLink, while the previous link uses writeNavLinkAlt.
        writeNavLink(nextPackage, messages.getString("JDoc_NavBar_NextPackage"));
    }

    public void writePackageNavLink()
    {
        // The Rev markers and the block without an anchor show this cell as the page being viewed.
        writer.writeStartMarker("NavBar_Cell1_Table_Cell1Rev");
        // link to package summary page
        writer.writeBlock("NavBar_Cell1_Table_Cell1Rev_Name",
                          messages.getString("JDoc_NavBar_Package"));
        writer.writeEndMarker("NavBar_Cell1_Table_Cell1Rev");
    }

    public void writePrevNavLink()
    {
        String prevPackage = null;
        // Mirrors writeNextNavLink on the same sorted list, so prev and next stay consistent.
        RwiPropertyMap prevElem = (RwiPackage) getPreviousElement(pkg,
            taggedWriter.sortedPackages());
        if (prevElem != null) {        	
        	String link = linkBuilder.filePath(
        	  		prevElem.getProperty("$fullName"),
        			"package-summary.html", configFlags.isSet());
        	prevPackage = link;
        }        
        writeNavLinkAlt(prevPackage, messages.getString("JDoc_NavBar_PrevPackage"));
    }

    public void writeTreeNavLink()
    {
        writer.writeStartMarker("NavBar_Cell1_Table_Cell1");
        
        // A bare file name, so the anchor is taken relative to the summary page's own directory.
        String a = linkBuilder.getAnchor("package-tree.html");
        writer.write(a);
        writer.writeBlock("NavBar_Cell1_Table_Cell1_Name_Available",
          messages.getString("JDoc_NavBar_Tree"));
        writer.write(linkBuilder.getIndexName());
        
        writer.writeEndMarker("NavBar_Cell1_Table_Cell1");
    }

    /**
     * Writes the hyperlink to the use page
     */
    public void writeUseNavLink()
    {
        writer.writeStartMarker("NavBar_Cell1_Table_Cell1");
        
        //link to the use page
        String a = linkBuilder.getAnchor("package-use.html");
        // Also a bare file name, the same directory as package-tree.html.
        writer.write(a);
        writer.writeBlock("NavBar_Cell1_Table_Cell1_Name_Available",
          messages.getString("JDoc_NavBar_Use"));
        writer.write(linkBuilder.getIndexName());
        
        writer.writeEndMarker("NavBar_Cell1_Table_Cell1");
    }        
}
