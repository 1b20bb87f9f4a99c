/*
 * Writes overview-summary.html: an optional centered heading, an optional overview description, a
 * table of packages each with a link and a short description, and finally the full description
 * with its See Also and Since tags. The description comes from the HTML file named by
 * options.getBottom and is parsed into a PackageDoc. Both description parts appear only when that
 * text is non-empty. The first part ends with a link down to the overview_description anchor that
 * the second part writes.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.io.File;
import java.util.Enumeration;

/**
 * The entry point into the JavaDoc browsable part.
 */
public class OverviewPage
    extends HtmlPageWriter
{
    /**
     * Creates a new instance.
     */
    public OverviewPage(WriterContext context)
    {
        super(context);
        setPath("overview-summary.html");
    }

    // +--------------------------+------------------------------------
    // | Template method overides |
    // +--------------------------+

    public void writePageHeader()
    {
        super.writePageHeader();

        // The heading text comes from options.getFooter and is written only when it is not empty.
        String subTitle = options.getFooter();

        if (subTitle.length() > 0)
        {
            writeCenterStart();
            writer.writeBlock("OverviewSummary_Header", subTitle);
            writeCenterEnd();
        }

        // description of the default package
        String defaultPkgDesc = PackageDoc.readHtmlBody(options.getBottom());
        PackageDoc pkgDoc = new PackageDoc(defaultPkgDesc);

        if ((defaultPkgDesc != null) &&
            (defaultPkgDesc.length() > 0))
        {
            writer.write(
                DocTagRenderer.resolveInlineLinks(
                    TextUtil.normalize(pkgDoc.getDescription()),
                    getPath(), null, linkBuilder, taggedWriter));

            writer.writeParagraph();
            writer.writeBlock("Package_Overview_Summary_LinkToDescription_See", "See");
            writer.writeLineBreak();

            writer.writeStartMarker("Package_Overview_Summary_LinkToDescription_Link");
            // The link goes to the anchor that is written after the package list on this same
            // page.
            writer.write(linkBuilder.formatLink("", "overview_description"));
            writer.write("Description");
            writer.write(linkBuilder.getIndexName());
            writer.writeEndMarker("Package_Overview_Summary_LinkToDescription_Link");
            writer.writeParagraph();
        }

        // opens "packages" box
        writer.writeStartMarker("OverviewSummary_List");
        writer.writeBlock("OverviewSummary_List_Header", "Packages");

        // for each passed package ...
        for (Enumeration e = taggedWriter.sortedPackages().elements(); e.hasMoreElements();)
        {
            RwiPackage pkg = (RwiPackage)e.nextElement();
            DiagramIndex index =
                (DiagramIndex)taggedWriter.docOf(pkg);

            // With configFlags.isEnabled() false every package is listed; with it true only
            // packages whose DiagramIndex has diagrams.
            if ((! configFlags.isEnabled()) || index.hasDiagrams())
            {
                // begin next "row" in the packages box
                writer.writeStartMarker("OverviewSummary_List_Item_Row");

                // <!-- summary of this object -->
                writer.writeStartMarker("OverviewSummary_List_Item_Name");

                // This is the path to the package's package-summary.html, in the form chosen by
                // configFlags.isSet(), with platform separators turned into '/'.
                String packageName = linkBuilder.filePath(((RwiPropertyMap)pkg).getProperty("$fullName"), "package-summary.html", configFlags.isSet());
                packageName = TextUtil.replace(packageName, File.separator, "/");

                String url = linkBuilder.getAnchor(packageName);

                // When getAnchor returns null the package name is written as plain text, and the
                // link is not closed either.
                if (url != null)
                {
                    writer.write(url);
                }

                writer.write(RwiUtils.packageName(pkg));

                if (url != null)
                {
                    writer.write(linkBuilder.getIndexName());
                }

                writer.writeEndMarker("OverviewSummary_List_Item_Name");

                String pkgDescription = TextUtil.normalize(PackageDoc.readPackageHtml(pkg));
                String descr;
                // A missing or blank package description becomes &nbsp; so the table cell is never
                // empty.
                if ((pkgDescription == null) ||
                    (pkgDescription.trim().length() == 0))
                {
                    descr = "&nbsp;";
                }
                else
                {
                    descr =
                        DocTagRenderer.resolveInlineLinks(
                            pkgDescription,
                            getPath(), pkg, linkBuilder, taggedWriter);
                }

                writer.writeBlock("OverviewSummary_List_Item_Description", descr);

                writer.writeEndMarker("OverviewSummary_List_Item_Row");
            }
        } // end of package loop

        writer.writeEndMarker("OverviewSummary_List"); // package list

        if ((defaultPkgDesc != null) &&
            (defaultPkgDesc.length() > 0))
        {
            writer.writeParagraph();

            // This is the anchor target for the See link written above the package list.
            writer.write(linkBuilder.getClassLink("overview_description"));

            writer.write(linkBuilder.getOutputName());

            String description =
                DocTagRenderer.resolveInlineLinks(
                    pkgDoc.getDescription(),
                    getPath(), null, linkBuilder, taggedWriter);
            writer.write(description);


            //write out "See Also:" and "Since:" lists
            Enumeration seeTags = pkgDoc.getSeeTags();
            String since = pkgDoc.getSinceText();

            // The tag block is written only if there is a Since text or at least one See tag.
            if ((since != null) || seeTags.hasMoreElements())
            {
                writer.writeParagraph();
                writer.writeStartMarker("Tags_Detail");

                DocTagRenderer.writeCommaNextRowItem("See Also:",
                    DocTagRenderer.resolveSeeEntries(seeTags, getPath(), null, linkBuilder, taggedWriter),
                    writer);

                DocTagRenderer.writeNameValueItem("Since:", since, writer);

                writer.writeEndMarker("Tags_Detail");
            }
        }
    }

    public String getSubtitle()
    {
        return "Overview";
    }

    // +------------------------+--------------------------------------
    // | HtmlPageWriter methods |
    // +------------------------+

    public void writeOverviewNavLink()
    {
        // The overview cell is marked as the current page: Cell1Rev markers, label only, no link.
        writer.writeStartMarker("NavBar_Cell1_Table_Cell1Rev");

        writer.writeBlock("NavBar_Cell1_Table_Cell1Rev_Name",
            messages.getString("JDoc_NavBar_Overview"));

        writer.writeEndMarker("NavBar_Cell1_Table_Cell1Rev");
    }

    // overwrite the "tree" part because of the different path
    public void writeTreeNavLink()
    {
        // The link target is overview-tree.html made relative to this page, with the label in the
        // Available style.
        writer.writeStartMarker("NavBar_Cell1_Table_Cell1");

        String link = linkBuilder.formatHeading("overview-tree.html", getPath());

        writer.write(link);

        writer.writeBlock("NavBar_Cell1_Table_Cell1_Name_Available",
            messages.getString("JDoc_NavBar_Tree"));

        writer.write(linkBuilder.getIndexName());
        writer.writeEndMarker("NavBar_Cell1_Table_Cell1");
    }
}
