/*
 * Writes package-use.html for one package: a list of the packages that reference it, then one
 * section per using package that lists this package's classes it uses. Data comes from
 * taggedWriter.refsOf(pkg). getAllReferences gives the using packages, and getReferences(using,
 * "class") gives the classes. getLink builds the heading link to this package's summary once,
 * caches it in the inherited link field, and the list header and every section header reuse it.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

public class PackageUsePage extends UsePage {
    
    public RwiPackage pkg;
    public String fullName;
    
    public PackageUsePage(RwiPackage pkg, WriterContext c) {
        super(c);
        this.pkg = pkg;
        // The full name is kept because the page path, the summary link and the nav links are all
        // built from it.
        fullName = ((RwiPropertyMap) pkg).getProperty("$fullName");
        
        String path = super.linkBuilder.filePath(fullName, "package-use.html",
          configFlags.isSet());
        setPath(path);
    }
    
    public void writePageHeader() {
        super.writePageHeader();
        //header
        String name = RwiUtils.packageName(pkg);
        writeUseHeader("Uses of Package", name);
        ReferenceKinds refKinds = taggedWriter.refsOf((RwiElement)pkg);
        
        // With no reference data, only the header and a no-usage message are written, and no
        // sections follow.
        if (refKinds == null) {
            //No usage of package
            writeNoUsage(RwiUtils.packageName(pkg));
            return;
        }
        
        Vector packages = refKinds.getAllReferences();
        // Sorts the returned Vector in place by full name; that one order drives both the summary
        // list and the sections below.
        Collections.sort(packages, RwiUtils.elementFullNameComparator);
        writeUsingPackages(packages.elements(), name);
        
        // A fresh enumeration is needed because writeUsingPackages used up the first one.
        Enumeration usingPackages = packages.elements();
        
        while (usingPackages.hasMoreElements()) {
            //package reference page
            RwiPackage currPkg = (RwiPackage) usingPackages.nextElement();
            String usingPkgName = ((RwiPropertyMap) currPkg).getProperty("$fullName");
            writer.write(super.linkBuilder.getClassLink(usingPkgName));
            writer.write(super.linkBuilder.getOutputName());
            
            //header of the reference page
            writer.writeStartMarker("Use_Used_Classes_List");
            writer.writeStartMarker("Use_Used_Classes_List_Header");
            writer.write("Classes in ");
            //name of this package is printed at the heading
            writer.write(getLink());
            writer.write(" used by ");
            // The using package's summary is linked through formatHeading relative to this page's
            // path.
            String packageSummaryLink = 
                    super.linkBuilder.filePath(
                    usingPkgName, "package-summary.html",
                     configFlags.isSet());
            writer.write(super.linkBuilder.formatHeading(packageSummaryLink,
            getPath()));
            writer.write(RwiUtils.packageName(currPkg));
            writer.write(super.linkBuilder.getIndexName());
            writer.writeEndMarker("Use_Used_Classes_List_Header");
            
            //classes referenced at current package
            Vector classRefs = refKinds.getReferences(currPkg,
            "class");
            
            // A using package without class references gets the header and an empty, closed list.
            if (classRefs == null) classRefs = new Vector();
            
            // Classes within a section are ordered by node name.
            Collections.sort(classRefs, RwiUtils.nodeNameComparator);
            Enumeration classInfo = classRefs.elements();
            
            while (classInfo.hasMoreElements()) {
                RwiNode currNode = (RwiNode) classInfo.nextElement();
                String nodeName = RwiUtils.nodeName(currNode);
                writer.writeStartMarker("Use_Used_Classes_List_Item_Row");
                writer.writeStartMarker("Use_Used_Classes_List_Item");
                writer.writeStartMarker("Use_Used_Classes_List_Item_Name");
                // The class-use file name comes from the class's own containing package, not from
                // the using package. For example, class Foo in a.b gives a/b/class-use/Foo.html.
                String packName = ((RwiPropertyMap) ((RwiContainer) currNode).getContainingPackage()).getProperty("$fullName");
                String link = getClassUseFileName(packName,
                nodeName);
                //name of the referenced class
                writer.write(super.linkBuilder.memberHrefInPackage(link,
                getPath(), usingPkgName));
                writer.write(nodeName);
                writer.write(super.linkBuilder.getIndexName());
                writer.writeEndMarker("Use_Used_Classes_List_Item_Name");
                //description of the referenced class
                writer.writeBlock("Use_Used_Classes_List_Item_Description",
                DocTagRenderer.resolveInlineLinks(RwiUtils.escapedRawDocumentation((RwiElement)currNode),
                getPath(), currNode, super.linkBuilder, taggedWriter));
                writer.writeEndMarker("Use_Used_Classes_List_Item");
                writer.writeEndMarker("Use_Used_Classes_List_Item_Row");
            }
            
            writer.writeEndMarker("Use_Used_Classes_List");
            // Each section ends with a non-breaking space and a paragraph, the same pair
            // writeSeparator writes.
            writeNbsp();
            writer.writeParagraph();
        }
    }
    
    // return the link to this package
    public String getLink() {
        // Built on the first call only; later calls return the cached string from the inherited
        // field.
        if (super.link == null) {
            StringBuffer linkTemp = new StringBuffer();
            String linkFile = super.linkBuilder.filePath(fullName,
              "package-summary.html", configFlags.isSet());
            linkTemp.append(super.linkBuilder.formatHeading(linkFile,
              getPath()));
            linkTemp.append(fullName);
            linkTemp.append(super.linkBuilder.getIndexName());
            super.link = linkTemp.toString();
        }
        return super.link;
    }
    
    // to nav bar
    public void writePackageNavLink() {
        // This overrides the base nav cell so it links to this package's summary through
        // formatHeading from the use page's path.
        writer.writeStartMarker("NavBar_Cell1_Table_Cell1");
        String name = 
          super.linkBuilder.filePath(fullName,"package-summary.html",
            configFlags.isSet());
        writer.write(super.linkBuilder.formatHeading(name, getPath()));
        writer.writeBlock("NavBar_Cell1_Table_Cell1_Name_Available",
          messages.getString("JDoc_NavBar_Package"));
        writer.write(super.linkBuilder.getIndexName());
        writer.writeEndMarker("NavBar_Cell1_Table_Cell1");
    }
    
    // to nav bar
    public void writeTreeNavLink() {
        writer.writeStartMarker("NavBar_Cell1_Table_Cell1");
        // Links to package-tree.html in this package's directory, resolved through formatHeading
        // from the use page's path.
        String name = super.linkBuilder.filePath(fullName,
          "package-tree.html", configFlags.isSet());
        writer.write(super.linkBuilder.formatHeading(name, getPath()));
        writer.writeBlock("NavBar_Cell1_Table_Cell1_Name_Available",
          messages.getString("JDoc_NavBar_Tree"));
        writer.write(super.linkBuilder.getIndexName());
        writer.writeEndMarker("NavBar_Cell1_Table_Cell1");
    }
}
