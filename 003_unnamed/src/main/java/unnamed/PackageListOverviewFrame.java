package unnamed;

import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Enumeration;

/**
 * <P>
 * A list-based overview page that is used as the contents in the
 * overview-frame.html page. It lists the packages; each one links to
 * its package-frame.html page in the package frame.
 *
 */
public class PackageListOverviewFrame extends AbstractOverviewFrame
{
    public PackageListOverviewFrame(WriterContext rwiLink)
    {
        super(rwiLink);
    }

    /**
     * Overwritten so that we can optionally write an 'about' link
     * under the other menu items.
     */
    public void writePageHeader()
    {
        super.writePageHeader();
        
        // The About link is added only outside javadoc mode, and it is written after the list that
        // the parent header produced.
        if (!configFlags.isEnabled()) {
            writer.writeLineBreak();
                writer.writeStartMarker("OverviewFrame_List_Items");
                    // The link targets classFrame, the frame name given in the frames index pages.
                    writer.write(linkBuilder.formatSummary("about.html",
                                                      "classFrame"));
                    writer.write("About");
                    writer.write(linkBuilder.getIndexName());
                writer.writeEndMarker("OverviewFrame_List_Items");
        }
    }

    /**
     * Writes the items that we display in our overall listing.
     * We write a hyperlink for each package that has diagrams or nodes.
     */
    public void writeItems()
    {
        RwiPackage pkg;

        // Only packages that have diagrams or nodes are listed; packages with neither get no link.
        for (Enumeration e = taggedWriter.sortedPackages().elements(); e.hasMoreElements();) {
            pkg = (RwiPackage)e.nextElement();
            // The cast assumes that docOf returns a DiagramIndex for every package in the
            // model.
            DiagramIndex packageDiag = (DiagramIndex)taggedWriter.docOf(pkg);
            if (packageDiag.hasDiagrams() || packageDiag.hasNodes()) {
                // The path is built from the package's "$fullName" property and the configured
                // path style, then converted to a URL path before it is used in the link.
                String pkgFilePath = linkBuilder.filePath(
                    ((RwiPropertyMap)pkg).getProperty("$fullName"),
                    "package-frame.html", configFlags.isSet());
                pkgFilePath = TextUtil.toUrlPath(pkgFilePath);
                writer.writeStartMarker("OverviewFrame_List_Item");
                    // Each link opens in packageFrame, the frame name given in the frames index
                    // pages.
                    writer.write(linkBuilder.formatSummary(pkgFilePath,
                                                      "packageFrame"));
                    // The visible name comes from RwiUtils.packageName and is written with
                    // writeText, not write.
                    writer.write(RwiUtils.packageName(pkg));
                    writer.write(linkBuilder.getIndexName());
                writer.writeEndMarker("OverviewFrame_List_Item");
            }
        }
    }
}
