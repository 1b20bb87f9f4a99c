/*
 * Writes HTML documentation for the selected model elements, and can also save diagram images,
 * build a model-tree navigation folder and copy doc-files. generate works in phases. First it
 * registers each selected diagram and node, and its containing package, with the link formatter
 * and page registry. Next the registry writers process them and a progress step is sized. Then it
 * writes per-package pages, followed by project-wide frame, index, stylesheet and overview pages.
 * Every page passes through openWriter, which points the shared outputWriter and htmlWriterHelper
 * at a new file, and then closeWriter, so each page file is closed before the next opens. Diagram
 * GIFs are saved last, from diagramFileNames.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

public class HtmlDocGenerator extends GeneratorBase{
    /**
     * Writer for the page currently being written, also handed to htmlWriterHelper. openWriter
     * sets it, and closeWriter closes it and resets it to null.
     */
    public Writer outputWriter = null;

    public HtmlWriter htmlWriterHelper;
    public HtmlPageSettings options;


    public final String generatingPrefix = "Generating ";

    public final String copyingMessage = "Copying";
    public final String buildingIndexMessage = "Building index";
    public final String savingGifMessage = "Saving GIF: ";

    /**
     * Maps each diagram to the relative path of its GIF. It is filled while diagram index pages
     * are written and read at the end of generate. It is created only when generating by diagrams
     * and stays null otherwise.
     */
    public HashMap diagramFileNames = null;
    
    /**
     * Installs the concrete link formatter and page registry into the base fields and builds the
     * HTML writer from the style bundle. It then hands all of them to the static WriterFactory and
     * WriterRegistry, so those two calls must come after the fields are assigned.
     */
    public HtmlDocGenerator(DocletOptions doclet, HtmlPageSettings options) {
        super(doclet);
        
        this.options = options;
        linkFormatter = new HtmlLinkFactory();
        pageRegistry = new ClassDocModel();
        
        ResourceBundle bundle = ResourceBundle.getBundle("com.cyrenia.modules.genhtml.resource.StylesHTML");
        htmlWriterHelper = new HtmlWriter(new BundleResourceLookup(bundle, true));
        WriterFactory.initialize(linkFormatter, pageRegistry, doclet, htmlWriterHelper, messages);
        WriterRegistry.initialize(linkFormatter, pageRegistry, doclet);
    }
    
    /**
     * Copies from the source file into the target, in that argument order, with a 512-byte buffer.
     * If opening the target fails, the source stream is closed before the error is passed on.
     */
    private void copyFile(File to, File from) throws IOException {
        int count;
        int offset = 0;
        byte buffer[] = new byte[512];        
        FileInputStream in = new FileInputStream(from);
        FileOutputStream out;
        try {
            out = new FileOutputStream(to);
        } catch (IOException ex) {
            in.close();
            throw ex;
        }

        try {
            // read returns -1 at end of stream, and each pass writes only the count bytes actually
            // read, so a short last chunk is copied exactly.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, offset, count);
            }
        } catch (FileNotFoundException ex) {}
        finally {
            in.close();
            out.close();
        }
    }

    /**
     * Streams a URL's content into a file with the same 512-byte loop as copyFile. Unlike
     * copyFile, the source comes first in the argument list here.
     */
    private void copyResource(URL from, File to) throws IOException {
        int count;
        int offset = 0;
        byte buffer[] = new byte[512];
        InputStream in = from.openStream();
        FileOutputStream out;
        try {
            out = new FileOutputStream(to);
        } catch (IOException ex) {
            in.close();
            throw ex;
        }

        try {          
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, offset, count);
            }
        } catch (FileNotFoundException ex) {}
        finally {
            in.close();
            out.close();
        }
    }


    /**
     * Creates the directory and any missing parents. A null, empty or existing path is left alone.
     * A failed mkdirs is not reported, so the problem surfaces when openWriter tries to open the
     * page file.
     */
    private void makeDirectories(String directoryName) {
        if ((directoryName == null) || (directoryName.length() == 0)) {
            return;
        }

        File dir = new File(directoryName);
        if (dir.exists()) {
            return;
        }

        if (!dir.mkdirs()) {
            return;
        }
    }

    /**
     * Writes one element page into outputDir plus the page's relative path: the header, then the
     * body from the element writer, then the footer. If the file cannot be opened, the page is
     * skipped and no progress step is counted for it.
     */
    private void generateElement(PageWriter page, ElementWriter writer, RwiElement element, String outputDir) throws Exception {
        if (!openWriter(outputDir + page.getPath())) {
            return;
        }

        updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);

        page.writePageHeader();
        writer.write(element);
        page.writePageFooter();
        closeWriter();
    }

    /**
     * Like generateElement, but for pages whose whole content comes from their own header and
     * footer writers. Callers count the progress step themselves before calling.
     */
    private void generatePage(PageWriter page, String outputDir) {
        if (!openWriter(outputDir + page.getPath())) {
            return;
        }

        page.writePageHeader();
        page.writePageFooter();
        closeWriter();
    }

    /**
     * Does nothing when no page is open, so the error path in generate can call it
     * unconditionally. A failed close is ignored, and outputWriter then keeps its old value.
     */
    private void closeWriter() {
        try {
            if (outputWriter != null) {
                outputWriter.close();
                outputWriter = null;
            }
        } catch (IOException e) {}
    }

    /**
     * Turns the containing package's dotted full name into a relative directory ending in a
     * separator; for example, "a.b" gives "a/b/" on Unix-like systems. A package with an empty
     * name gives "", and a leading separator is stripped so the result stays relative.
     */
    private String getDiagramDirectory(RwiDiagram diagram) {
        RwiPropertyMap pkg = ((RwiContainer) diagram).getContainingPackage();
        if (pkg.getProperty("$name").length() == 0) {
            return "";
        }
        String pkgName = TextUtil.replace(pkg.getProperty("$fullName"), ".", File.separator) + File.separator;
        if (pkgName.startsWith(File.separator)) {
            pkgName = pkgName.substring(1);
        }
        return pkgName;
    }

    /**
     * Builds the diagram page name. Spaces become underscores, the name is sanitized, and the
     * shape-type suffix and ".html" are appended, so "My Diagram" becomes "My_Diagram" plus suffix
     * plus ".html". This matches the diagram branch of getElementFilePath apart from the package
     * directory and the extension.
     */
    private String getDiagramFileName(RwiDiagram diagram) {
        String rootName = ((RwiPropertyMap) diagram).getProperty("$name");
        String returnName = TextUtil.sanitizeFileName(TextUtil.replace(rootName,
                " ", "_"));
        returnName = returnName + getShapeSuffix((RwiElement) diagram);
        return returnName + ".html";
    }

    /**
     * Looks up the file-name suffix for the element's "$shapeType" property through a newly
     * created DocConfig.
     */
    private String getShapeSuffix(RwiElement el) {
        String key = ((RwiPropertyMap) el).getProperty("$shapeType");
        return (new DocConfig(false)).getFileSuffix(key);
    }

    /**
     * Keeps everything up to and including the last dot and appends "gif", so "a/Main.html"
     * becomes "a/Main.gif". A name with no dot gives just "gif", because lastIndexOf returns -1
     * and the kept prefix is empty.
     */
    private String toGifName(String name) {
        int dotIndex = name.lastIndexOf(".");
        String gifName = name.substring(0, dotIndex + 1);
        return gifName + "gif";
    }

    /**
     * Derives the extension-less output path that generate registers with the link formatter. A
     * package maps to its directory plus "package-summary": "a.b" gives "a/b/package-summary", and
     * an empty package name gives "package-summary". A diagram maps to its package directory plus
     * its sanitized name and shape suffix, and a node to its package directory plus
     * RwiUtils.nodeName. Any other container gives only the package directory, and any other
     * element gives "".
     */
    private String getElementFilePath(RwiElement el) {
        StringBuffer path = new StringBuffer();
        if (el instanceof RwiPackage) {
            path.append(TextUtil.replace(((RwiPropertyMap) el).getProperty("$fullName"), ".", File.separator));
            if (path.length() > 0) path.append(File.separator);
            path.append("package-summary");
        }
        else if (el instanceof RwiContainer) {
            RwiContainer e = (RwiContainer) el;
            RwiPackage pkg = e.getContainingPackage();
            String pkgName = ((RwiPropertyMap) pkg).getProperty("$fullName");
            if (pkgName.length() > 0) {
                path.append(TextUtil.replace(pkgName,  ".",  File.separator)).append(File.separator);
            }
            if (e instanceof RwiDiagram) {
                String fileName = ((RwiPropertyMap) e).getProperty("$name");
                path.append(TextUtil.sanitizeFileName(TextUtil.replace(fileName, " ", "_"))).append(getShapeSuffix((RwiElement)e));
            }
            else if (e instanceof RwiNode) {
                path.append(RwiUtils.nodeName((RwiNode) e));
            }
        }
        return path.toString();
    }

    /**
     * Copies the file at path into directory pkgDir, keeping the source file name. pkgDir is
     * created with mkdir, which needs its parent to exist already. The copy is skipped when the
     * canonical paths show source and target are the same file. An empty path does nothing, and
     * I/O errors are swallowed, so one failing file does not end the run.
     */
    private void copyDocFilesTo(String pkgDir, String path) {
        File targetFile;
        try {
            String targetDir = (pkgDir.length() > 0) ? pkgDir + File.separatorChar : "";

            if (path.length() > 0) {
                File sourceFile = new File(path);
                String parentDir = sourceFile.getParent();
                String postfixName = (parentDir == null) ? path : path.substring(parentDir.length());
                targetFile = new File(targetDir + postfixName);
                File toDir = new File(pkgDir);

                if (!toDir.exists()) {
                    toDir.mkdir();
                }
                String targetName = targetFile.getCanonicalPath();
                String sourceName = sourceFile.getCanonicalPath();

                if (!targetName.equals(sourceName)) {
                    copyFile(targetFile, sourceFile);
                }
            }
        } catch (IOException ex) {}
    }
    

    /**
     * Runs the whole generation and returns true on success. Any exception, including the
     * cancellation thrown by updateProgress, closes the open page, stops the progress indicator
     * and makes the method return false. outputDir is joined to page paths without a separator, so
     * it is expected to end with one. modelTree is read only when byModelTree is set and the
     * doclet is disabled.
     */
    public boolean generate(String outputDir, 
                            Vector selectedElements, 
                            boolean byDiagrams, 
                            boolean byModelTree, 
                            Vector modelTree, 
                            RwiDiagram diagram) {

        // The count restarts on every run. progress is created before the first updateProgress,
        // which needs it for the cancel check. The first 4000 of the 100000 units go to
        // initialization.
        progressCount = 0;
        try {
            progress = IdeAccess.getProgressIndicator().start(this, true, totalWork, null);
            updateProgress(4000, initializingMessage, true, false);

            WriterContext context = new WriterContext(linkFormatter, pageRegistry, doclet, options, htmlWriterHelper, messages);
            
            RwiElement element;
            int nodeNumber = 0, diagramNumber = 0;
            // First pass. It registers every selected diagram and visible node, and its containing
            // package, before any writer runs, so later pages can link to any selected element
            // whatever the selection order. Each non-package element adds one progress unit, and a
            // selected package gets nothing in this pass.
            Enumeration e = selectedElements.elements();
            while (e.hasMoreElements()) {
                element = (RwiElement) e.nextElement();
                ReferenceCollection docPackage = null;
                // Every non-package selection must be an RwiContainer, otherwise the cast throws
                // and generate returns false.
                if (!(element instanceof RwiPackage)) {
                    updateProgress(1, initializingMessage, false, false);
                    RwiPackage pkg = ((RwiContainer) element).getContainingPackage();
                    DiagramIndex nodes = pageRegistry.docForPackage(pkg);
                    linkFormatter.registerElement(pkg, getElementFilePath(pkg), "");

                    if (element instanceof RwiDiagram) {
                        diagramNumber++;
                        RwiDiagram dia = (RwiDiagram) element;
                        nodes.addDiagram(dia);
                        docPackage = new ShapeReferenceIndex();
                    } else if (element instanceof RwiNode) {
                        RwiNode n = (RwiNode) element;
                        // A node hidden by the doclet's visibility rules is not counted, gets no
                        // holder and is not registered with the link formatter.
                        if (!RwiUtils.isVisible(n, doclet)) {
                            continue;
                        }
                        nodeNumber++;

                        // Java interfaces are removed from the package's node list and get a
                        // DefaultMemberHolder. Every other node is added to the list and gets a
                        // NodeHolderImpl.
                        if (((RwiPropertyMap) n).hasProperty("$interface")
                                && "java".equals(((RwiPropertyMap) element).getProperty("$language"))) {
                            nodes.removeNode(n);
                            docPackage = new DefaultMemberHolder();
                        } else {
                            nodes.addNode(n);
                            docPackage = new NodeHolderImpl();
                        }
                    }
                    linkFormatter.registerElement(element, getElementFilePath(element), "");
                    // A container that is neither a diagram nor a node still has its link
                    // registered, but no holder is set for it.
                    if (docPackage != null) {
                        pageRegistry.setDoc(element, docPackage);
                    }
                }
            }

            // Second pass, run only once every link is registered. Each element costs two units.
            // The registry writers fill the holders, and nodes are split by the same
            // Java-interface test as above. Nodes without a holder, such as hidden ones, are
            // skipped.
            e = selectedElements.elements();
            while (e.hasMoreElements()) {
                element = (RwiElement) e.nextElement();
                updateProgress(2, initializingMessage, false, false);
                if (element instanceof RwiDiagram) {
                    WriterRegistry.getDiagramWriter().write(element, pageRegistry.docOf(element));
                } else if (element instanceof RwiNode) {
                    ReferenceCollection nodeTree = pageRegistry.docOf(element);
                    if (nodeTree != null) {
                        if (((RwiPropertyMap) element).hasProperty("$interface")
                                && "java".equals(((RwiPropertyMap) element).getProperty("$language"))) {
                            WriterRegistry.getInterfaceWriter().write(element, nodeTree);
                        } 
                        else {
                            WriterRegistry.getClassWriter().write(element, nodeTree);
                        }
                    }
                }
            }
            // Budget for the remaining pages. nodeTasks counts selections that were neither a
            // counted node nor a counted diagram, such as packages and hidden nodes. packageTasks
            // starts at the selection size plus 10, so the divisor for progressStep is never zero.
            int diagramTasks = 0, nodeTasks = 0, packageTasks = 0, selectionSize;
            selectionSize = selectedElements.size();
            nodeTasks = selectionSize - nodeNumber - diagramNumber;
            
            packageTasks = selectionSize + 10;
            if (byDiagrams) diagramTasks = 2 * diagramNumber;
            
            // Example: 20 selections, 2 of them packages, with 15 visible nodes and 3 diagrams.
            // Then nodeTasks is 2 and packageTasks starts at 30. Deprecated adds 17 and hierarchy
            // adds 2, giving 49, and by diagrams adds diagramTasks 6. The count is then 4000 + 18
            // + 40 = 4058, so the step is 95942 / 55 = 1744 units.
            if (options.isShowDeprecated()) {
                packageTasks += nodeTasks + nodeNumber;
            }
            
            if (options.isShowHierarchy()) {
                packageTasks += nodeTasks;
            }
            
            // spread the remaining progress evenly over the pages still to generate
            progressStep = Math.round((totalWork - progressCount) / (packageTasks + diagramTasks));

            // Created only in by-diagrams mode. The final GIF loop reads it under the same flag.
            if (byDiagrams) {
                diagramFileNames = new HashMap();
            }

            // The same map and set instances are passed to every PackageTreePage and afterwards to
            // AllPackagesTreePage. They are dropped once that last page is written.
            HashSet interfaceRoots, classRoots;
            HashMap classTree, interfaceTree;
            classTree = new HashMap();
            classRoots = new HashSet();
            interfaceTree = new HashMap();
            interfaceRoots = new HashSet();

            PageWriter page;
            Enumeration packageEnum;

            // Per-package phase, in the registry's sorted order. It writes a detail page for each
            // entry of nodes(), a tree page for each entry of shapeTypes(), and a summary page for
            // each diagram of sortedNodes(). Then come the package summary and frame, optional use
            // and tree pages, and the doc-files copy.
            packageEnum = pageRegistry.sortedPackages().elements();

            while (packageEnum.hasMoreElements()) {
                RwiPackage pkg = (RwiPackage) packageEnum.nextElement();
                DiagramIndex nodes = (DiagramIndex) pageRegistry.docOf(pkg);
                Enumeration nodeEnum = nodes.nodes().elements();

                while (nodeEnum.hasMoreElements()) {
                    RwiNode node = (RwiNode) nodeEnum.nextElement();
                    page = new NavBarWriter(node, context);
                    generateElement(page, WriterFactory.getDetailWriter(), node, outputDir);
                }

                nodeEnum = nodes.shapeTypes().elements();

                while (nodeEnum.hasMoreElements()) {
                    RwiNode node = (RwiNode) nodeEnum.nextElement();
                    page = new NavBarWriter(node, context);
                    generateElement(page, WriterFactory.getTreeWriter(), node, outputDir);
                }

                Enumeration diagramEnum = nodes.sortedNodes().elements();

                while (diagramEnum.hasMoreElements()) {
                    RwiDiagram dia = (RwiDiagram) diagramEnum.nextElement();
                    page = new DiagramNavBar(dia, context);
                    generateElement(page, WriterFactory.getClassSummaryWriter(), dia, outputDir);
                    if (byDiagrams) {
                        String diaFileName;
                        // The index page's progress step is counted here, because generatePage
                        // counts none of its own.
                        page = new DiagramIndexPage(dia, context);
                        updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);
                        generatePage(page, outputDir);
                        // The image page path with its extension swapped, e.g.
                        // "pkg/doc-files/Main.html" becomes "pkg/doc-files/Main.gif"; the image
                        // itself is saved only after all HTML is written.
                        diaFileName = page.getPath();
                        String gifName = toGifName(diaFileName);
                        diagramFileNames.put(dia, gifName);
                    }
                }
                page = new PackageNavBar(pkg, context);
                generateElement(page, WriterFactory.getPackageSummaryWriter(), pkg, outputDir);

                // The single-diagram frame is used only in by-diagrams mode with the doclet
                // disabled. Every other case gets the diagram list frame.
                if (byDiagrams && !doclet.isEnabled()) {
                    page = new PackageDiagramFrame(pkg, context);
                } else {
                    page = new PackageDiagramListFrame(pkg, context);
                }

                updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);
                generatePage(page, outputDir);
                // With showDeprecated, each package gets a use page and one entry page per shape
                // type and per node, each counting one progress step.
                if (options.isShowDeprecated()) {
                    page = new PackageUsePage(pkg, context);
                    updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);
                    generatePage(page, outputDir);
                    Enumeration usageEnum = nodes.shapeTypes().elements();

                    while (usageEnum.hasMoreElements()) {
                        RwiNode node = (RwiNode) usageEnum.nextElement();
                        page = new NodeTreeEntryPage(node, context);
                        updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);
                        generatePage(page, outputDir);
                    }

                    usageEnum = nodes.nodes().elements();
                    while (usageEnum.hasMoreElements()) {
                        RwiNode node = (RwiNode) usageEnum.nextElement();
                        page = new NodeTreeEntryPage(node, context);
                        updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);
                        generatePage(page, outputDir);
                    }
                }
                if (options.isShowHierarchy()) {
                    page = new PackageTreePage(pkg, classTree, classRoots, interfaceTree, interfaceRoots, context);
                    updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);
                    generatePage(page, outputDir);
                }

                // Doc-files come from a "doc-files" folder next to the package's first file, as
                // found by RwiUtils.firstFile. For package a.b they go to outputDir plus
                // "a/b/doc-files". A package without a file skips this step, and the separator
                // check avoids doubling a separator that getParent already returned.
                File docFilesPath = RwiUtils.firstFile(pkg);

                if (docFilesPath != null) {
                    String parent = docFilesPath.getParent();
                    if (!parent.endsWith(File.separator)) {
                        parent = parent + File.separator;
                    }
                    String docFiles = parent + "doc-files";
                    File docFilesFolder = new File(docFiles);

                    if (docFilesFolder.exists()) {
                        String relativePath;
                        String toPath = outputDir;
                        String pkgName = ((RwiPropertyMap) pkg).getProperty("$fullName");

                        if (pkgName.length() > 0) {
                            relativePath = TextUtil.replace(pkgName, ".", File.separator) + File.separator;
                            toPath = toPath + relativePath;
                        }
                        toPath = toPath + "doc-files"; // $NON-NLS-1$
                        // list returns bare names, so each is joined back onto the source folder.
                        // One progress step covers the whole folder.
                        String[] files = docFilesFolder.list();

                        updateProgress(progressStep, copyingMessage, true, true);

                        for (int i = 0; i < files.length; i++) {
                            String fileName = docFiles + File.separator + files[i];
                            copyDocFilesTo(toPath, fileName);
                        }
                    }
                }
            }            

            // The all-packages tree is written after every package tree and receives the same
            // shared maps, which are then released.
            if (options.isShowHierarchy()) {
                page = new AllPackagesTreePage(pageRegistry.sortedPackages(), classTree, classRoots, interfaceTree, interfaceRoots, context);
                updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);
                generatePage(page, outputDir);

                classTree = null;
                classRoots = null;
                interfaceTree = null;
                interfaceRoots = null;
            }
            page = new OverviewPage(context);
            updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);
            generatePage(page, outputDir);

            // The diagrams frame is written unless the run is in model-tree mode with the doclet
            // disabled. AllDiagramsFrame is chosen only for by-diagrams output with the doclet
            // disabled.
            if (doclet.isEnabled() || !byModelTree) {
                page = (byDiagrams && !doclet.isEnabled()) ? (PageWriter) new AllDiagramsFrame(context) : (PageWriter) new DiagramsListFrame(context);
                updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);
                generatePage(page, outputDir);
            }

            // The deprecated list needs both the navigation option and a "deprecated" doclet
            // option.
            if (options.isShowNav() && doclet.hasOption("deprecated")) {
                page = new DeprecatedListPage(context);
                updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);
                generatePage(page, outputDir);
            }

            // Chooses the main frameset. The plain index frames are used when the doclet is
            // enabled or when neither model-tree nor by-diagrams mode is on. Otherwise a figure
            // frameset opens the given diagram's page, in model-tree or package form, or a
            // no-packages frameset is used if only model-tree mode is on. diagram must therefore
            // be non-null whenever byDiagrams is set and the doclet is disabled.
            if (doclet.isEnabled() || (!byModelTree && !byDiagrams)) {
                page = new IndexFramesPage(context);
            }
            else {
                if (byDiagrams) {
                    if (byModelTree) {
                        page = new FigureFramesPage(context, getDiagramDirectory(diagram), getDiagramFileName(diagram));
                    }
                    else {
                        page = new PackageFigureFramesPage(context, getDiagramDirectory(diagram), getDiagramFileName(diagram));
                    }                    
                }
                else {
                    page = new NoPackagesFramePage(context);
                }
            }

            updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);
            generatePage(page, outputDir);

            // The second frame page follows the same three-way choice as the frameset above.
            if (doclet.isEnabled() || (!byModelTree && !byDiagrams)) {
                page = new PackageListOverviewFrame(context);
            }
            else {
                if(byDiagrams) {
                    if(byModelTree) {
                        page = new ModelTreeOverviewPage(context);
                    }
                    else {
                        page = new ConstantsFramePage(context);
                    }
                }
                else {
                    page = new SerializedFormPage(context);
                }
            }

            updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);
            generatePage(page, outputDir);
                    
            // With showTree, the index is split into one page per key from getKeys, each written
            // by pointing the same builder at that key. Otherwise a single index page is written.
            // prepareIndex runs first in both cases.
            if (options.isShowPackages()) {
                IndexBuilder builder;

                if (options.isShowTree()) {
                    builder = new MultiFileIndexBuilder(context);
                    updateProgress(progressStep, buildingIndexMessage, true, true);
                    builder.prepareIndex();
                    updateProgress(progressStep, generatingPrefix + page.getPath() + " files", true, true);
                    for (Enumeration files = builder.getKeys(); files.hasMoreElements(); ) {
                        builder.setCurrentKey((String) files.nextElement());
                        generatePage(builder, outputDir);
                    }
                } 
                else {
                    builder = new SingleFileIndexBuilder(context);
                    updateProgress(progressStep, buildingIndexMessage, true, true);
                    builder.prepareIndex();
                    updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);
                    generatePage(builder, outputDir);
                }
            }

            // A non-empty getFrame value names a file that is copied into outputDir under its own
            // name. An empty value makes the generator write its own stylesheet page instead.
            String stylesheetName = options.getFrame();
            if (stylesheetName.length() > 0) {
                copyDocFilesTo(outputDir, stylesheetName);
            } 
            else {
                page = new StylesheetPage(htmlWriterHelper);
                updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);
                generatePage(page, outputDir);
            }
            // The project page receives the name of the IDE's active project.
            page = new ProjectPage(context, IdeAccess.getProjectManager().getActiveProject().getName());
            updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);
            generatePage(page, outputDir);

            if (options.isShowIndex()) {
                page = new ResourceFilePage(context);
                updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);
                generatePage(page, outputDir);
            }
            
            // Model-tree output. It creates outputDir plus "model-tree" with a single mkdir,
            // writes the tree page and copies each URL left in resources into that folder under
            // its last path segment. It then copies true.gif and false.gif there, and
            // navigation.jar into outputDir, from the configured resource folder under the IDE
            // home directory. A missing source file throws and makes generate return false.
            if (byModelTree && !doclet.isEnabled()) {
                File navigation;

                String destination = "";
                updateProgress(progressStep, copyingMessage, true, true);
                String pathToResources;

                destination = outputDir + "model-tree";
                File dir = new File(destination);
                if (!dir.exists()) {
                    dir.mkdir();
                }

                Vector resources = new Vector();
                page = new ModelTreeBuilder(htmlWriterHelper, linkFormatter, pageRegistry, modelTree.elements(), byDiagrams, resources);
                updateProgress(progressStep, generatingPrefix + page.getPath(), true, true);
                generatePage(page, outputDir);

                for (Enumeration e2 = resources.elements(); e2.hasMoreElements() ; ) {
                    URL url = (URL) e2.nextElement();
                    String filepath = url.getFile();
                    int last = filepath.lastIndexOf("/");
                    File res = new File(destination + File.separator+ filepath.substring(last + 1));

                    copyResource(url, res);
                }

                pathToResources = ((IPropertiesRO) IdeConfigManagerAccess.getConfigManager().getConfig("$default")).getProperty("genHTML.pathToResources", "");
                // The configured path uses "/" and is converted to the platform separator before
                // being joined to the IDE home directory.
                String res = IdeAccess.getIdeManager().getHomeDirectory() + File.separator + TextUtil.replace(pathToResources, "/", File.separator);
                File expandRes = new File(destination + File.separator+ "true.gif");

                copyFile(expandRes, new File(res + File.separator+ "true.gif"));
                File collapseRes = new File(destination + File.separator+ "false.gif");

                copyFile(collapseRes, new File(res + File.separator+ "false.gif"));
                navigation = new File(outputDir + File.separator + "navigation.jar");
                copyFile(navigation, new File(res + File.separator+ "navigation.jar"));
            }

            String fileName;

            // GIFs are saved only after all HTML is written. A failure on one diagram is printed
            // and the loop moves on. HashMap iteration gives no fixed order of images.
            if (byDiagrams) {
                Set figures = diagramFileNames.keySet();
                Iterator it = figures.iterator();

                while (it.hasNext()) {
                    RwiDiagram dia = (RwiDiagram) it.next();
                    fileName = (String) diagramFileNames.get(dia);
                    try {
                        updateProgress(progressStep, savingGifMessage + fileName, true, true);
                        saveDiagramGif(dia, outputDir + fileName);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        
        }
        catch (Exception ex) {
            closeWriter();
            progress.stop();
            return false;
        }

        progress.stop();
        // Success is reported in the IDE message view when the GUI is on, and otherwise on
        // standard output.
        if (IdeAccess.getIdeManager().isGUIEnabled())
            ((IdeMessageView) IdeAccess.getMessageManager().getDefaultPage()).printMessage(1, "Documentation is generated successfully");
        else 
            System.out.println("Documentation is generated successfully!!!");

        return true;
    }

    /**
     * Asks the IDE diagram manager to render the diagram as a GIF into the file. The stream is
     * closed even when rendering fails, and errors are printed rather than thrown.
     */
    private void saveDiagramGif(RwiDiagram dia, String fileName) {
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            try {
                IdeAccess.getDiagramManager().saveImage(dia, fos, "gif");
            } finally {
                fos.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the parent directories of fileName, meaning the part before the last platform
     * separator when that separator is past index 0. It then opens a buffered writer in the
     * platform default encoding and points htmlWriterHelper at it. It returns false after printing
     * the trace if the file cannot be opened, and the caller then skips that page.
     */
    private boolean openWriter(String fileName) {
        try {
            int lastSeparator = fileName.lastIndexOf(File.separator);

            if (lastSeparator > 0) {
                String makeDir = fileName.substring(0, lastSeparator);
                makeDirectories(makeDir);
            }

            FileOutputStream fos = new FileOutputStream(fileName);
            outputWriter = new BufferedWriter(new OutputStreamWriter(fos));
            htmlWriterHelper.setOut(outputWriter);
            if (outputWriter == null) return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
