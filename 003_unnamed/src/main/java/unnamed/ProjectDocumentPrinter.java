/*
 * Builds a paginated JClass page document from a list of model elements and a list of top-level
 * packages, and reports progress to the IDE while doing so. buildDocument loads the page template
 * in templateXml and sizes its header, body and footer frames from the printer options. It then
 * makes two passes over the elements: the first registers each non-package element with its
 * package's index, and the second writes each diagram and class or interface. After that,
 * printPackage walks the package tree and writes summaries and detail pages into the shared
 * flowPrinter. The getters that satisfy PrintInfoProvider are handed to each HeaderFooterMacro as
 * this, and elementName is updated as each element is printed.
 */
package unnamed;

import com.klg.jclass.page.EndOfFrameException;
import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFrame;
import com.klg.jclass.page.JCPageTemplate;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.PageArea;
import com.klg.jclass.page.awt.JCAWTScreenPrinter;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.together.util.printer.HeaderFooterMacro;
import com.cyrenia.together.util.printer.PrintInfoProvider;
import com.cyrenia.together.util.printer.PrinterOptions;
import com.cyrenia.together.util.printer.ProjectPrintOptions;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public class ProjectDocumentPrinter extends GeneratorBase implements PrintInfoProvider {

    /**
     * Holds the document from the most recent buildDocument call; each build replaces it.
     */
    public JCDocument document = null;
    public StyledDocumentWriter flowPrinter;
    public PrinterOptions options;

    /**
     * Set by printElement to the $name of the element being printed and reset to null at the start
     * of each build; getElementName returns it.
     */
    public String elementName = null;
    public int elementCount = 0;

    /**
     * Prefix for the progress message shown while each element or package is printed.
     */
    public final String printingLabel = "Printing ";

    /**
     * Options always start as a fresh ProjectPrintOptions, and the style writer reads its styles
     * from the printer style bundle.
     */
    public ProjectDocumentPrinter(DocletOptions options) {
        super(options);
        
        ResourceBundle resource = ResourceBundle.getBundle("com.cyrenia.modules.genhtml.resource.StylesPrinter");
        flowPrinter = new StyledDocumentWriter(new BundleResourceLookup(resource, true));
        this.options = new ProjectPrintOptions();
    }	

    public String getElementName() {
        return elementName;
    }

    public String getFooterText() {
        return options.getFooterText();
    }

    public String getHeaderText() {
        return options.getHeaderText();
    }

    /**
     * Built from the current options on every call, so later option changes show up here.
     */
    public Dimension getPageSize() {
        return new Dimension(options.getPageWidth(), options.getPageHeight());
    }

    public PrinterOptions getOptions() {
        return options;
    }			

    /**
	    Builds the printable document for the given elements and top-level packages;
	    returns null if building fails.
     **/    
    public JCDocument buildDocument(Vector elements, Vector topPackages) {
        // Both factories are initialised with the same resolver and collector before any writer
        // runs, so every writer and this class share one pageRegistry.
        linkFormatter = new NullTextResolver();
        pageRegistry = new NullElementCollector();
        WriterFactory.initialize(linkFormatter, pageRegistry, doclet, flowPrinter, messages);

        WriterRegistry.initialize(linkFormatter, pageRegistry, doclet);

        // Cleared so that values from a previous build don't leak into this one.
        elementName = null;
        elementCount = 0;
        
        progressCount = 0;
        try {
            // The total is 100000 units; the updateProgress calls below spend part of it, and
            // whatever is left is spread over the packages further down.
            progress = IdeAccess.getProgressIndicator().start(this, true, 100000, null);
            updateProgress(5000, "Initializing ", true, false);

            // Create the document
            // Note: PageTemplate: JClass uses PageTemplate to define the document. 
            // JClass can create multiple templates to define different document formats 
            // but the template named "Standard" is the default format of the document.
            document = new JCDocument(new JCAWTScreenPrinter(), JCPageTemplate.loadTemplates(new StringReader(templateXml)));

            // Every size and position taken from the options is applied in points, overwriting the
            // inch placeholders in the template.
            JCUnit pageUnits = JCUnit.POINTS;

            JCFrame frame;
            JCTextStyle style;

            // Set the page size, then the location and size of the body frame.
            PageArea pageArea = document.stringToTemplate("Standard");
            pageArea.setSize(new JCUnit.Dimension(pageUnits, options.getPageWidth(),options.getPageHeight()));
            frame = pageArea.stringToFrame("body");
            // The body rectangle from the options gives both the frame's size (width, height) and
            // its offset on the page (x, y).
            Rectangle rect = options.getBodyPosition();
            frame.setSize(new JCUnit.Dimension(pageUnits, rect.width, rect.height));
            frame.setLocation(new JCUnit.Point(pageUnits, rect.x, rect.y));

            // Set location and size of the header frame and header contents.
            frame = pageArea.stringToFrame("header");
            rect = options.getHeaderPosition();
            frame.setSize(new JCUnit.Dimension(pageUnits, rect.width, rect.height));
            frame.setLocation(new JCUnit.Point(pageUnits, rect.x, rect.y));

            // Set the header style
            style = (JCTextStyle) JCTextStyle.stringToStyle("default text").clone();
            // "left" and "center" each select their own alignment constant; any other value,
            // including an unknown one, gets the third. A null alignment throws, and the outer
            // catch then makes the method return null.
            String headerAlignment = options.getHeaderAlignment();
            if (headerAlignment.equals("left")) {
                style.setAlignment(2);
            } else if (headerAlignment.equals("center")) {
                style.setAlignment(4);
            } else {
                style.setAlignment(3);
            }
            // The header macro is printed once into the header frame; an EndOfFrameException is
            // only logged, so a header that overflows doesn't stop the build.
            if (options.toPrintHeader() && frame != null) {
                try {
                    frame.print(style, new HeaderFooterMacro(this, true));
                } catch (EndOfFrameException e) {
                    e.printStackTrace();
                }										
            }

            // Set location and size of the footer frame and footer contents.
            frame = pageArea.stringToFrame("footer");
            rect = options.getFooterPosition();
            frame.setSize(new JCUnit.Dimension(pageUnits, rect.width, rect.height));
            frame.setLocation(new JCUnit.Point(pageUnits, rect.x, rect.y));

            // Set the footer style
            style = (JCTextStyle) JCTextStyle.stringToStyle("default text").clone();
            String footerAlignment = options.getFooterAlignment();
            if (footerAlignment.equals("left")) {
                style.setAlignment(2);
            } else if (footerAlignment.equals("center")) {
                style.setAlignment(4);
            } else {
                style.setAlignment(3);
            }
            // Same handling as for the header; false tells the macro that it is the footer.
            if (options.toPrintFooter() && frame != null) {
                try {
                    frame.print(style, new HeaderFooterMacro(this, false));
                } catch (EndOfFrameException e) {
                    e.printStackTrace();
                }					
            }

            // Passing the body width lets the flow writer lay text out to the width of the body
            // frame.
            flowPrinter.startDocument(document, options.getBodyPosition().width);

            updateProgress(400, "Initializing ", false, false);

            // First pass: only registers elements, so that every collection exists before any
            // writer looks one up in the second pass.
            Enumeration everything = elements.elements();
            while (everything.hasMoreElements()) {
                RwiContainer item = (RwiContainer) everything.nextElement();
                ReferenceCollection collection = null;
                // Packages get no collection here; their DiagramIndex are created through
                // docForPackage when a member is registered.
                if (!(item instanceof RwiPackage)) {
                    updateProgress(2, "Initializing ", false, false);
                    DiagramIndex contents = pageRegistry.docForPackage(item.getContainingPackage());

                    if (item instanceof RwiDiagram) {
                        contents.addDiagram((RwiDiagram) item);
                        collection = new ShapeReferenceIndex();

                    } else if (item instanceof RwiNode) {
                        RwiNode node = (RwiNode) item;

                        // Invisible nodes get no collection, so the second pass finds docOf null
                        // for them and skips them.
                        if (!RwiUtils.isVisible(node, doclet)) {
                            continue; // invisible
                        }

                        // A node counts as an interface only if it has the $interface property and
                        // its $language is "java". Interfaces are removed from the package
                        // contents instead of added, and get a DefaultMemberHolder.
                        if (node.hasProperty("$interface") && "java".equals(item.getProperty("$language"))) {
                            // this is an interface
                            contents.removeNode(node);
                            collection = new DefaultMemberHolder();
                        } else {
                            contents.addNode(node);
                            collection = new NodeHolderImpl();
                        }
                    }

                    // Containers that are neither diagrams nor nodes leave collection null and are
                    // never registered.
                    if (collection != null) {
                        pageRegistry.setDoc(item, collection);
                    }
                }
            }



            // write each item
            Enumeration enumeration = elements.elements();
            // Second pass: looks up the collection registered in the first pass and applies the
            // same interface test to choose a writer.
            while (enumeration.hasMoreElements()) {
                RwiElement elem = (RwiElement) enumeration.nextElement();
                updateProgress(2, "Initializing ", false, false);

                if (elem instanceof RwiDiagram) {
                    WriterRegistry.getDiagramWriter().write(elem, pageRegistry.docOf(elem));
                } else if (elem instanceof RwiNode) {
                    ReferenceCollection collection = pageRegistry.docOf(elem);
                    if (collection != null) {
                        if (elem.hasProperty("$interface") && "java".equals(elem.getProperty("$language"))) {
                            // this is an interface
                            WriterRegistry.getInterfaceWriter().write(elem, collection);
                        } else {
                            WriterRegistry.getClassWriter().write(elem, collection);
                        }
                    }
                }
            }

            int numberOfPackages = elements.size();
            // Spreads the units left over the number of elements, not the number of packages. For
            // example, with 6000 units used and 100 elements, (100000 − 6000) / 100 = 940 per
            // step. Integer division truncates before Math.round sees the value, and an empty list
            // throws ArithmeticException, which makes the method return null.
            progressStep = Math.round((100000 - progressCount) / numberOfPackages);

            // write each package
            boolean first = true;
            Enumeration packages = topPackages.elements();
            while (packages.hasMoreElements()) {
                RwiPackage item = (RwiPackage) packages.nextElement();
                if (pageRegistry.docOf(item) != null) {
                    printPackage(item, !first);
                    first = false;
                }
            }

            // Spends one last step after all packages have been written.
            updateProgress(progressStep, "", false, false);

        }
        catch (Exception e) {
            // Any failure during the build is logged, progress is stopped and null is returned
            // instead of a partly built document.
            e.printStackTrace();
            progress.stop();
            return null;
        }
        progress.stop();

        return document;
    }        

    /**
     * Records the name for the header and footer macros before writing, so that the text printed
     * for this element can use it.
     */
    private void printElement(RwiElement element, ElementWriter writer, boolean newpage) throws GenerationCancelledException {
        elementName = element.getProperty("$name");
        updateProgress(progressStep, new StringBuffer().append(printingLabel).append(element.getProperty("$name")).toString(), false, false);

        if (newpage) {
            flowPrinter.newPage();
        }
        writer.write(element);
    }

    /**
     * Depth-first: the package summary comes first, then the three element lists, each element on
     * its own page, and then every subpackage that has an index, each starting on a new page.
     */
    private void printPackage(RwiPackage item, boolean newpage) throws GenerationCancelledException {
        if (newpage) {
            flowPrinter.newPage();				
        }
        WriterFactory.getPackageSummaryWriter().write(item);

        // The cast relies on docForPackage having registered a DiagramIndex for every package that
        // reaches this point.
        DiagramIndex contents = (DiagramIndex) pageRegistry.docOf(item);

        updateProgress(progressStep, new StringBuffer().append(printingLabel).append(item.getProperty("$fullName")).toString(), false, false);

        Enumeration enumeration = contents.sortedNodes().elements();
        while (enumeration.hasMoreElements()) {
            printElement((RwiDiagram)enumeration.nextElement(), WriterFactory.getClassSummaryWriter(), true);
        }

        enumeration = contents.shapeTypes().elements();
        while (enumeration.hasMoreElements()) {
            printElement((RwiNode)enumeration.nextElement(), WriterFactory.getTreeWriter(), true);
        }

        enumeration = contents.nodes().elements();
        while (enumeration.hasMoreElements()) {
            printElement((RwiNode)enumeration.nextElement(), WriterFactory.getDetailWriter(), true);
        }

        // Only subpackages that received an index in the first pass are printed; the rest are
        // skipped along with their whole subtree.
        RwiPackageEnumeration packages = item.subpackages();
        while (packages.hasMoreElements()) {
            RwiPackage rpackage = packages.nextRwiPackage();
            if (pageRegistry.docOf(rpackage) != null) {
                printPackage(rpackage, true);
            }
        }
    }


    /**
     * Defines one page named Standard with header, body and footer frames of zero size;
     * buildDocument overwrites their sizes. Body is the flow frame, so text that doesn't fit
     * continues on a new Standard page.
     */
    public final String templateXml =  
    "<?xml version=\"1.0\"?><!DOCTYPE JCPAGETEMPLATE SYSTEM \"JCPageTemplate.dtd\">\n"+
    "<JCPAGETEMPLATE TITLE=\"Stardard\">\n"+
    "    <PAGE NAME=\"Standard\" UNIT=\"inches\">"+
    "        <LOCATION X=\"0\" Y=\"0\"/>"+

    "        <SIZE WIDTH=\"1\"  HEIGHT=\"1\"/>"+

    "        <FRAME NAME=\"header\" UNIT=\"inches\">"+
    "            <LOCATION X=\"0\" Y=\"0\"/>"+
    "            <SIZE WIDTH=\"0\"  HEIGHT=\"0\"/>"+
    "        </FRAME>"+

    "        <FRAME NAME=\"body\" UNIT=\"inches\" COLOR=\"white\">"+
    "            <LOCATION X=\"0\" Y=\"0\"/>"+
    "            <SIZE WIDTH=\"0\"  HEIGHT=\"0\"/>"+
    "        </FRAME>"+

    "        <FRAME NAME=\"footer\" UNIT=\"inches\" COLOR=\"white\">"+
    "            <LOCATION X=\"0\" Y=\"0\"/>"+
    "            <SIZE WIDTH=\"0\"  HEIGHT=\"0\"/>"+
    "        </FRAME>"+

    "        <FLOWFRAME NAME=\"body\"/>"+
    "        <FLOWPAGE NAME=\"Standard\"/>"+
    "        <FLOWSECTION NAME=\"Standard\"/>"+
    "    </PAGE>"+
    "</JCPAGETEMPLATE>\n";
}
