/*
 * Shared parts of the use pages: the Use nav cell, the header, a separator, the no-usage text and
 * the list of using packages. Subclasses supply getLink, which writeUsingPackages places in its
 * list header. The link field is there for subclasses to cache that string.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPackage;

import java.io.File;
import java.util.Enumeration;

public abstract class UsePage extends HtmlPageWriter {
    
    /**
     * Cache for getLink; null means it has not been built yet.
     */
    public String link = null;

    
    public UsePage(WriterContext c)   {
        super(c);
    }
    
    /**
     * Returns the file name for class-use.
     */
    public String getClassUseFileName(String pkg, String className) {
        // For example, pkg "a.b" and className "Foo" give "a.b.class-use.", then a/b/class-use/
        // once the dots become separators, then a/b/class-use/Foo.html. An empty pkg gives
        // class-use/Foo.html.
        StringBuffer sb = new StringBuffer();
        if (pkg.length() > 0) {
            sb.append(pkg);
            sb.append(".");
        }
        
        sb.append("class-use");
        sb.append(".");
        String s = TextUtil.replace(sb.toString(), ".", File.separator);
        
        // The class name is appended after the dot replacement, so any dots in it are kept.
        s = new StringBuffer(String.valueOf(s)).append(className).append(".html").toString();
        
        return s;
    }
    
    // get link to this page
    public abstract String getLink();

    
    // to nav bar
    public void writeUseNavLink() {
        // The Rev markers and the block without an anchor mark Use as the page being viewed.
        writer.writeStartMarker("NavBar_Cell1_Table_Cell1Rev");
        writer.writeBlock("NavBar_Cell1_Table_Cell1Rev_Name",
          messages.getString("JDoc_NavBar_Use"));
        writer.writeEndMarker("NavBar_Cell1_Table_Cell1Rev");
    }
    
    
    // writes style classes for header in body
    public void writeUseHeader(String instance, String name) {
        writer.writeStartMarker("Use_Header");
        writer.write(instance);
        writer.writeLineBreak();
        writer.write(name);
        writer.writeEndMarker("Use_Header");
    }
    
    
    // closes a use table: a blank and a new paragraph before the next one
    public void writeSeparator() {
        writeNbsp();
        writer.writeParagraph();
    }
    
    
    //writes no usage message
    public void writeNoUsage(String name) {
        writer.write("No usage of ");
        // The name is escaped, while the prefix is written as literal text.
        writer.writeEscaped(name);
    }
    
    
    //writes the packages using this class/pkg
    public void writeUsingPackages(Enumeration e, String name) {
        // Write the header
        if (e.hasMoreElements()) {
            writer.writeStartMarker("Use_UsingPackage_List");
            writer.writeStartMarker("Use_UsingPackage_List_Header");
            writer.write("Packages that use ");
            writer.write(getLink());
            writer.writeEndMarker("Use_UsingPackage_List_Header");
            //write the using packages
            while (e.hasMoreElements()) {
                // The cast requires the enumeration to hold only packages.
                RwiPackage element = (RwiPackage) e.nextElement();
                String usingPackageName = RwiUtils.packageName(element);
                
                writer.writeStartMarker("Use_UsingPackage_List_Item_Row");
                writer.writeStartMarker("Use_UsingPackage_List_Item_Name");
                //hypertext link to using package
                writer.write(linkBuilder.formatLink("", usingPackageName));
                writer.writeEscaped(usingPackageName);
                writer.write(linkBuilder.getIndexName());
                writer.writeEndMarker("Use_UsingPackage_List_Item_Name");
                // The package's escaped raw documentation becomes the row description.
                String description = RwiUtils.escapedRawDocumentation(element);
                writer.writeBlock("Use_UsingPackage_List_Item_Description",
                description);
                writer.writeEndMarker("Use_UsingPackage_List_Item_Row");
            }
            writer.writeEndMarker("Use_UsingPackage_List");
        } else {
            //no using packages
            writeNoUsage(name);
        }
        writer.writeParagraph();
    }    
}
