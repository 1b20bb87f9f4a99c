/*
 * Generates model documentation through a format-specific report generator, either headlessly from
 * the IDE's command-line arguments or through a launcher dialog when the GUI is enabled. start
 * checks a license feature, caches the window and IDE managers and the module home folder, then
 * branches to one of the two paths. The command-line path parses arguments into CmdLineParams,
 * fills in defaults, and runs one generator per named package, or one for the whole model. The GUI
 * path seeds static LauncherDialog fields from ConfigManager, shows the dialog, saves the choices
 * back, then builds and runs a generator and can open the result. m_guiEnabled is set only by the
 * GUI path and decides whether messages go to dialogs or to stderr.
 */
package com.cyrenia.modules.gendoc;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrReportGenerator;
import com.cyrenia.modules.gendoc.docgenerator.HTML.HTMLReportGenerator;
import com.cyrenia.modules.gendoc.docgenerator.RTF.RTFReportGenerator;
import com.cyrenia.modules.gendoc.docgenerator.TXT.TXTReportGenerator;
import com.cyrenia.modules.gendoc.metamodel.ReadMetaModelException;
import com.cyrenia.modules.gendoc.templatemanager.ReadTemplateException;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;
import com.cyrenia.modules.gendoc.utils.ConfigManager;
import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GenDoc {
	private IdeContext m_context = null;
	private IdeWindowManager m_windowManager;
	private IdeManager m_ideManager;
	/**
	 * Module home folder with a trailing separator, set in start; the defaults append "templates"
	 * to it directly.
	 */
	private String m_genDocDirectory;
	/**
	 * Stays false for the whole command-line run, so every message there goes to stderr.
	 */
	private boolean m_guiEnabled = false;

	public GenDoc(IdeContext context) {
		m_context = context;
	}

	/**
	 * Builds a fresh generator configured from the parsed parameters. The RTF style template path
	 * may still be null if -styletemplate was not given. Custom options are added after the
	 * template is loaded, following the fixed includeDiagrams option.
	 */
	private GnrReportGenerator createGeneratorForCmdLine(String projectName, CmdLineParams params)
		throws ReadMetaModelException, ReadTemplateException, TmplNotifyException, IOException 
	{
		GnrReportGenerator reportGenerator;

		if (params.outputFormat == "RTF") {
			reportGenerator = new RTFReportGenerator();
			((RTFReportGenerator)reportGenerator).setFmtTmplFileName(params.styleTemplatePath);
		}
		else if (params.outputFormat == "HTML") {
			reportGenerator = new HTMLReportGenerator();
		}
		else {
			reportGenerator = new TXTReportGenerator();
		}

		reportGenerator.cmdLineMode = true;
		reportGenerator.setProjectName(projectName);
		reportGenerator.addReportOption("includeDiagrams", params.includeDiagrams ? "yes" : "no");
		
		// m_genDocDirectory already ends with a separator, so this yields the module's templates
		// folder.
		reportGenerator.setHomeDirectory(m_genDocDirectory + "templates");
		reportGenerator.loadTemplate(params.metaModelPath, params.templatePath);

		for (Enumeration e = params.customOptions.keys(); e.hasMoreElements();) {
			String optionName = (String)e.nextElement();
			String optionValue = (String)params.customOptions.get(optionName);
			reportGenerator.addReportOption(optionName, optionValue);
		}
		
		return reportGenerator;
	}

	/**
	 * Looks the name up in the SCI model under "model" and maps the hit to its RWI package.
	 * Returns null when no package matches, and the caller then reports and skips that name.
	 */
	private RwiPackage findRwiPackage(String packageName) {
		SciModel sciModel = SciModelAccess.getModel();
		SciPackage sciPackage = sciModel.findPackage(packageName, "model");

		if (sciPackage == null) {
			return null;
		}

		return RwiModelAccess.getModel().findPackage(sciPackage);
	}

	/**
	 * Errors go to a dialog in GUI mode and to stderr with an "[Error]" prefix otherwise; the
	 * warning method below follows the same pattern.
	 */
	private void printErrorMessage(String errMsg) {
		if (m_guiEnabled) {
			m_windowManager.showMessageDialog("GenDoc Error", 3, errMsg);
		}
		else {
			System.err.println("[Error] " + errMsg);
		}
	}

	private void printWarningMessage(String msg) {
		if (m_guiEnabled) {
			m_windowManager.showMessageDialog("GenDoc Warning", 2, msg);
		}
		else {
			System.err.println("[Warning] " + msg);
		}
	}

	/**
	 * Without the license feature, only the limited-license message is shown and nothing else
	 * runs, so the managers and home folder stay unset.
	 */
	public void start() {
		if (!IdeLicenseAccess.getBooleanFeature("license.printSpecifications")) {
			IdeLicenseAccess.showLimitedMessage();
			return;
		}
			
		m_windowManager = IdeAccess.getWindowManager();
		m_ideManager = IdeAccess.getIdeManager();

		// The module home is looked up by the GenerateDocumentation class and given a trailing
		// separator.
		m_genDocDirectory = m_ideManager.getModuleHomeDirectory(GenerateDocumentation.class) + File.separator;

		if (m_ideManager.isGUIEnabled()) {
			startFromGUI();			
		}
		else {
			startFromCmdLine();
		}
	}

	/**
	 * Holds the parsed command-line options. As an inner class it can call printWarningMessage and
	 * read m_genDocDirectory, so start must have set that folder before parse runs. Unset values
	 * stay null or false until checkOptions fills defaults.
	 */
	private class CmdLineParams {
		String templatePath = null;
		String metaModelPath = null;
		String outputFormat = null;
		String styleTemplatePath = null;
		String outputDir = null;
		String outputFilePath = null;
		boolean includeDiagrams = false;
		boolean recurseSubpackages = false;

		Hashtable customOptions = new Hashtable();
		Vector packageNames = new Vector();

		CmdLineParams() { }

		/**
		 * Accepts the parameter only if it exists and does not start with "-". For example, "-d -f
		 * out.txt" fails on -d, so a parameter value can never begin with a dash.
		 */
		private void checkOptionParam(String optionName, String optionParam) 
			throws IllegalArgumentException 
		{
			if ((optionParam != null) && (!optionParam.startsWith("-"))) {
				return;
			}

			throw new IllegalArgumentException("No parameter specified for the option: " + optionName);
		}

		/**
		 * Fills defaults: ProjectReport.tpl and MetaModel.mm under the templates folder, and RTF
		 * output, each with a warning. RTF and HTML then require -d, while TXT requires -d or -f.
		 */
		private void checkOptions() throws IllegalArgumentException {
			if (templatePath == null) {
				printWarningMessage("No template specified. Default 'ProjectReport' template is used");
				templatePath = m_genDocDirectory + "templates" + File.separator + "ProjectReport." 
					+ "tpl";
			}

			if (metaModelPath == null) {
				printWarningMessage("No meta-model file specified. Default meta-model is used");
				metaModelPath = m_genDocDirectory + "templates" + File.separator + "MetaModel." 
					+ "mm";
			}

			if (outputFormat == null) {
				printWarningMessage("No output format specified. RTF output will be generated");
				outputFormat = "RTF";
			}

			if ((outputFormat == "RTF") || (outputFormat == "HTML")) {
				if (outputDir == null) {
					throw new IllegalArgumentException("No output folder specified");
				}
			}
			else if (outputFormat == "TXT") {
				if ((outputDir == null) && (outputFilePath == null)) {
					throw new IllegalArgumentException("No output folder or output file specified");
				}
			}
		}

		/**
		 * The index is advanced by hand: once when an argument is read and once more when an
		 * option consumes its parameter. Example: "-format html -d out Pkg" sets HTML, sets
		 * outputDir to "out", and adds "Pkg" as a package name.
		 */
		void parse(String[] cmdLineArgs) throws IllegalArgumentException {
			for (int i = 0; i < cmdLineArgs.length;) {
				String arg = cmdLineArgs[i++];
				String argLwr = arg.toLowerCase();

				// Arguments starting with "-script" or ending in ".tpr", in any case, are dropped
				// and count as neither options nor package names.
				if (argLwr.startsWith("-script") || argLwr.endsWith(".tpr")) {
					continue;
				}

				// Every argument without a leading dash is a package name to report on.
				if (!arg.startsWith("-")) {
					packageNames.addElement(arg);
					continue;
				}
				
				String optionName = arg.substring(1);
				String optionNameLwr = optionName.toLowerCase();
				// Peeks at the next argument without consuming it; only options that take a
				// parameter advance i afterwards.
				String optionParam = (i < cmdLineArgs.length) ? cmdLineArgs[i] : null; 

				if (optionNameLwr.equals("template")) {
					checkOptionParam(arg, optionParam);
					templatePath = optionParam;
					++i;
				}
				else if (optionNameLwr.equals("metamodel")) {
					checkOptionParam(arg, optionParam);
					metaModelPath = optionParam;
					++i;
				}
				else if (optionNameLwr.equals("format")) {
					checkOptionParam(arg, optionParam);
					// The format is matched case-insensitively and stored as an upper-case
					// constant, which is what the later format checks test against.
					String s = optionParam.toLowerCase();

					if (s.equals("rtf")) {
						outputFormat = "RTF";
					}
					else if (s.equals("html")) {
						outputFormat = "HTML";
					}
					else if (s.equals("txt")) {
						outputFormat = "TXT";
					}
					else {
						throw new IllegalArgumentException("Invalid output format: " + optionParam);
					}
					++i;
				}
				else if (optionNameLwr.equals("styletemplate")) {
					checkOptionParam(arg, optionParam);
					styleTemplatePath = optionParam;
					++i;
				}
				else if (optionNameLwr.equals("d")) {
					checkOptionParam(arg, optionParam);
					outputDir = optionParam;
					++i;
				}
				else if (optionNameLwr.equals("f")) {
					checkOptionParam(arg, optionParam);
					outputFilePath = optionParam;
					++i;
				}
				else if (optionNameLwr.equals("diagrams")) {
					// Flag options take no parameter, so i is not advanced.
					includeDiagrams = true;
				}
				else if (optionNameLwr.equals("recurse")) {
					recurseSubpackages = true;
				}
				else {
					// An unknown option and its following argument become a custom option, keyed
					// by the name without the dash in its original case. For example, "-Author
					// Smith" stores Author=Smith. The warning is printed before the parameter
					// check, so a missing parameter gives a warning and then an exception.
					printWarningMessage("Unknown option '" + arg + "' is assumed as custom option");
					checkOptionParam(arg, optionParam);
					customOptions.put(optionName, optionParam); 
					++i;
				}
			}

			// Defaults and required-folder checks run once, after every argument has been read.
			checkOptions();
		}
	}

	/**
	 * Runs the headless flow. Known failures are reported through printErrorMessage, and anything
	 * else goes to MiscUtils.showException.
	 */
	private void startFromCmdLine() {
		try {
			System.out.println("-- Starting GenDoc...");
			CmdLineParams params = new CmdLineParams();

			String[] cmdLineArgs = m_ideManager.getArguments();
			params.parse(cmdLineArgs);

		    IdeProjectManager ideProjManager = IdeAccess.getProjectManager();
		    IdeProject ideActiveProject = ideProjManager.getActiveProject();

			MiscUtils.useTogetherAPIs = true;
			
			if (ideActiveProject == null) {
			    printErrorMessage("No open project");
				return;
			}

			String projectName = ideActiveProject.getName();
			// The project name is cut at its first dot, for example "Shop.tpr" becomes "Shop"; the
			// GUI path does the same.
			int i = projectName.indexOf('.');

			if (i >= 0) {
				projectName = projectName.substring(0,i);
			}

			FileOutputStream fout = null;

			// A single shared stream is used only for TXT with -f, and every package report is
			// then written into it in turn. When both -f and -d are given for TXT, the file wins;
			// all other cases call doReport into outputDir.
			if ((params.outputFormat == "TXT") && (params.outputFilePath != null)) {
				fout = new FileOutputStream(params.outputFilePath);
			}

			if (params.packageNames.size() != 0) {
				String scope = params.recurseSubpackages ? 
					"current_package_recursive" : "current_package";

				for (Enumeration e = params.packageNames.elements(); e.hasMoreElements();) {
					String packageName = (String)e.nextElement();
					RwiPackage rootRwiObject = findRwiPackage(packageName);

					if (rootRwiObject == null) {
						printErrorMessage("No package found named: " + packageName);
						continue;
					}

					// A new generator is built for each package, so the template is loaded again
					// for every package.
					GnrReportGenerator reportGenerator = createGeneratorForCmdLine(projectName, params);
					reportGenerator.addReportOption("reportScope", scope);

					if (fout != null) {
						reportGenerator.setRootRwiObject(rootRwiObject);
						reportGenerator.setRecurseSubpackages(params.recurseSubpackages);
						reportGenerator.setOutputStream(fout);
						reportGenerator.run();
					}
					else {
						reportGenerator.doReport(params.outputDir, rootRwiObject, params.recurseSubpackages);
					}
				}
			}
			else {
				// With no package names, the whole model is reported and recursion is always on.
				GnrReportGenerator reportGenerator = createGeneratorForCmdLine(projectName, params);
				reportGenerator.addReportOption("reportScope", "all_model");

				Object rootRwiObject = RwiModelAccess.getModel();

				if (fout != null) {
					reportGenerator.setRootRwiObject(rootRwiObject);
					reportGenerator.setRecurseSubpackages(true);
					reportGenerator.setOutputStream(fout);
					reportGenerator.run();
				}
				else {
					reportGenerator.doReport(params.outputDir, rootRwiObject, true);
				}
			}
			
			// The shared stream is closed only after all reports have been written to it.
			if (fout != null) {
				fout.close();
			}

			System.out.println("-- GenDoc successfully finished.");
		}
		catch (IllegalArgumentException e) {
			printErrorMessage(e.getMessage());
		}
		catch (TmplNotifyException e) {
			printErrorMessage(e.getMessage());
		}
		catch (ReadMetaModelException e) {
			printErrorMessage(e.getMessage());			
		}
		catch (ReadTemplateException e) {
			printErrorMessage(e.getMessage());			
		}
		catch (IOException e) {
			printErrorMessage(e.getMessage());			
		}
		catch (Throwable e) {
			MiscUtils.showException(null, e);
		}			
	}

	/**
	 * m_guiEnabled is set first so that every later message, including from the catch blocks,
	 * appears as a dialog.
	 */
	private void startFromGUI() {
		m_guiEnabled = true;

		try {
			IdeProjectManager ideProjManager = IdeAccess.getProjectManager();
		    IdeProject ideActiveProject      = ideProjManager.getActiveProject();

		    MiscUtils.useTogetherAPIs = true;

			if (ideActiveProject == null) {
				m_windowManager.showMessageDialog(
					"Generate Documentation", 
					3, 
					"No open project");
				return;
			}

			ConfigManager.setConfigDirectory(m_genDocDirectory);
			ConfigManager myConfig = ConfigManager.getInstance();

			// LauncherDialog exchanges its settings through static fields: they are seeded here
			// and read back after the dialog closes.
			LauncherDialog.tmplFolderDefault =  m_genDocDirectory + "templates";

			LauncherDialog.metaModelFileName = myConfig.getProperty("metaModel");

			// An empty stored meta-model path falls back to MetaModel.mm in the templates folder.
			if (LauncherDialog.metaModelFileName.trim().length() == 0) {
				LauncherDialog.metaModelFileName =    
					LauncherDialog.tmplFolderDefault + File.separator + "MetaModel." + "mm";
			}

			String defaultTemplate = 
				LauncherDialog.tmplFolderDefault + File.separator + "ProjectReport." + "tpl";

			String projectName = ideActiveProject.getName();
			int i = projectName.indexOf('.');

			if (i >= 0) {
				projectName = projectName.substring(0,i);
			}

			LauncherDialog.projectName = projectName;

			LauncherDialog.outputFolderDefaultParentRTF = 
				m_ideManager.getHomeDirectory() + File.separator 
				+ "out" + File.separator + "rtf" + File.separator;

			LauncherDialog.outputFolderDefaultParentHTML = 
				m_ideManager.getHomeDirectory() + File.separator 
				+ "out" + File.separator + "html" + File.separator;

			LauncherDialog.outputFolderDefaultParentTXT = 
				m_ideManager.getHomeDirectory() + File.separator 
				+ "out" + File.separator + "txt" + File.separator;

			LauncherDialog.tmplFileName = myConfig.getProperty("lastUsedTemplate");

			// The last-used template is kept only if it still exists as a regular file; otherwise,
			// or when none is stored, ProjectReport.tpl is used.
			if (LauncherDialog.tmplFileName.length() > 0) {
				File f = new File(LauncherDialog.tmplFileName);
				if (! (f.exists() && f.isFile()))
					LauncherDialog.tmplFileName = defaultTemplate;
			}
			else {
				LauncherDialog.tmplFileName = defaultTemplate;
			}

			LauncherDialog.reportScope = myConfig.getProperty("reportScope");

			String outputFormat = myConfig.getProperty("outputFormat");

			// Any stored format other than RTF or HTML is treated as TXT, and the default output
			// parent follows the chosen format.
			if (outputFormat == "RTF") {
				LauncherDialog.outputFormat = "RTF";
				LauncherDialog.outputFolderDefaultParent = LauncherDialog.outputFolderDefaultParentRTF;
			}
			else if (outputFormat == "HTML") {
				LauncherDialog.outputFormat = "HTML";
				LauncherDialog.outputFolderDefaultParent = LauncherDialog.outputFolderDefaultParentHTML;
			}
			else {
				LauncherDialog.outputFormat = "TXT";
				LauncherDialog.outputFolderDefaultParent = LauncherDialog.outputFolderDefaultParentTXT;
			}

			String outputFolderParent = 
				myConfig.getProperty("lastOutputDirParent") + File.separator;

			// If no parent was saved, getProperty's empty value plus the separator equals just the
			// separator. That case, or a saved parent matching the RTF or HTML default (ignoring
			// case), uses the current format's default parent. Example: nothing saved for project
			// Shop gives the format's default parent plus "Shop" and a separator.
			if (outputFolderParent.equals(File.separator) 
				|| outputFolderParent.equalsIgnoreCase(LauncherDialog.outputFolderDefaultParentRTF)
				|| outputFolderParent.equalsIgnoreCase(LauncherDialog.outputFolderDefaultParentHTML)) 
			{
				LauncherDialog.outputFolder =
					LauncherDialog.outputFolderDefaultParent + projectName + File.separator;
			}
			else {
				LauncherDialog.outputFolder = outputFolderParent + projectName + File.separator;
			}

			LauncherDialog.includeDiagrams = 
				myConfig.getProperty("includeDiagrams") == "yes";

			LauncherDialog.includeClasspath = 
				myConfig.getProperty("includeClasspath").equals("yes");

			LauncherDialog.launchViewer = 
				myConfig.getProperty("launchViewer") == "yes";

			// The dialog's isOk flag is read only after show returns.
			LauncherDialog launcherDialog = new LauncherDialog(myConfig);
			launcherDialog.show();

			// The choices are saved before isOk is checked, so they persist even when the dialog
			// is cancelled.
			myConfig = ConfigManager.getInstance();
			myConfig.setProperty("lastUsedTemplate", LauncherDialog.tmplFileName);
			// Only the parent of the output folder is stored, because the project name is appended
			// again on the next run.
			myConfig.setProperty("lastOutputDirParent", 
				MiscUtils.getParentDir(LauncherDialog.outputFolder));
			myConfig.setProperty("reportScope", LauncherDialog.reportScope);
			myConfig.setProperty("outputFormat", LauncherDialog.outputFormat);
			myConfig.setBooleanProperty("includeClasspath", LauncherDialog.includeClasspath);
			myConfig.setBooleanProperty("includeDiagrams", LauncherDialog.includeDiagrams);
			myConfig.setBooleanProperty("launchViewer", LauncherDialog.launchViewer);
			myConfig.save();

			if (!launcherDialog.isOk) {
				return;
			}

			GnrReportGenerator reportGenerator;

			// Only the RTF generator takes its formatting template, diagram image format and
			// colour setting from the config.
			if (LauncherDialog.outputFormat == "RTF") {
				RTFReportGenerator rtfGenerator = new RTFReportGenerator();
				rtfGenerator.setFmtTmplFileName(myConfig.getProperty("lastUsedRtfFmtTemplate"));
				rtfGenerator.setDiagramImageFormat(
					myConfig.getProperty("rtfDiagramImageFormat"));

				rtfGenerator.convertToBaseColors = 
					(myConfig.getProperty("rtfColorRepresentation") == "base_colors");

				reportGenerator = rtfGenerator;
			}
			else if (LauncherDialog.outputFormat == "HTML") {
				reportGenerator = new HTMLReportGenerator();
			}
			else {
				reportGenerator = new TXTReportGenerator();
			}
			// The HTML-tag setting applies to every output format.
			reportGenerator.parseHtmlTags = 
				(myConfig.getProperty("processHtmlTags") == "yes");

			reportGenerator.setCustomClassesDefaultPackage(this.getClass());
			reportGenerator.setProjectName(projectName);
			reportGenerator.setTogetherDirectory(m_ideManager.getHomeDirectory() + File.separator);

			reportGenerator.addReportOption("includeDiagrams", 
				LauncherDialog.includeDiagrams ? "yes" : "no");
			
			reportGenerator.addReportOption("includeClasspath", 
				LauncherDialog.includeClasspath ? "yes" : "no");
			
			reportGenerator.setHomeDirectory(LauncherDialog.tmplFolderDefault);
			reportGenerator.loadTemplate(LauncherDialog.metaModelFileName, LauncherDialog.tmplFileName);
			reportGenerator.addReportOption("reportScope", LauncherDialog.reportScope);

			// Root and recursion follow the scope. "all_model" reports the whole model, recursing.
			// "current_diagram" reports the active diagram. Any other scope reports the package
			// containing the active diagram and recurses only for "current_package_recursive".
			Object rootRwiObject;
			boolean recurse;

			if (LauncherDialog.reportScope == "all_model") {
				rootRwiObject = RwiModelAccess.getModel();
				recurse = true;
			}
			else {
				IdeDiagram ideActiveDiagram = 
					IdeAccess.getDiagramManager().getActiveDiagram();

				if (ideActiveDiagram == null) {
					m_windowManager.showMessageDialog(
						"Generate Documentation", 
						3, 
						"No active diagram");
					return;
				}

				if (LauncherDialog.reportScope == "current_diagram") {
					rootRwiObject = ideActiveDiagram.getRwiDiagram();
				}
				else {
					rootRwiObject = 
						((RwiContainer) ideActiveDiagram.getRwiDiagram()).getContainingPackage();
				}

				recurse = (LauncherDialog.reportScope == "current_package_recursive");
			}

			if (reportGenerator.doReport(LauncherDialog.outputFolder, rootRwiObject, recurse)) {
				if (LauncherDialog.launchViewer) {
					if (LauncherDialog.outputFormat == "TXT") {
						String url = reportGenerator.getOutputFileName().replace(File.separatorChar, '/');
						IdeAccess.getEditorManager().getActiveEditor().setFile(url);
					}
					else {
						String url = "file:///" + reportGenerator.getOutputFileName().replace(File.separatorChar, '/');

						if (LauncherDialog.outputFormat == "HTML") {
							m_ideManager.openHelp(url);
						}
						else { //LauncherDialog.outputFormat == "RTF"
							m_ideManager.openURL(url);
						}
					}
				}
			}
		}
		catch (TmplNotifyException e) {
			printErrorMessage(e.getMessage());
		}
		catch (ReadMetaModelException e) {
			printErrorMessage(e.getMessage());			
		}
		catch (ReadTemplateException e) {
			printErrorMessage(e.getMessage());			
		}
		catch (IOException e) {
			printErrorMessage(e.getMessage());			
		}
		catch (Throwable e) {
			MiscUtils.showException(null, e);
		}			
	}
}
