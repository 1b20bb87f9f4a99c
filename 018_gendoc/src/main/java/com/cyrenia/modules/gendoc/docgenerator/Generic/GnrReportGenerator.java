package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.modules.gendoc.metamodel.MetaModel;
import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.metamodel.MetaTypeProperty;
import com.cyrenia.modules.gendoc.metamodel.ReadMetaModelException;
import com.cyrenia.modules.gendoc.templatemanager.DGField;
import com.cyrenia.modules.gendoc.templatemanager.ReadTemplateException;
import com.cyrenia.modules.gendoc.templatemanager.TmplAdapter;
import com.cyrenia.modules.gendoc.templatemanager.TmplArea;
import com.cyrenia.modules.gendoc.templatemanager.TmplAreaOwner;
import com.cyrenia.modules.gendoc.templatemanager.TmplControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplDataControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplElementIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplFolderSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplFormulaControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplImageControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplLabelControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplManager;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;
import com.cyrenia.modules.gendoc.templatemanager.TmplPanelControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplProperties;
import com.cyrenia.modules.gendoc.templatemanager.TmplPropertyIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSectionContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplStaticSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplStockSectionCall;
import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.modules.gendoc.utils.NameTable;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The abstract class managing conversion of Together model objects into a document.
 * Derived classes implements the generation of report for particular output format types.
 */

public abstract class GnrReportGenerator implements TmplAdapter, Runnable
{
    /** Name of the notification constant passed to TmplManager. */
    public static final String NOTIFY_TMPL_LOADED = "notify_tmpl_loaded";

    /**
     * Set to false to suppress parsing of HTML tags within parsed texts disregarding template settings.
     */

    public boolean parseHtmlTags = true;

    /**
     * Setting it to true instructs the instance of <CODE>GnrReportGenerator</CODE>
     * to report progress into System.out instead of the IDE progress indicator.
     * This allows using GenDoc as command-line tool.
     */
                               
    public boolean cmdLineMode = false;

    // Image subfolder can be overriden by the derived classes by setting other value
    String m_imagesSubdir = new StringBuffer("doc-images").append(File.separator).toString();
    protected boolean m_hasImageFolder = true;

    /**
      * Template manager currently being used to produce the document.
      */
    protected TmplManager m_tmplManager = null;

    /**
      * Global (report) properties of current template.
      */
    public TmplProperties m_tmplProps;

    /**
     * Package holding all the classes having *.* full name pattern.
     */
    private String m_customClassesDefPackageName = new String();

    /** Directory with Together installation. */
    String m_togetherDirectory = new String();

    /** Directory with XML meta-model and template files. If null, the directory of class module is used. */
    String m_homeDirectory = null;

    /** Folder for writing results. */
    String m_outputFolder = null;

    /** Folder for generating current document. */
    String m_documentFolder = null;

    /** File name for output document. By default is calculated using folder and template name. */
    String m_documentFileName = null;

    /** True while m_documentFileName holds a name computed by the generator, not one set by the caller. */
    private boolean m_documentFileNameComputed = false;

    /** Folder for placing images. */
    String m_imagesOutputFolder = null;

    protected String m_fmtTmplFileName = new String();
    String m_projectName = new String();

    Object m_rootRwiObject = null;
    boolean m_recurseSubpackages = false;

    /** Output file extension to be used when generating document name. */
    protected String m_outputFileExt = null;

    /** Image file format to be passed to diagram manager on image writing. */
    protected String m_diagramImageFormat = null;

    /** Image file extension to be used when generating file names for images. */
    protected String m_diagramImageFileExt = null;

    /**
     * For some formats (such as HTML and RTF) the cross-references could (and should) be placed
     * into the document. The returned value indicates about this possible.
     */
    protected boolean m_hrefSupported = false;

    /**
     * Report options may be used to assign some actual data to the common textual labels
     * included into the textual constants fragments of a template.
     */
    Vector m_reportOptions = new Vector();

    /**
     * Reference to current instance of report generator assigned during report generation.
     */
    static GnrReportGenerator m_reportGenerator = null;

    /**
     * Auxilary instance of template context for purposes like calculation functions.
     * Can be used for functions that must have the instance of GnrContext but do not really
     * need content of some current context - and are sure to not change or corrupt it.
     * Return values of methods of this instance should never be used, as the methods may
     * return something overriding the correct content of the context.
     */

    GnrContext m_auxContext;

    // ************************ ProgressIndicator *************************
    private OutputStream m_outputStream = null;
    protected boolean m_generateHeaderAfterBody = false; // report header is printed after the body

    private String m_progressMessageText = null;

    /**
     * Query to calculate Document Title (to be used in named bookmark in RTF/HTML).
     */
    private Query m_titleQuery = null;

    /**
     * Full scale of the IDE progress indicator. Counter values are scaled to 0..100.
     */
    private static int MAX_PROGRESS_HITS = 100;
    private int m_progressTotal; // total number of progress tics
    private int m_progressCounter;
    private int m_counterDivizor;
    private boolean m_counterEnabled;
    private IdeProgress m_ideProgress;
    /**
     * Volatile because setCancelRequest() may be called from the UI thread while the report runs
     * on another thread.
     */
    volatile boolean m_cancelRequired;
    private boolean m_canceled;

    // ****************************** HREF-related stuff *****************************
    private NameTable m_hrefTable = new NameTable();

    // cached classes used for parsing queries
    static Class genDocQueryContextClass;
    static Class stringClass;

    /**
     * Constructs an instance of report generator.
     */

    public GnrReportGenerator()
    {
        // This context has no current object and serves only helper calculations.
        m_auxContext = new GnrContext(this, null);
        GenDocQueryContext.checkRegistration(); // To allow registration of this context for queries in this package
    }

    /**
     * Adds specified name into report options list.
     * In run creates a record about report option.
     */

    public void addReportOption(String name)
    {
        // Re-adding an existing name clears its value instead of adding a duplicate, so option
        // names stay unique in the list.
        ReportOption op = findReportOption(name);
        if (op != null)
            op.value = null;
        else
            m_reportOptions.addElement(new ReportOption(name, null));
    }

    /**
     * Adds specified name and value into report options list.
     * In run creates a record about report option.
     */

    public void addReportOption(String name, String value)
    {
        // An existing option only gets its value replaced. A name is never stored twice.
        ReportOption op = findReportOption(name);
        if (op != null)
            op.value = value;
        else
            m_reportOptions.addElement(new ReportOption(name, value));
    }

    // checks for cancel request and either returns or raises CancelException
    final void checkCancelRequest() throws CancelException
    {
        // Parsed as (!cmdLineMode && isCancelRequested()) || m_cancelRequired. In command-line
        // mode m_ideProgress is never started, so the short-circuit keeps it from being touched.
        // Only the flag set by setCancelRequest() can cancel there.
        if (!cmdLineMode && m_ideProgress.isCancelRequested() || m_cancelRequired)
            throw new CancelException();
    }

    // loads the class by name
    // throws NoClassDefFoundError
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Turns the checked exception into an error, so the lazy loads can sit inside
            // expressions.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    ///////////////////////////////////////////////////////////////////
    //                         TmplAdaptor i/f
    ///////////////////////////////////////////////////////////////////

    /**
     * Returns an instance of TmplArea for specified group of cells.
     */

    public TmplArea createArea(TmplAreaOwner ownerOfArea)
    {
        return new GnrArea(ownerOfArea, this);
    }

    /**
     * Returns an instance of DataControl.
     */

    public TmplDataControl createDataControl(TmplControlContainer container)
    {
        return new GnrDataControl(container, this);
    }

    /**
     * Returns an instance of TmplElementIterationSection.
     */

    public TmplElementIterationSection createElementIterationSection(TmplSectionContainer parentContainer)
    {
        return new GnrElementIterationSection(parentContainer, this);
    }

    /**
     * Creates an element filter according to enable condition specified in a template.
     * @param parentSection The corresponding container - to obtain enable condition from.
     * If there is no enable condition, null value is returned.
     * @return newly created RwiFilter object, with fields initialized according
     * to the specified container.
     */

    final RwiFilter createEnableFilter(TmplSection parentSection) throws TmplNotifyException
    {
        String enableCondition = parentSection.getEnableCondition();
        // A template without an enable condition gets no filter at all. Callers must treat null as
        // "everything enabled".
        if (enableCondition.length() == 0)
            return null;

        RwiFilter filter = new RwiFilter(this);
        try
        {
            filter.addQueryFilter(enableCondition);
        }
        catch (FilterException fEx)
        {
            // The message carries the template location so the user can find the faulty condition.
            String msg = new StringBuffer("Error in template file:\nInvalid enable condition:\n'")
                .append(enableCondition).append("'\n")
                .append(fEx.getMessage()).append('\n').append(parentSection.traceLocation()).toString();
            throw new TmplNotifyException(msg);
        }

        return filter;
    }

    /**
     * Returns an instance of TmplFolderSection.
     */

    public TmplFolderSection createFolderSection(TmplSectionContainer parentContainer)
    {
        return new GnrFolderSection(parentContainer, this);
    }

    /**
     * Returns an instance of FormulaControl.
     */
    public TmplFormulaControl createFormulaControl(TmplControlContainer container)
    {
        return new GnrFormulaControl(container, this);
    }

    // creates query from HRef name property of area or control
    final Query createHRefQuery(String hRefName, Object header) throws TmplNotifyException
    {
        // Null means "no bookmark". This happens when the output format has no cross-reference
        // support or the name expression is empty, and callers must handle it.
        if (!m_hrefSupported || hRefName.length() <= 0)
            return null;
        Query query;
        try
        {
            // The class objects are loaded lazily and cached in static fields for later parses.
            // The query is parsed against GenDocQueryContext, the same context type
            // getReportTitle() executes it in.
            query = QueryManager.getInstance().parseQuery(hRefName,
                new Class[] { genDocQueryContextClass != null ? genDocQueryContextClass
                    : (genDocQueryContextClass =
                        loadClass("com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext")) });
            // A bookmark name has to be text. A query of any other result type is rejected through
            // the catch below.
            if (query.getResultClass().equals(stringClass != null ? stringClass
                : (stringClass = loadClass("java.lang.String"))))
                {
                    return query;
                }
            else // we can write a query without a string output, thats why...
                throw new Exception("Expression should return a string type");
        }
        catch (Exception e)
        {
            String msg = "Error in template file:\n";
            // The header must be a TmplArea or a TmplControl. Any other type fails the cast in the
            // else branch.
            if (header instanceof TmplArea)
                msg = new StringBuffer(msg)
                    .append("Invalid Bookmark Name expression:\n'").append(hRefName).append("'\n")
                    .append(e.getMessage()).append('\n')
                    .append(((TmplArea)header).traceLocation()).toString();
            else
                msg = new StringBuffer(msg)
                    .append("Invalid Bookmark Name expression:\n'").append(hRefName).append("'\n")
                    .append(e.getMessage()).append('\n')
                    .append(((TmplControl)header).traceLocation()).toString();
            throw new TmplNotifyException(msg);
        }
    }

    /**
     * Returns an instance of TmplImageControl.
     */

    public TmplImageControl createImageControl(TmplControlContainer container)
    {
        return new GnrImageControl(container, this);
    }

    /**
     * Returns an instance of LabelControl.
     */

    public TmplLabelControl createLabelControl(TmplControlContainer container)
    {
        return new GnrLabelControl(container, this);
    }

    /**
     * When loading template of basis of MetaType and its base metatypes is created an additional data
     * is attached to the corresponding tags. Here we assure that the created additionsl structure is
     * there and has limitations applied.
     */

    final RwiFilter createMetaTypeFilter(final MetaType mtype) throws TmplNotifyException
    {
        // The finished filter is cached on the metatype's dataTag. Each metatype's filter,
        // including the chain through its base metatypes, is then built only once per loaded
        // meta-model.
        RwiFilter filter = (RwiFilter)mtype.dataTag;
        if (filter == null)
        {
            filter = new RwiFilter(this);

            // filter all records not related to descendants of specified base meta-type in the metamodel
            MetaType baseMetaType = mtype.getBaseMetaType();
            if (baseMetaType != null) // else we have root metatype
                filter.addRwiFilter(createMetaTypeFilter(baseMetaType)); // connect with base filter, if any

            // filter base on addition metatype filter query, if any
            String filterExpr = mtype.getMetaTypeFilter().trim();
            if (filterExpr.length() > 0)
            {
                try
                {
                    filter.addQueryFilter(filterExpr);
                }
                catch (FilterException fEx)
                {
                    String msg = new StringBuffer("Error in meta-model file:\nInvalid metatype filter expression:\n'")
                        .append(mtype.getMetaTypeFilter()).append("'\n")
                        .append(fEx.getMessage()).append("\nat metatype '")
                        .append(mtype.getName()).append('\'').toString();
                    throw new TmplNotifyException(msg);
                }
            }
            // Assigned only after the whole filter was built without error. A failed expression
            // leaves dataTag null, and the next call retries.
            mtype.dataTag = filter; // assign finished filter for future use
        }
        return filter;
    }

    // creates output stream for writing the report
    private boolean createOutputStream(String outputFolder)
    {
        // Every output folder ends with a separator so names can be appended directly. A null
        // folder becomes an empty string first.
        m_outputFolder = outputFolder != null ? outputFolder : new String();
        if (!m_outputFolder.endsWith(File.separator))
            m_outputFolder = new StringBuffer(m_outputFolder).append(File.separator).toString();

        String documentFileName = null;
        if (m_rootRwiObject instanceof RwiPackage)
        {
            // ***************** prepare folder-related file name parts
            m_documentFolder = m_outputFolder;
            RwiPackage rwiPackage =  (RwiPackage)m_rootRwiObject;
            String packageFullName = rwiPackage.getProperty("$fullName");
            // The package's dotted name becomes nested folders: package "a.b" under output "/out/"
            // puts the document into "/out/a/b/". An unnamed package stays in the output folder.
            if ((packageFullName != null) && ((packageFullName=packageFullName.trim()).length() > 0))
            {
                m_documentFolder = new StringBuffer(m_documentFolder)
                    .append(MiscUtils.replaceChar(packageFullName.trim(), '.', File.separator))
                    .append(File.separator).toString(); // if no package, let's put into model folder
            }
            documentFileName = new StringBuffer(m_documentFolder).append(m_tmplManager.getTmplName()).toString();
        }
        else
        if (m_rootRwiObject instanceof RwiDiagram)
        {
            // we need diagram name and package name

            // ***************** prepare folder-related file name parts
            m_documentFolder = m_outputFolder;
            RwiDiagram rwiDiagram =  (RwiDiagram)m_rootRwiObject;
            String packageFullName = ((RwiContainer)rwiDiagram).getContainingPackage().
                                             getProperty("$fullName");
            if ((packageFullName != null) && ((packageFullName=packageFullName.trim()).length() > 0))
            {
                m_documentFolder = new StringBuffer(m_documentFolder)
                    .append(MiscUtils.replaceChar(packageFullName.trim(), '.', File.separator))
                    .append(File.separator).toString(); // if no package, let's put into model folder
            }
            // with diagrams we like diagram type in file name as well
            documentFileName = new StringBuffer(m_documentFolder)
                .append(m_tmplManager.getTmplName()).append('_')
                .append(MiscUtils.removeChars(rwiDiagram.getProperty("$name"), "<>")).append('_')
                .append(rwiDiagram.getProperty("$shapeType")).toString();
        }
        else // special case for selections
        {
            // m_documentFolder used for images
            m_documentFolder = m_outputFolder;
            documentFileName = new StringBuffer(m_documentFolder).append(m_tmplManager.getTmplName()).toString();
        }

        // ***************** adjust file name with extension
        documentFileName = new StringBuffer(documentFileName).append('.')
            .append(m_outputFileExt).toString();
        // A name given through setOutputFileName() wins. The folder computed above is still used
        // for images and for the relative image paths.
        if (m_documentFileName == null || m_documentFileNameComputed)
        {
            m_documentFileName = documentFileName;
            m_documentFileNameComputed = true;
        }

        // ***************** create folders and stream
        m_imagesOutputFolder = new StringBuffer(m_documentFolder).append(m_imagesSubdir).toString();
        try
        {
            File folder = new File(m_documentFolder);
            if (!folder.exists())
                folder.mkdirs();
            // The images subfolder is created only for formats that keep images in a separate
            // folder.
            if (m_hasImageFolder)
            {
                folder = new File(new StringBuffer(m_documentFolder).append(m_imagesSubdir).toString());
                if (!folder.exists())
                    folder.mkdirs();
            }
            m_outputStream = new FileOutputStream(m_documentFileName);
            return true;
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(JOptionPane.getRootFrame(),
                new StringBuffer("Cannot create output file:\n").append(m_documentFileName).toString(),
                "Generate Documentation", JOptionPane.ERROR_MESSAGE);
            // On failure doReport() returns false without generating anything.
            return false;
        }
    }

    /**
     * Returns an instance of PanelControl.
     */

    public TmplPanelControl createPanelControl(TmplControlContainer container)
    {
        return new GnrPanelControl(container, this);
    }

    /**
     * Generates <CODE>GnrParagraph</CODE> object from new array of processed controls.
     */
    public GnrParagraph createParagraph(Vector array)
    {
        return new GnrParagraph(array);
    }

    /**
     * Returns an instance of PropertyIterationSection.
     */

    public TmplPropertyIterationSection createPropertyIterationSection(TmplSectionContainer parentContainer)
    {
        return new GnrPropertyIterationSection(parentContainer, this);
    }

    // creates report
    // may return on cancel
    private boolean createReport() throws IOException
    {
        m_canceled = false;
        PrintWriter outputWriter = new PrintWriter(m_outputStream);
        File tmpFile = null;
        PrintWriter tmpFileWriter = null;
        FileReader tmpFileReader = null;
        try
        {
            GnrContext gnrContext = initContext(m_rootRwiObject);
            gnrContext.setOutputStream(outputWriter);
            startProgressIndicator(m_tmplManager, gnrContext);
            if (m_progressMessageText != null)
                setProgressMessage2(m_progressMessageText);
            else if (m_documentFileName != null)
                setProgressMessage2(new StringBuffer("Generating ").append(reduceFileName(m_documentFileName)).toString());
            else
                setProgressMessage2(new String());
            // Publishes this generator through getInstance() for the duration of the report only.
            // The finally block resets it to null, so one static slot serves a single running
            // report.
            m_reportGenerator = this; // we are reporter
            // When the header has to come after the body, the body is first rendered into a
            // temporary file. The header is then written to the real output, and the body is
            // copied after it. This way the final document still starts with the header.
            if (m_generateHeaderAfterBody)
            {
                tmpFile = File.createTempFile("GenDoc", null);
                tmpFileWriter = new PrintWriter(new FileWriter(tmpFile));
                gnrContext.setOutputStream(tmpFileWriter);
                // Level 0 is the top-level section container of the template.
                gnrContext.printSectionContainer(m_tmplManager, 0);
                tmpFileWriter.close();
                tmpFileWriter = null;
                gnrContext.setOutputStream(outputWriter);
                printReportHeader(gnrContext);
                // now read temporary file into to the resulting one
                tmpFileReader = new FileReader(tmpFile);
                int bufSize = 10000;
                char[] buf = new char[bufSize];
                while (true)
                {
                    // read() returns -1 at end of file, which ends the copy. Chunks of at most
                    // 10000 chars are passed through unchanged.
                    int count = tmpFileReader.read(buf, 0, bufSize);
                    if (count < 0)
                        break;
                    outputWriter.write(buf, 0, count);
                }
                tmpFileReader.close();
                tmpFileReader = null;
            }
            else
            {
                printReportHeader(gnrContext);
                gnrContext.printSectionContainer(m_tmplManager, 0);
            }
            printReportFooter(gnrContext);
        } catch (CancelException cx)
        {
            // A cancel is not propagated. It is reported through the false return value and
            // isCanceled().
            m_canceled = true;
        }
        finally
        {
            m_reportGenerator = null; // unassign the instance of reporter
            // Closing the PrintWriter also closes the wrapped m_outputStream. This includes a
            // stream passed in through setOutputStream(), so it cannot be reused after the report.
            outputWriter.close();
            if (tmpFileWriter != null)
                tmpFileWriter.close();
            if (tmpFileReader != null)
                tmpFileReader.close();
            // The temporary body file is deleted on every exit path, including cancel and I/O
            // errors.
            if (tmpFile != null)
                tmpFile.delete();
            // Released in finally so a cancelled or failed report does not leave special scopes
            // from startProgressIndicator() behind.
            SpecialScopeProvider.free();
            stopProgressIndicator();
        }
        return !m_canceled;
    }

    /**
     * Returns an instance of <code>TmplSection</code> for specified upper-level container.
     */

    public TmplStaticSection createStaticSection(TmplSectionContainer parentContainer)
    {
        return new GnrStaticSection(parentContainer, this);
    }

    /**
     * Returns an instance of <code>TmplStockSectionCall</code> for specified upper-level container.
     */

    public TmplStockSectionCall createStockSectionCall(TmplSectionContainer parentContainer)
    {
        return new GnrStockSectionCall(parentContainer, this);
    }

    /**
     * Creates new instance of report generator's implementation of GnrTable.
     * @param iterationSection The iteration section to which passes the table
     * will be provided.
     */

    public GnrTable createTable(TmplIterationSection iterationSection)
    {
        return new GnrTable(iterationSection, this);
    }

    /**
     * Creates new instance of report generator's implementation of GnrTableBundle.
     * @param gnrTable The GnrTable object to be represented in the bundle.
     * @param owningArea The area to which passes the table
     * will be provided.
     */

    public GnrTableBundle createTableBundle(GnrTable gnrTable, GnrArea owningArea)
    {
        return new GnrTableBundle(gnrTable, owningArea, this);
    }

    /**
      * Outputs the document to specified folder.
      * @param outputFolder The name of session-level folder into which the results are placed.
      * @return The boolean value: true means successfull finish, and false means cancel operation.
      */

    public boolean doReport(String outputFolder, Object rwiObject, boolean recurseFlag)
        throws IOException
    {
        // The root object must be set before createOutputStream(), because it decides the folder
        // and file name.
        setRootRwiObject(rwiObject);
        setRecurseSubpackages(recurseFlag);
        if (!createOutputStream(outputFolder))
            return false;
        return createReport();
    }

    final void enableProgressCounter(boolean enable)
    {
        m_counterEnabled = enable;
    }

    /**
     * Converts specified text into format used to encode valid href names.
     * @param hrefName the hyperlink name.
     */

    public final String encodeHRefName(String hrefName)
    {
        return m_hrefTable.addName(hrefName).encodeID("R");
    }

    /**
     * Converts all required special characters of parsed text into escaped format required
     * by output format. By default does nothing -- no special characters.
     */

    public String encodeSpecialChars(String text)
    {
        return text;
    }

    /**
     * Converts all required special characters of vector of parsed texts
     * into escaped format required by output format.
     */

    public Vector encodeSpecialChars(Vector vText)
    {
        Vector vNew = new Vector();
        for (Enumeration en = vText.elements(); en.hasMoreElements();)
        {
            vNew.addElement(encodeSpecialChars((String)en.nextElement()));
        }
        return vNew;
    }

    // finds a report option of specified name in the list
    ReportOption findReportOption(String name)
    {
        for (Enumeration en = m_reportOptions.elements(); en.hasMoreElements();)
        {
            ReportOption option = (ReportOption)en.nextElement();
            if (name.equals(option.name))
                return option;
        }
        return null;
    }

    /**
     * Adjusts textual representation of specified metatype attribute value according
     * to nested class representation.
     * If name starts with *. prefix, that default package is used or prefix is dropped.
     */

    public String fixCustomClassName(String className)
    {
        // "*.X" is resolved against the default package from setCustomClassesDefaultPackage().
        // With default package "p.q" it becomes "p.q.X". With none set, the prefix is dropped and
        // it becomes "X". substring(1) keeps the dot separating package and name.
        if (className.startsWith("*."))
        {
            if (m_customClassesDefPackageName.length() > 0)
                className = new StringBuffer(m_customClassesDefPackageName).append(className.substring(1)).toString();
            else
                className = className.substring(2);
        }
        return className;
    }

    // returns declaration of the specified attribute, using report generator rules
    final static String getAttributeDeclaration(RwiMember rwiAttribute)
    {
        RwiNode rwiParent = rwiAttribute.getContainingNode();

        // generate declaration used for Java classes
        // for C++ and other we need to have specific templates and report generators

        String strDecl = new String();

        // append access modifiers, if present
        if (!((RwiPropertyMap)rwiParent).hasProperty("$interface"))
        {
            strDecl = new StringBuffer(strDecl).append(getModifiers(rwiAttribute)).toString();
        }
        // append type name and attribute name
        strDecl = new StringBuffer(strDecl).append(((RwiPropertyMap)rwiAttribute).getProperty("$type"))
            .append(' ').append(((RwiPropertyMap)rwiAttribute).getProperty("$name")).toString();
        // append initial value, if present
        if (((RwiPropertyMap)rwiAttribute).hasProperty("$initialValue"))
            strDecl = new StringBuffer(strDecl).append(" = ").append(((RwiPropertyMap)rwiAttribute).
                                                             getProperty("$initialValue")).toString();
        return strDecl;
    }

    // returns declaration of the specified class, using report generator rules
    final static String getClassDeclaration(RwiNode rwiClass)
    {
        // generate declaration used for Java classes
        // for C++ and other we need to have specific templates and report generators

        String strDecl = getModifiers(rwiClass);
        if (((RwiPropertyMap)rwiClass).hasProperty("$interface"))
            strDecl = new StringBuffer(strDecl).append("interface ").toString();
        else
            strDecl = new StringBuffer(strDecl).append("class ").toString();
        strDecl = new StringBuffer(strDecl).append(((RwiPropertyMap)rwiClass).getProperty("$name")).toString();
        // later we will add list of implemented and base classes/interfaces...
        // need to have correct handling of base classes - it still can be complicated
        return strDecl;
    }

    /**
     * Saves specified diagram into output folder (images subfolder)
     * using name and content of the diagram and returns path to image file
     * relative to the output folder.
     * The report generator class specifies the image file extension and appropriate
     * format name to be passed into IdeDiagramManager::saveImage().
     */

    final String getDiagramImage(Object rwiObject)
    {
        // Non-diagram objects produce an empty path and write nothing.
        if (!(rwiObject instanceof RwiDiagram))
            return new String();
        String oldProgressMsg = getProgressMessage();
        RwiDiagram rwiDiagram = (RwiDiagram)rwiObject;

        // ***************** generate image file path
        String diagramName = MiscUtils.removeChars(rwiDiagram.getProperty("$name"), "<>");
        String imageFileName = new StringBuffer(diagramName)
            .append('_').append(rwiDiagram.getProperty("$shapeType"))
            .append('.').append(m_diagramImageFileExt).toString();

        // location of package may be not the same as location of model
        String packagePath = new String();
        String packageFullName = ((RwiContainer)rwiDiagram).getContainingPackage().getProperty("$fullName");
        if ((packageFullName != null) && ((packageFullName=packageFullName.trim()).length() > 0))
        {
            packagePath = new StringBuffer(MiscUtils.replaceChar(packageFullName, '.', File.separator))
                .append(File.separator).toString(); // if no package, let's put into model folder
        }
        // The path is built from the output folder plus the diagram's own package path. That path
        // can differ from the document folder when the report root is not that package.
        String imageFolderPath = new StringBuffer(m_outputFolder).append(packagePath)
            .append(m_imagesSubdir).toString();
        String imageFilePath = new StringBuffer(imageFolderPath).append(imageFileName).toString();

        // ***************** write the image
        try
        {
            File imageFolderFile = new File(imageFolderPath);
            if (!imageFolderFile.exists())
                imageFolderFile.mkdirs();

            File imageFile = new File(imageFilePath);
            setProgressMessage2(new StringBuffer("Saving ").append(m_diagramImageFileExt.toUpperCase())
                .append(": ").append(reduceFileName(imageFilePath)).toString());
            IdeDiagramManager diagramManager = IdeAccess.getDiagramManager();
            FileOutputStream fileoutputStream = new FileOutputStream(imageFile);
            try
            {
                diagramManager.saveImage(rwiDiagram, fileoutputStream, m_diagramImageFormat);
            }
            finally
            {
                fileoutputStream.close();
            }
            // An empty file counts as "no image", and the caller gets an empty path instead of a
            // link to it.
            if (imageFile.length() == 0)  // nothing was written into the image file
                imageFileName = new String();
        }
        catch (Exception ioEx)
        {
            MiscUtils.showException(null, ioEx);
            imageFileName = new String();
        }
        // Restores the previous progress step on both the success and the failure path.
        setProgressMessage(oldProgressMsg);
        if (imageFileName.length() == 0)
            return new String(); // no image was saved
        // Returns the image path relative to the document folder. With output "/out/", a diagram
        // "D" of shape "T" in package "a.b", and a PNG extension, a report rooted at a.b yields
        // "doc-images/D_T.png". A selection report yields "a/b/doc-images/D_T.png".
        return imageFilePath.substring(m_documentFolder.length());
    }

    // Adds into vector the string with reference to rwiElement
    static final void getElementDeclaration(RwiElement rwiElement, Vector vResult)
    {
        // the context is null, that's why we cannot quite correctly identify shape type
        // as a workaround, we use capital letters in the constants
        final String shapeType = ((RwiPropertyMap)rwiElement).getProperty("$shapeType");
        // Shape types are compared by value; a shape type matching none adds nothing.
        if ("Class".equals(shapeType))
        {
            vResult.addElement(getClassDeclaration((RwiNode)rwiElement));
        }
        else if ("Attribute".equals(shapeType))
        {
            vResult.addElement(getAttributeDeclaration((RwiMember)rwiElement));
        }
        else if ("Operation".equals(shapeType))
        {
            vResult.addElement(getOperationDeclaration((RwiMember)rwiElement));
        }
    }

    /**
     * Returns the current value of the home directory.
     */

    public String getHomeDirectory()
    {
        return m_homeDirectory;
    }

    /**
      * Returns reference to current instance of report generator. The method can be called only during document generation and
      * returns the reference to the generator object performing it.
     */

    public static GnrReportGenerator getInstance()
    {
        return m_reportGenerator;
    }

    /*
     * Determines the shape type of the link endpoint using report generator rules.
     */

    static final void getLinkNodeShapeType(RwiElement linkNode, Vector vResult)
    {
          // the context is null, that's why we cannot quite correctly identify shape type
      final String rwiShapeType = ((RwiPropertyMap)linkNode).getProperty("$shapeType");
          // Classes carrying $interface are reported as "Interface". A missing shape type adds
          // nothing to the vector.
          if ("Class".equals(rwiShapeType) && ((RwiPropertyMap)linkNode).hasProperty("$interface"))
                   vResult.addElement("Interface");
          else if (rwiShapeType != null)
                   vResult.addElement(rwiShapeType);
    }

    // returns access modifier of a construct, using report generator rules
    final static String getModifiers(RwiElement rwiElement)
    {
        // Every appended modifier ends with a space so the caller can append the next token
        // directly. For example, $public, $static and $final give "public static final ".
        String strModifiers = "";
        // append access modifier
        if (((RwiPropertyMap)rwiElement).hasProperty("$public"))
            strModifiers = "public ";
        else if (((RwiPropertyMap)rwiElement).hasProperty("$private"))
            strModifiers = "private ";
        else if (((RwiPropertyMap)rwiElement).hasProperty("$protected"))
            strModifiers = "protected ";
        // abstract excludes the other modifiers
        if (((RwiPropertyMap)rwiElement).hasProperty("$abstract") &&
            !((RwiPropertyMap)rwiElement).hasProperty("$interface"))
            strModifiers = new StringBuffer(strModifiers).append("abstract ").toString();
        else
        {
            // append other modifiers, if any
            if (((RwiPropertyMap)rwiElement).hasProperty("$static"))
                strModifiers = new StringBuffer(strModifiers).append("static ").toString();
            if (((RwiPropertyMap)rwiElement).hasProperty("$final"))
                strModifiers = new StringBuffer(strModifiers).append("final ").toString();
            if (((RwiPropertyMap)rwiElement).hasProperty("$native"))
                strModifiers = new StringBuffer(strModifiers).append("native ").toString();
            //> TODO: add synchronized flag
        }
        return strModifiers;
    }

    // returns declaration of the specified operation, using report generator rules
    final static String getOperationDeclaration(RwiMember rwiOperation)
    {
        rwiOperation.getContainingNode();

        // generate declaration used for Java classes
        // for C++ and other we need to have specific templates and report generators

        String strDecl = getModifiers(rwiOperation);
        // append return type, if present
        if (((RwiPropertyMap)rwiOperation).hasProperty("$returnType"))
            strDecl = new StringBuffer(strDecl).append(((RwiPropertyMap)rwiOperation).getProperty("$returnType"))
                .append(' ').toString();
        else if (!((RwiPropertyMap)rwiOperation).hasProperty("$constructor"))
            strDecl = new StringBuffer(strDecl).append("void ").toString();
        // append operation name
        strDecl = new StringBuffer(strDecl).append(((RwiPropertyMap)rwiOperation).getProperty("$name")).append('(').
            toString();
        // create list of parameters
        RwiPropertyEnumeration en = ((RwiPropertyMap)rwiOperation).properties("$parameter");
        String strComa = "";
        while (en.hasMoreElements())
        {
            RwiProperty rProp = en.nextRwiProperty();
            // The separator is empty before the first parameter and ", " before each later one,
            // giving "name(p1, p2)".
            strDecl = new StringBuffer(strDecl).append(strComa).append(rProp.getValue()).toString();
            strComa = ", ";
        }
        strDecl = new StringBuffer(strDecl).append(')').toString();
        // later we will add list of exceptions - may be a problem with arrays...
        return strDecl;
    }

    /**
      * Returns the name of output file (if any).
      */

    public String getOutputFileName()
    {
        return m_documentFileName;
    }

    /**
      * Provides page width for tables and images if their width property is not valued.
      */

    public double getPageWidth()
    {
        // Usable width is the page minus both margins. For example, a page of 8.5 with margins 1
        // and 1 gives 6.5.
        return m_tmplProps.pageWidth - m_tmplProps.leftMargin - m_tmplProps.rightMargin;
    }

    // Adds into vector parameters signature of operation
    static final void getParamSignature(RwiElement rwiOperation, Vector vResult)
    {
          String shapeType = ((RwiPropertyMap)rwiOperation).getProperty("$shapeType");
        // Only operations get a signature. Other elements leave vResult unchanged.
        if (!"Operation".equals(shapeType))
            return;

        String strResult = "(";
        // create list of parameters

        RwiPropertyEnumeration en = ((RwiPropertyMap)rwiOperation).properties("$parameter");
        String strComa = "";
        while (en.hasMoreElements())
        {
            RwiProperty rProp = en.nextRwiProperty();
            // for methods of interfaces we must have $parameter property
            strResult = new StringBuffer(strResult).append(strComa).append(rProp.getSubproperties().
                                                                getProperty("$type")).toString();
            strComa = ", ";
        }
        strResult = new StringBuffer(strResult).append(')').toString();
        vResult.addElement(strResult);
        return;
    }

    // returns the current action
    final String getProgressMessage()
    {
        // In command-line mode this returns the last message text stored by setProgressMessage*().
        return cmdLineMode ? m_progressMessageText : m_ideProgress.getStep();
    }

    /**
     * Returns the value of report option specified by name.
     * If option is not found, returns empty string.
     * If <code>name</code> refers to a valueless option, null string is returned.
     */

    public String getReportOption(String name)
    {
        for (Enumeration en = m_reportOptions.elements(); en.hasMoreElements();)
        {
            ReportOption option = (ReportOption)en.nextElement();
            if (name.equals(option.name))
                return option.value;
        }
        // The three results differ. An empty string means the option is absent, null means it
        // exists without a value, and anything else is its value. Use hasReportOption() to tell
        // absent from empty-valued.
        return new String(); // means valueless value is not found
    }

    /**
     * Returns the value for <b>HTML Title</b> and <b>Document Title</b> fields.
     * If calculation is not possible, empty string is returned.
     */

    public String getReportTitle(GnrContext currContext)
    {
        String title = null;
        if (m_titleQuery != null)
        {
            Context queryContext = new GenDocQueryContext(currContext);
            title = (String)queryContext.execute(m_titleQuery);
        }
        return title != null ? title : new String();
    }

    // returns true in case a property of specified name exists (key exists)
    boolean hasReportOption(String name)
    {
        return findReportOption(name) != null;
    }

    /**
     * This method checks whether the object associated with specified rwiElement contains
     * the property specified by metatype property. For packages it checks also their physical diagram.
     */

    static final boolean hasRwiProperty(MetaTypeProperty mtProperty, RwiElement rwiElement, boolean ignoreBlanks)
    {
        RwiPropertyMap checker = rwiElement; // can change the checker varibale
        if (checker == null)
            return false;
        String mtPropName = mtProperty.getName();
        String mtPropType = mtProperty.getType();
        // Boolean properties count as present if the element has them, or, for a package, if its
        // physical diagram has them.
        if (mtProperty.getType() == "boolean") // checker boolean-only property case
        {
            if (checker.hasProperty(mtPropName))
                return true;
            if (checker instanceof RwiPackage) // check the physical diagram of package
            {
                RwiDiagram phDiagram = ((RwiPackage)checker).getPhysicalDiagram();
                if (phDiagram != null)
                    checker = phDiagram;
                if (checker.hasProperty(mtPropName)) // do we have instance property?
                    return true;
            }
            return false;
        }
        // check for reference
        if (mtPropType == "reference")
        {
            // A reference counts as present only when its unique name is non-blank. Whether the
            // referred element exists is not checked here.
            String uniqueName = checker.getProperty(mtPropName);
            return uniqueName != null && uniqueName.trim().length() > 0;
        }
        // checker string property case
        if (!checker.properties(mtPropName).hasMoreElements())
        {
            // for non-boolean properties not of boolean type let's check even the packages
            if (!(checker instanceof RwiPackage))
                return false; // no luck at all
            RwiDiagram phDiagram = ((RwiPackage)checker).getPhysicalDiagram();
            if (phDiagram != null)
                checker = phDiagram;
            if (!checker.properties(mtPropName).hasMoreElements())
                return false;
        }
        if (!ignoreBlanks)
            return true; // we don't control blanks
        // now ignoring blanks, let's see if something non-blank is present
        Vector vStrings = new Vector();
        // With ignoreBlanks, the property counts only if proceedRwiProperty() yields at least one
        // value, because that method drops blank values.
        proceedRwiProperty(mtProperty, (RwiElement)checker, vStrings);
        return vStrings.size() != 0; // true means non-blank properties detected
    }

    final void hitProgressCounter()
    {
        // Counting is skipped in command-line mode and while disabled through
        // enableProgressCounter().
        if (cmdLineMode || !m_counterEnabled)
            return;
        m_progressCounter++;
        // Updates the IDE bar only once every m_counterDivizor hits. For example, with 1000
        // estimated hits the divisor is 10, so the bar moves at hits 1, 11, 21 and so on. Each
        // update scales the count to 0..MAX_PROGRESS_HITS: hit 501 gives 501*100/1000 = 50.
        if ((m_progressCounter - 1) % m_counterDivizor == 0)  // more efficient as changing step-by-step
            m_ideProgress.setCount(m_progressCounter * MAX_PROGRESS_HITS / m_progressTotal);
    }

    /**
      * Provides initial context instance for report generation.
      */

    protected GnrContext initContext(Object currObj)
    {
        return new GnrContext(this, currObj);
    }

    // evaluates Report Title query
    private void initTitleQuery(String titleExpr) throws TmplNotifyException
    {
        // A blank Report Title expression disables the query, and getReportTitle() then returns an
        // empty string.
        if (titleExpr.trim().length() == 0)
        {
            m_titleQuery = null;
            return;
        }
        // parse and check the query in its original string format
        try
        {
            // The title query is parsed once at template load. Each getReportTitle() call then
            // only executes it.
            m_titleQuery = QueryManager.getInstance().parseQuery(titleExpr,
                new Class[] { genDocQueryContextClass != null ? genDocQueryContextClass
                    : (genDocQueryContextClass =
                        loadClass("com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext")) });
            // A non-String result is rejected here. This is why getReportTitle() can cast the
            // execution result to String.
            if (!m_titleQuery.getResultClass().equals(stringClass != null ? stringClass
                : (stringClass = loadClass("java.lang.String"))))
                throw new Exception("Expression should return string type");
        }
        catch (Exception e)
        {
            String msg =
                new StringBuffer("Error in template file:\nInvalid Report Title expression:\n'")
                .append(titleExpr).append("'\n").append(e.getMessage()).toString();
            throw new TmplNotifyException(msg);
        }
    }

    /**
     * Returns true in case the report cycle was canceled by user.
     */

    public boolean isCanceled()
    {
        return m_canceled;
    }

    /**
     * Loads XML template file specified by fileName.
     * @param metaModelFileName name of XML file containing meta-model of source data.
     * @param templateFileName name of XML file containing document definition.
     * Inherited from TmplAdaptor i/f.
     */

    public void loadTemplate(String metaModelFileName, String templateFileName)
        throws ReadMetaModelException, ReadTemplateException, TmplNotifyException, FileNotFoundException, IOException
    {
        MetaModel mtModel = new MetaModel(metaModelFileName);
        m_tmplManager = new TmplManager(mtModel, this); // pass this as TmplAdapter
        m_tmplManager.readTemplate(templateFileName);
        // Properties must be read before initTitleQuery(), which needs their title expression.
        m_tmplProps = m_tmplManager.getTmplProperties();
        // Template defaults replace the whole option list, including options added before
        // loadTemplate(). Options meant to override defaults must be added after loading. The
        // clone keeps later addReportOption() calls from altering the template's own vector.
        if (m_tmplProps.defaultOptions.size() > 0) // means there were the default settings assigned
            m_reportOptions = (Vector)m_tmplProps.defaultOptions.clone();
        initTitleQuery(m_tmplProps.titleExpression);
        m_tmplManager.notify(NOTIFY_TMPL_LOADED); // notify TmplManager parameter
    }

    /**
     * Method called after section is built.
     * Can be overriden to handle special situations like generating references or other.
     * By default does nothing.
     */

    protected void notifySectionLoaded(TmplSection loadedSection)
    {
    }

    /**
      * Prints footer of the report.
      */

    protected void printReportFooter(GnrContext gnrContext)
    {
        TmplArea footerArea = m_tmplManager.getReportFooterArea();
        if (footerArea != null)
        {
            ((GnrArea)footerArea).printArea(gnrContext, 0);
        }
    }

    /**
      * Prints header of the report.
      */
    protected void printReportHeader(GnrContext gnrContext)
    {
        TmplArea headerArea = m_tmplManager.getReportHeaderArea();
        if (headerArea != null)
        {
            ((GnrArea)headerArea).printArea(gnrContext, 0);
        }
    }

    // returns values vector of specified property of all specified objects in accordance with filter
    static final void proceedRwiProperty(MetaTypeProperty mtProperty, RwiElement rwiElement, Vector vResult)

      // note: does not produce any parameters for subnodes - for now, at least
    {
        RwiPropertyMap checker = rwiElement;
        if (checker == null)
            return;
        String mtPropName = mtProperty.getName();
        String mtPropType = mtProperty.getType();
        if (mtPropType == "boolean") // if boolean, and the property is present, we add just the name
        {
            boolean propPresent = checker.hasProperty(mtPropName);
            if (!propPresent)
            {
                if (!(checker instanceof RwiPackage))
                    return; // no luck at all
                RwiDiagram phDiagram = ((RwiPackage)checker).getPhysicalDiagram();
                if (phDiagram != null)
                    checker = phDiagram;
                propPresent = checker.hasProperty(mtPropName); // even in the package?
            }
            if (!propPresent)
                return; // sorry, no luck
            // For a boolean property the output is the metatype property's full name, not a value.
            // Absence adds nothing.
            vResult.addElement(mtProperty.getFullName());
            return;
        }

        // ************ special processing for references
        if (mtPropType == "reference")
        {
            String uniqueName = checker.getProperty(mtPropName);
            if (uniqueName == null || uniqueName.trim().length() == 0)
                return;    // just no reference
            RwiModel model = RwiModelAccess.getModel();
            // check if it refers an element
            RwiElement rwiElement2 = model.findElement(uniqueName);
            if (rwiElement2 != null)
            {
                // A resolved reference is shown by full name, falling back to the short name. If
                // neither exists, or the element is not found, the raw unique name is output
                // instead.
                String name = ((RwiPropertyMap)rwiElement2).getProperty("$fullName");
                if (name == null || name.trim().length() == 0)
                    name = ((RwiPropertyMap)rwiElement2).getProperty("$name");
                if (name != null && name.trim().length() > 0)
                {
                    vResult.addElement(name);
                    return;
                }
            }
            // couldn't find the element, but let's return at least its unique name
            vResult.addElement(uniqueName);
            return;
        }

        // A package falls back to its physical diagram only when it has no value of its own for
        // the property.
        if (checker instanceof RwiPackage &&
                !checker.properties(mtPropName).hasMoreElements()) // in this case we will always produce getProperty for diagram, as it is easier
        {
            RwiDiagram phDiagram = ((RwiPackage)checker).getPhysicalDiagram();
            if (phDiagram != null)
                checker = phDiagram;
        }

        for (RwiPropertyEnumeration en = checker.properties(mtPropName); en.hasMoreElements();)
        {
            RwiProperty prop = en.nextRwiProperty();
            // Values are trimmed, and blank ones are skipped, so vResult holds only non-blank
            // strings.
            String sval = prop.getValue().trim();    // get the value string
            if (sval.length() > 0)
                vResult.addElement(sval);
        }
    }

    /**
     * Proceeds the property specified by its name.
     */

    static final void proceedRwiProperty(String rwiPropName, RwiElement rwiElement, Vector vResult)
    {
        // Wraps a bare property name so the same rules apply as for metatype-defined properties.
        MetaTypeProperty mtProp = new MetaTypeProperty(rwiPropName);
        proceedRwiProperty(mtProp, rwiElement, vResult);
    }

    /**
     * Let inherited generators proceed special fields. Called for fields other than collected into iteration loops/properties.
     */

    protected void proceedSpecialDGField(GnrContext currContext, DGField dgField, Vector vValues, GnrDataControl dataControl)
    {
    }

    // converts full name to the short name
    private String reduceFileName(String longName)
    {
        // Strips the installation directory prefix for shorter progress messages. Paths outside it
        // are shown in full.
        return longName.indexOf(m_togetherDirectory) == 0 ? longName.substring(m_togetherDirectory.length()) : longName;
    }

    /**
     * Method of Runnable interface running the report generation in a separate thread.
     * (used after finish of some operation - to allow asynchronous result from it)
     */

    public void run()
    {
        // Uses the already prepared m_outputStream, so setOutputStream() or an earlier doReport()
        // must have supplied it. Errors are shown to the user, not propagated to the thread.
        try
        {
            createReport();
        }
        catch (Throwable t)
        {
            MiscUtils.showException(null, t);
        }
    }

    /**
     * In case the user interface is handled by the other thread, it may interrupt report creation using this mechanism.
     */

    public void setCancelRequest()
    {
        m_cancelRequired = true;
    }

    /**
     * Sets default package used to handle special kind of assignment of classes
     * that is shown with *. prefix. The default package is not specified by particular
     * generator module, but is determined by the class derived from the generator.
     * The method needs a sample of this class-owner as its parameter.
     * @param sampleClass a sample of class loaded by the class owner. Real parameter
     * can be compatible with GnrReportGenerator just in literal meaning, but no use for this.
     */

    public void setCustomClassesDefaultPackage(Class sampleClass)
    {
        String s = sampleClass.getName();
        int ind = s.lastIndexOf('.');
        // "p.q.Gen" gives "p.q". A class name with no dot, or whose only dot is at index 0, gives
        // an empty default package.
        m_customClassesDefPackageName = ind > 0 ? s.substring(0, ind) : new String();
    }

    /**
     * Sets the name of template file for document format to be used.
     */

    public void setFmtTmplFileName(String fileName)
    {
        // A null name is ignored and keeps the previous value.
        if (fileName == null)
            return;
        m_fmtTmplFileName = fileName.trim();
    }

    /**
     * Sets location of template and metamodel files. If not used,
     * class-owner directory is used.
     */

    public void setHomeDirectory(String value)
    {
        m_homeDirectory = value;
    }

    /**
     * Sets the folder and subfolder name for images to be placed into. The subfolder can be null,
     * in which case no subfolder is used.
     */

    public void setImagesOutputFolder(String outputFolder, String imagesSubdir)
    {
        m_imagesOutputFolder = outputFolder;
        // outputFolder must not be null. A trailing separator is added so file names can be
        // appended directly.
        if (!m_imagesOutputFolder.endsWith(File.separator))
            m_imagesOutputFolder = new StringBuffer(m_imagesOutputFolder).append(File.separator).toString();
        // the images subfolder can stay without separators yet
        m_imagesSubdir = imagesSubdir != null ? imagesSubdir.trim() : new String();
        // A null or blank subfolder leaves images directly in the folder. Otherwise a trailing
        // separator is appended.
        if (m_imagesSubdir.length() > 0 && !m_imagesSubdir.endsWith(File.separator))
            m_imagesSubdir = new StringBuffer(m_imagesSubdir).append(File.separator).toString();
    }

    /**
     * Set the name of file in which the output goes to. If not set, the name is built from the
     * output folder and the template name. Set to null to reset to the default value.
     */

    public void setOutputFileName(String fileName)
    {
        m_documentFileName = fileName;
        m_documentFileNameComputed = false;
    }

    /**
     * To be invoked instead of setRootRwiObject()/setRecurseSubpackages/doReport() calls, instructs
     * the generator to start report and write it to specified stream. The set root object will define
     * the title page and top-level section so it must be specified in real app.
     */

    public void setOutputStream(OutputStream outputStream)
    {
        m_outputStream = outputStream;
    }

    // outputs the specified message into console or progress indicator
    final void setProgressMessage(String mes)
    {
        if (cmdLineMode)
        {
            m_progressMessageText = mes;
            System.out.println(mes);
        }
        else
            m_ideProgress.setStep(mes);
    }

    // outputs the specified message into console or progress indicator - adding "..."
    final void setProgressMessage2(String mes)
    {
        if (cmdLineMode)
        {
            m_progressMessageText = mes;
            System.out.println(mes);
        }
        else
            m_ideProgress.setStep(new StringBuffer(mes).append(" ...").toString());
    }

    /**
      *  Assigns the text explaining what is generated.
      */

    public void setProgressMessageText(String text)
    {
        m_progressMessageText = text;
    }

    /**
     * Sets name of the current project.
     */

    public void setProjectName(String name)
    {
        m_projectName = name;
    }

    /**
     * Method sets filter mode for RWI Iterations.
     */

    public void setRecurseSubpackages(boolean recurseFlag)
    {
        m_recurseSubpackages = recurseFlag;
    }

    /**
     * Sets the root object for generation of document - a selection, a model or a package to start
     * report output with.
     */

    public void setRootRwiObject(Object rwiObject)
    {
        m_rootRwiObject = rwiObject;
    }

    /**
     * Sets location of the Together installation.
     */

    public void setTogetherDirectory(String value)
    {
        m_togetherDirectory = value;
    }

    // starts progress indicator
    // throws CancelException from within
    // may throw CancelException to cancel the process at initial stages
    private void startProgressIndicator(TmplManager tmplManager, GnrContext gnrContext) throws CancelException
    {
        if (cmdLineMode) // no progress things in command line mode
            return;

        // The indicator is started with a range of 0..MAX_PROGRESS_HITS, matching the scaling in
        // hitProgressCounter().
        m_ideProgress = IdeAccess.getProgressIndicator().start(this, true, MAX_PROGRESS_HITS, null);
        setProgressMessage2("Initializing");
        SpecialScopeProvider.init(); // initialize containers for special scopes
        // The estimate must be taken before counting starts. It is the denominator for every later
        // setCount call.
        m_progressTotal = gnrContext.estimateSectionContainerOutput(tmplManager);
        m_progressCounter = 0;
        m_counterEnabled = true;
        // Clears any cancel request left from an earlier run. This happens only when the IDE
        // indicator is started.
        m_cancelRequired = false;
        // setup rules how often the hits are repeated, if its too often
        m_counterDivizor = m_progressTotal / MAX_PROGRESS_HITS;
        if (m_counterDivizor == 0)
            m_counterDivizor++;
        // The total is bumped only after the divisor is computed. An empty estimate then still
        // yields a divisor of 1 and a non-zero denominator for the scaling in hitProgressCounter.
        if (m_progressTotal == 0)
            m_progressTotal++; // to prevent zero division and other stuff
    }

    // stops progress indicator
    final void stopProgressIndicator()
    {
        if (cmdLineMode) // no progress things in command line mode
            return;
        m_ideProgress.stop();
    }

}
