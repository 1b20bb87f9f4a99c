/*
 * Generates a JSP test client for the EJBs of the active diagram and writes it into a WebLogic
 * public HTML directory. execute reads the step parameters into the StringBuffer fields through
 * getParameter. It fills a JspGenerationContext with template, metamodel and output directories, a
 * page root URL and a t3 JNDI URL derived from the base URL. It then queues the navigation page
 * and runs the page creation server. When viewJSP is true, it checks that the server port answers
 * before opening the navigation page in the IDE.
 */
package com.cyrenia.modules.ejbframework.plugins.wls51.steps;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.check.SocketOpener;
import com.cyrenia.modules.ejbframework.step.jsp.AbstractPage;
import com.cyrenia.modules.ejbframework.step.jsp.JspGenerationContext;
import com.cyrenia.modules.gendoc.GenDoc;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrReportGenerator;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.util.ResourceUtil;
import com.cyrenia.openapi.util.text.TextUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Properties;

public class GenerateJspClient extends DefaultToolStepImpl  {

    /**
     * Resource name used to find the default directories, both for the JSP templates and for the
     * generator metamodel.
     */
    protected String TEMPLATES_DIR = "templates";
    /**
     * Keys of the step parameters; publicDir and baseURL are required and the other four are
     * optional.
     */
    protected String PARAMETER_PUBLIC_DIR = "publicDir";
    protected String PARAMETER_SUB_DIR = "subDir";
    protected String PARAMETER_BASE_URL = "baseURL";
    protected String PARAMETER_VIEW_JSP = "viewJSP";
    protected String PARAMETER_TEMPLATE_DIR = "templateDir";
    protected String PARAMETER_METAMODEL_DIR = "metamodelDir";

    /**
     * These buffers belong to the step instance, and getParameter clears each one before filling
     * it, so a parameter missing on this run leaves its buffer empty rather than keeping the
     * previous value.
     */
    protected StringBuffer publicDir = new StringBuffer();
    protected StringBuffer subDir = new StringBuffer();
    protected StringBuffer baseURL = new StringBuffer();
    protected StringBuffer viewJsp = new StringBuffer();
    protected StringBuffer templateDir = new StringBuffer();
    protected StringBuffer metamodelDir = new StringBuffer();

    /* Does nothing here; hook for clearing the output directory
     */
    protected void clearOutputDir(File outputDir) throws StepException {
    }

    /* Create the given directory if it doesn't exist
     *
     * @param outputDir given directory
     * @throws StepException error during create directory
     */
    protected void createAbsentDir(File outputDir) throws StepException {
        // An existing directory is accepted as it is, but an existing plain file with that name is
        // an error.
        if (outputDir.exists()) {
            if (outputDir.isDirectory()) {
                return;
            }
            else {
                throw new StepException("Unable to create directory: '"
                                        + outputDir.toString() +
                                        "'. File with the same name already exists.",
                                        3);
            }
        }
        else {
            // mkdirs also creates missing parent directories; a false result means the directory
            // could not be made.
            if (!outputDir.mkdirs()) {
                throw new StepException("Unable to create directory: '"
                                        + outputDir.toString() +
                                        "'.", 3);
            }
        }
    }

    public void execute(Properties properties) throws com.cyrenia.modules.ejbframework.StepException {
        super.execute(properties);

        // Get current Diagram
        IdeDiagram currentDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        // Every failure in this method uses code 3, except the server connection check near the
        // end, which uses 2.
        if(currentDiagram == null) {
            throw new StepException("Could not find an open diagram, check whether" +
                                    " a project is opened", 3);
        }

        // Get nessesary Parameter
        if(! this.getParameter(this.PARAMETER_PUBLIC_DIR, this.publicDir, properties)) {
            throw new StepException("You don't set \"WebLogic public HTML directory\". " +
                                    "JSP Generator isn't aware where to put files.", 3);
        }
        if(! this.getParameter(this.PARAMETER_BASE_URL, this.baseURL, properties)) {
            throw new StepException("You don't set \"WebLogic HTTP root\". " +
                                    "Internet brawser isn't aware where to view files.", 3);
        }

        // Get optional parameter
        this.getParameter(this.PARAMETER_SUB_DIR, this.subDir, properties);
        this.getParameter(this.PARAMETER_VIEW_JSP, this.viewJsp, properties);
        this.getParameter(this.PARAMETER_TEMPLATE_DIR, this.templateDir, properties);
        this.getParameter(this.PARAMETER_METAMODEL_DIR, this.metamodelDir, properties);

        // Make JSP generation context = create queue
        JspGenerationContext context = new JspGenerationContext();
        // Set Generator parameters
        ((GnrReportGenerator)context.getJspGenerator()).setRootRwiObject(currentDiagram.getRwiDiagram());
        //  TemplateDir
        if(this.templateDir.length()!=0){
            // A user-given template directory is used as expanded, with no trailing separator
            // added.
            context.setTemplateDir(this.templateDir.toString());
        }
        else {
            // Use default template Directory
            File tplDir = ResourceUtil.getResource(AbstractPage.class, this.TEMPLATES_DIR);
            // The default is the templates resource next to AbstractPage; a separator is appended
            // when missing, e.g. /x/templates becomes /x/templates/.
            String tDirName = tplDir.toString();
            if(! tDirName.endsWith(File.separator))
                tDirName = tDirName + File.separator;
            context.setTemplateDir(tDirName);
        }
        //  MetamodelDir
        if(this.metamodelDir.length()!=0){
            context.setMetamodelDir(this.metamodelDir.toString());
        }
        else {
            // Use default metamodel Directory
            File mDir = ResourceUtil.getResource(GenDoc.class, this.TEMPLATES_DIR);
            String mDirName = mDir.toString();
            if(! mDirName.endsWith(File.separator))
                mDirName = mDirName + File.separator;
            context.setMetamodelDir(mDirName);
        }
        // PagePublicDir + pathFromRoot
        File pageOutputDir;
        if (this.subDir.length()!=0) {
            // subDir is resolved under publicDir, e.g. publicDir /www with subDir ejb gives
            // /www/ejb.
            pageOutputDir = new File(this.publicDir.toString(), this.subDir.toString());
        }
        else {
            pageOutputDir = new File(this.publicDir.toString());
        }
        // Check and create it
        this.createAbsentDir(pageOutputDir);
        // The output path always ends in a separator, e.g. /www/ejb becomes /www/ejb/.
        String outDir = pageOutputDir.toString();
        if(! outDir.endsWith(File.separator))
            outDir = outDir + File.separator;
        context.setPageOutputDir(outDir);
        // pageBaseURL + pathFromRoot
        String outURL = this.baseURL.toString();
        if((! outURL.endsWith("/")) && (! outURL.endsWith("\\")))
            outURL = outURL + "/";
        if (this.subDir.length()!=0) {
            outURL = outURL + this.subDir.toString();
        }
        context.setPageRootUrl(outURL);
        //  JNDI provider URL + InitialContexFactory name
        URL providerURL = null;
        try {
            // The JNDI address is built from the raw baseURL, not from the page URL, so only its
            // host and port matter here.
            providerURL = new URL(this.baseURL.toString());
        }
        catch(MalformedURLException E) {
            throw new StepException("Malformed URL: "+this.baseURL.toString(), 3);
        }
        int providerPort = (providerURL.getPort() != -1) ? providerURL.getPort() : providerURL.getDefaultPort();
        String JNDIproviderURL = "t3://" + providerURL.getHost() + ":" + providerPort + "/";
        context.setJndiProviderUrl(JNDIproviderURL);
        context.setJndiInitialContextFactory("weblogic.jndi.WLInitialContextFactory");
        //  JSDK version
        context.setJsdkVersion(21);

        // Initialize base (navigation page)
        AbstractPage htmlNavigationPage = context.getNavigationPage();
        // Fill the Queue
        htmlNavigationPage = context.getPageCreationServer().putInQueue(htmlNavigationPage);

        // Run page generation
        try {
            // On failure, the message names the page that getCurrentPage reports as in progress,
            // and the original exception is not kept.
            context.getPageCreationServer().startExc();
        }
        catch(Exception e) {
            throw new StepException("Error during generation file: " + context.getCurrentPage().getOutputFileName(context) + " (" + context.getCurrentPage().getPageTitle() + ")" , 3);
        }

        // Show web page
        if(this.viewJsp.toString().equals("true")){
            // Viewing runs only for the exact value true; the reachability check uses the same
            // host and port as the JNDI URL, and its code 2 failure comes after the pages are
            // already written.
            if((! this.testServerConnection(providerURL.getHost(),providerPort))) {
                throw new StepException("Can't connect to WebLogic application server." +
                                        " Skip show JSP generation result.", 2);
            }
            // The navigation page URL is printed to the IDE message pane and then passed to the
            // IDE manager's openHelp.
            String navPage = htmlNavigationPage.getOutputURLReference(context);
            IdeMessageManagerAccess.printMessage(1,navPage.toString());
            IdeAccess.getIdeManager().openHelp(navPage);
        }
    }

    /**
     * Reads the named value from myParameters; the properties argument only supplies values for
     * expanding placeholders. The receiver is emptied first. When the parameter is absent, the
     * method returns false and leaves the receiver empty.
     */
    protected boolean getParameter(String param_name, StringBuffer receiver,
                                 Properties properties) {
        String parameter_value=this.myParameters.getProperty(param_name);
        receiver.setLength(0);
        if(parameter_value==null) {
            return false;
        }
        else {
            receiver.append(TextUtil.expandString(parameter_value, properties));
            return true;
        }
    }
    /* Testing connection WebLogic server
     * we are try to open socket equaled to Web-server socket
     *
     * @param host Application server host name
     * @param port application server port
     * @return true if we can connect
     */
    protected boolean testServerConnection(String host, int port) {
        // A null socket from SocketOpener means the host and port could not be reached.
        Socket s = SocketOpener.openSocket(host, port, 8000);
        boolean result = false;
        if (s == null) {
            result = false;
        }
        else{
            result = true;
            try {
                // The socket serves only as a probe, so it is closed at once and any close error
                // is ignored.
                s.close();
            } catch (Exception exc) {}
            s = null;
        }
        return result;
    }
}
