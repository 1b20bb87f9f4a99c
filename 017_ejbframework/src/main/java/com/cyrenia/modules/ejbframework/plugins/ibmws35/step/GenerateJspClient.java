package com.cyrenia.modules.ejbframework.plugins.ibmws35.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.check.SocketOpener;
import com.cyrenia.modules.ejbframework.step.jsp.AbstractPage;
import com.cyrenia.modules.ejbframework.step.jsp.JspGenerationContext;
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

public class GenerateJspClient extends DefaultToolStepImpl {
    /**
     * This same resource name is used to locate both the default template directory and the
     * default metamodel directory.
     */
    protected String TEMPLATES_DIR     = "templates";

    protected String PARAMETER_DOC_ROOT     = "docRoot";
    protected String PARAMETER_SUB_DIR      = "subDir";
    protected String PARAMETER_BASE_URL     = "baseURL";
    protected String PARAMETER_JNDI_URL     = "jndiUrl";
    protected String PARAMETER_VIEW_JSP     = "viewJSP";
    protected String PARAMETER_TEMPLATE_DIR = "templateDir";
    protected String PARAMETER_METAMODEL_DIR= "metamodelDir";

    /**
     * These buffers are reused across executions, and each is emptied by getParameter before it is
     * filled.
     */
    protected StringBuffer docRootDir       = new StringBuffer();
    protected StringBuffer subDir           = new StringBuffer();
    protected StringBuffer baseUrl          = new StringBuffer();
    protected StringBuffer jndiUrl          = new StringBuffer();
    protected StringBuffer viewJsp          = new StringBuffer();
    protected StringBuffer templateDir      = new StringBuffer();
    protected StringBuffer metamodelDir     = new StringBuffer();

    /**
     * These are lazily loaded Class objects used only to find resource directories next to those
     * classes.
     */
    static Class abstractPageClass;
    static Class genDocClass;

    public void execute(Properties agrs) throws StepException {
        super.execute(agrs);
        IdeDiagram diagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        if (diagram == null) {
            throw new StepException("Could not find an open diagram, check whether a project is opened", 3);
        }
        // 1. Parse step parameters
        if (!getParameter(PARAMETER_DOC_ROOT, docRootDir, agrs)) {
            throw new StepException("You don't set \"Document root directory\". JSP Generator isn't aware where to put files.", 3);
        }
        if (!getParameter(PARAMETER_BASE_URL, baseUrl, agrs)) {
            throw new StepException("You don't set \"Root Web path for browsing JSP\". Internet brawser isn't aware where to view files.", 3);
        }
        getParameter(PARAMETER_SUB_DIR, subDir, agrs);
        getParameter(PARAMETER_JNDI_URL, jndiUrl, agrs);
        getParameter(PARAMETER_VIEW_JSP, viewJsp, agrs);
        getParameter(PARAMETER_TEMPLATE_DIR, templateDir, agrs);
        getParameter(PARAMETER_METAMODEL_DIR, metamodelDir, agrs);
        // 2. Create JspGenerationContext
        JspGenerationContext context = new JspGenerationContext();
        ((GnrReportGenerator)context.getJspGenerator()).setRootRwiObject(diagram.getRwiDiagram());
        // 3. Set templates directory.
        if(templateDir.length()!=0){
            context.setTemplateDir(templateDir.toString());
        }else{
            // With no templateDir given, the templates folder found next to AbstractPage is used,
            // and a trailing separator is added so every stored directory ends with one.
            File dir = ResourceUtil.getResource(abstractPageClass != null ? abstractPageClass : (abstractPageClass = loadClass("com.cyrenia.modules.ejbframework.step.jsp.AbstractPage")), TEMPLATES_DIR);
            String temp = dir.toString();
            if (!temp.endsWith(File.separator)) {
                temp += File.separator;
            }
            context.setTemplateDir(temp);
        }
        if(metamodelDir.length()!=0){
            context.setMetamodelDir(metamodelDir.toString());
        }else{
            // The default metamodel directory is the templates folder found next to the GenDoc
            // class, not the one next to AbstractPage.
            File dir = ResourceUtil.getResource(genDocClass != null ? genDocClass : (genDocClass = loadClass("com.cyrenia.modules.gendoc.GenDoc")), TEMPLATES_DIR);
            String temp = dir.toString();
            if (!temp.endsWith(File.separator)) {
                temp += File.separator;
            }
            context.setMetamodelDir(temp);
        }

        // 4. Set out directory, creating it if needed.
        File dir;
        // For example, docRoot "C:\web" with subDir "ejb" gives the output directory
        // "C:\web\ejb\"; with no subDir, docRoot alone is used.
        if (subDir.length() != 0) {
            dir = new File(docRootDir.toString(), subDir.toString());
        } else {
            dir = new File(docRootDir.toString());
        }
        // The output directory is created before generation, so page writes never fail because the
        // folder is missing.
        createAbsentDir(dir);
        String temp = dir.toString();
        if (!temp.endsWith(File.separator)) {
            temp += File.separator;
        }
        context.setPageOutputDir(temp);

        // 5. Apply settings
        // apply Web root
        temp = baseUrl.toString();
        if (!temp.endsWith("/") && !temp.endsWith("\\")) {
            temp += "/";
        }
        temp += subDir;
        context.setPageRootUrl(temp);

        // apply JNDI settings
        context.setJndiProviderUrl(jndiUrl.toString());

        // apply jndi context factory
        context.setJndiInitialContextFactory("com.ibm.ejs.ns.jndi.CNInitialContextFactory");

        // 6. Apply jsdk version
        context.setJsdkVersion(20);

        // 7. Generate pages!

        AbstractPage nvgPage = context.getNavigationPage();
        // The reference returned by the queue replaces nvgPage, and that reference later supplies
        // the URL to open.
        nvgPage = context.getPageCreationServer().putInQueue(nvgPage);
        try {
            context.getPageCreationServer().startExc();
        }
        catch (Exception e) {
            // Any generation failure is reported with the output file name and title of the page
            // being built when it failed.
            throw new StepException("Error during generation file: " + context.getCurrentPage().getOutputFileName(context) + " (" + context.getCurrentPage().getPageTitle() + ")", 3);
        }
        // try to open result
        if (viewJsp.toString().equals("true")) {
            URL testUrl;
            try {
                testUrl = new URL(baseUrl.toString());
            }
            catch (MalformedURLException e) {
                throw new StepException("Malformed URL: " + baseUrl.toString(), 3);
            }
            int port = testUrl.getPort();
            if (port == -1) {
                port = 80;
            }
            if (!testServerConnection(testUrl.getHost(), port)) {
                // An unreachable server raises a StepException with code 2 instead of 3, after the
                // pages have already been written.
                throw new StepException("Can't connect to IBM WebSphere application server. (" + testUrl.toString() + ") " + "Skip show JSP generation result.", 2);
            }
            String url = nvgPage.getOutputURLReference(context);
            IdeMessageManagerAccess.printMessage(1, url.toString());
            // The URL is printed to the message log and then opened through the IDE's help viewer.
            IdeAccess.getIdeManager().openHelp(url);
        }
    }

    static Class loadClass(String className) {
            try {
                    return Class.forName(className);
            } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
            }
    }

    protected void clearOutputDir(File outDir) throws StepException {
    }

    /**
     * An existing directory is accepted as is; an existing file with the same name is an error;
     * otherwise mkdirs creates all missing parents.
     */
    protected void createAbsentDir(File outDir) throws StepException {
        if (outDir.exists()) {
            if (!outDir.isDirectory()) {
                throw new StepException("Unable to create directory: '" + outDir.toString() + "'. File with the same name already exists.", 3);
            }
        }
        else {
            if (!outDir.mkdirs()) {
                throw new StepException("Unable to create directory: '" + outDir.toString() + "'.", 3);
            }
        }
    }

    /**
     * The raw value comes from this step's own parameters, and ps serves only to expand
     * placeholders. The method returns false only when the parameter is absent; an empty value
     * still returns true.
     */
    protected boolean getParameter(String paramName, StringBuffer parameter, Properties ps) {
        String temp = myParameters.getProperty(paramName);
        parameter.setLength(0);
        if (temp == null) {
            return false;
        }
        temp = TextUtil.expandString(temp, ps);
        parameter.append(temp);
        return true;
    }

    protected boolean testServerConnection(String machine, int port) {
        // A null socket means the connection failed; on success the socket is closed at once, and
        // any error from closing is ignored.
        Socket socket = SocketOpener.openSocket(machine, port, 8000);
        boolean ret;
        if (socket == null) {
            ret = false;
        }
        else {
            ret = true;
            try {
                socket.close();
            }
            catch (Exception e) {
            }
            socket = null;
        }
        return ret;
    }
}
