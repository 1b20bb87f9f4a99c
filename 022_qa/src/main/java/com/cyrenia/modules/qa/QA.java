/*
 * Adds quality-assurance audit and metrics commands to the IDE and also runs them from the command
 * line. When the workspace enables the feature and the license allows it, autorun registers an
 * element popup group and a Tools group. Their listeners store the chosen elements in ChosenNodes
 * and open the Audit or Metrics dialog, while GrpListener decides on each status check whether the
 * commands show. run parses command-line options, picks packages or classes, runs the processing
 * and exports the result tables through DlgExportTable. The static fields ideMgr, licAudit,
 * licMetrics and resources are filled by autorun, and the listeners, run and saveFileInEditor read
 * them afterwards.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.modules.qa.utils.Utils;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeActivatable;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeElement;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.command.IdeCommandAdapter;
import com.cyrenia.openapi.ide.command.IdeCommandCheckListener;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandGroup;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandManager;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorManager;
import com.cyrenia.openapi.ide.editor.IdeEditorPositionConverter;
import com.cyrenia.openapi.ide.editor.IdeEditorSelection;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.openapi.ide.project.IdeProjectListener;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Main class for QA application.
 */

public class QA implements IdeScript, IdeActivatable {

	public final static boolean debugMode = true;
	/**
	 * Lazily filled cache for getLineSeparator; stays null until the first call.
	 */
	private static String lineSeparator = null;
	/**
	 * Set in autorun from the license feature flags. The menu builders, the action listeners and
	 * run all check these two flags before offering or running audit or metrics.
	 */
	private static boolean licAudit = false;
	private static boolean licMetrics = false;
	/**
	 * Loads the audit or metrics plugins on demand, both from run and from each menu action.
	 */
	private PluginLoader pluginLdr = new PluginLoader();
	/**
	 * Localized menu texts read by loadString; autorun fills it from the file chosen by
	 * getPropFileName.
	 */
	private static Properties resources = new Properties();
	/**
	 * Stays null until the first successful autorun, so a non-null value also tells later autorun
	 * calls that commands were already registered. run and saveFileInEditor dereference it, so
	 * they depend on autorun having run first.
	 */
	public static IdeManager ideMgr;
	public static IdeWindowManager winMgr;

	private final static String ID_QA = "Quality Assurance";
	private final static String ID_AUDIT = "Audit";
	private final static String ID_METRICS = "Metrics";
	/**
	 * Volatile because GrpListener.checkStatus reads it from IDE command callbacks while autorun
	 * and shutdown change it.
	 */
	private volatile boolean isActivated = false;

	/**
	 * Grayscale copies of the page icons, used as the disabled icons of the command items; rebuilt
	 * on every activation.
	 */
	private static Icon m_iconAudit;
	private static Icon m_iconMetrics;

	/**
	 * Only the project listener changes this flag. For the whole-project command, GrpListener
	 * enables the item only while it is true.
	 */
	boolean projectOpened = false;


	/**
	 * Creates a check-box item with the given initial state, action command and listener. The item
	 * is attached only when menu is a JPopupMenu or a JMenu; for any other component it is
	 * returned unattached.
	 */
	static JMenuItem addChkMenuItem(JComponent menu, ActionListener listener,
					String text, String cmd, boolean chk) {
		JCheckBoxMenuItem mi;

		mi = new JCheckBoxMenuItem(text, chk);

		if (menu instanceof JPopupMenu)
			((JPopupMenu)menu).add(mi);

		if (menu instanceof JMenu)
			((JMenu)menu).add(mi);

		mi.setActionCommand(cmd);
		mi.addActionListener(listener);

		return mi;
	}


	/**
	 * Same as addChkMenuItem but with a plain JMenuItem; the item is attached only to a JPopupMenu
	 * or JMenu.
	 */
	static JMenuItem addMenuItem(JComponent menu, ActionListener listener,
					String text, String cmd) {
		JMenuItem mi;

		mi = new JMenuItem(text);

		if (menu instanceof JPopupMenu)
			((JPopupMenu)menu).add(mi);

		if (menu instanceof JMenu)
			((JMenu)menu).add(mi);

		mi.setActionCommand(cmd);
		mi.addActionListener(listener);

		return mi;
	}


	/**
	 * Tracks project open and close. On close, both result panes are shut and the Audit, Metrics
	 * and ChosenNodes state is cleared, so results from one project do not carry over into the
	 * next.
	 */
	private void addPrjListener() {
		IdeProjectManager pmgr = IdeProjectManagerAccess.getProjectManager();
		pmgr.addProjectListener(new IdeProjectListener() {
			public void projectCloseQuery(IdeProjectEvent ev) {
			}

			public void projectClosed(IdeProjectEvent ev) {
				Audit.closeMsgPane();
				Audit.cleanup();
				Metrics.closeMsgPane();
				Metrics.cleanup();
				ChosenNodes.cleanup();

				projectOpened = false;
			}

			public void projectOpened(IdeProjectEvent ev) {
				projectOpened = true;
			}
		});
	}


	private void addSpeedMenu() {
	}


	/**
	 * Adds the whole-project variant of the QA group under the Tools category. Its listeners get
	 * wholeProject true, so they process the entire project instead of the popup selection. An
	 * item is created only for each licensed feature.
	 */
	private void addToolsMenu() {
		final String toolsCatToolsGrp = "parent=_toolsCategory";
		IdeCommandManager cmgr = IdeAccess.getCommandManager();
		IdeCommandConstraints constraints = new IdeCommandConstraints(toolsCatToolsGrp);
		IdeCommandGroup grp = cmgr.createGroup(ID_QA, constraints, new GrpListener(true));

		grp.setSeparatorBefore(true);
		grp.setText(loadString("MenuItem_QualityAssurance"));


		// Items go under the group just created by referring to its id in the parent constraint.
		constraints = new IdeCommandConstraints("parent=" + ID_QA);
		IdeCommandItem menuItem;
		if (licAudit) {
			menuItem = cmgr.createItem(ID_AUDIT, constraints, new AuditListener(this, true));
			menuItem.setText(loadString("MenuItem_Audit"));
			menuItem.setIcon("defaultIcon", QAIcons.ICON_PAGE_AUDIT);
			menuItem.setIcon("disabledIcon", m_iconAudit);
		}

		if (licMetrics) {
			menuItem = cmgr.createItem(ID_METRICS, constraints, new MetricsListener(this, true));
			menuItem.setText(loadString("MenuItem_Metrics"));
			menuItem.setIcon("defaultIcon", QAIcons.ICON_PAGE_METRICS);
			menuItem.setIcon("disabledIcon", m_iconMetrics);
		}
	}


	/**
	 * Names containing a directory separator, or naming an existing file, are resolved as given.
	 * Any other name is looked up in the QA config directory. This matches the search order
	 * described in the help text.
	 */
	private String adjustSettingsFileName(String fileName) {
		File f = new File(fileName);
		// A relative name containing a separator, such as "sets/my.adt", is resolved against the
		// working directory by getAbsolutePath.
		if (fileName.indexOf(File.separatorChar) >= 0 || f.exists())
			return f.getAbsolutePath();

		f = new File(TgUtils.getQaCfgDir(), fileName);
		return f.getAbsolutePath();
	}


	/**
	 * Startup entry point. The order matters: the workspace gate and activation guard come first,
	 * and icons are rebuilt on every activation. Commands, the Tools menu and the project listener
	 * are registered only while ideMgr is still null. So after shutdown and a new autorun, the
	 * existing commands are reused and simply become visible again through GrpListener.
	 */
	public void autorun() {
		final IdeManagerEx mgrEx = (IdeManagerEx)IdeAccess.getIdeManager();
		if (!mgrEx.isFeatureEnabledByWorkspace("qa"))
			return;

		if (isActivated())
			return;
		setActivated(true);
		initDisabledIcons();

		if (ideMgr != null)
			return;

		ideMgr = IdeAccess.getIdeManager();
		winMgr = IdeAccess.getWindowManager();

		// Output is redirected only when a GUI exists; in headless command-line runs stdout and
		// stderr keep printing to the console.
		if (ideMgr.isGUIEnabled()) {
			Utils.reassignStderr(true);
			Utils.reassignStdout(true);
		}

		Utils.loadProperties(getPropFileName(), resources);

		licAudit = IdeLicenseAccess.getBooleanFeature("license.qa.audit");
		licMetrics = IdeLicenseAccess.getBooleanFeature("license.qa.metrics");

		// With neither feature licensed, no commands or project listener are registered at all.
		if (!licAudit && !licMetrics)
			return;
			
		IdeCommandManager cmgr = IdeAccess.getCommandManager();

		// Popup variant: commands appear in the element context menu, and GrpListener(false) shows
		// them only for suitable selections.
		IdeCommandConstraints constraints = new IdeCommandConstraints("location=popupMenu,context=element");
		IdeCommandGroup grp = cmgr.createGroup(ID_QA, constraints, new GrpListener(false));
		grp.setText(loadString("MenuItem_QualityAssurance"));

		constraints = new IdeCommandConstraints("location=popupMenu,context=element,parent=" + ID_QA);
		IdeCommandItem menuItem;
		if (licAudit) {
			menuItem = cmgr.createItem(ID_AUDIT, constraints, new AuditListener(this, false));
			menuItem.setText(loadString("MenuItem_Audit"));
			menuItem.setIcon("defaultIcon", QAIcons.ICON_PAGE_AUDIT);
			menuItem.setIcon("disabledIcon", m_iconAudit);
		}

		if (licMetrics) {
			menuItem = cmgr.createItem(ID_METRICS, constraints, new MetricsListener(this, false));
			menuItem.setText(loadString("MenuItem_Metrics"));
			menuItem.setIcon("defaultIcon", QAIcons.ICON_PAGE_METRICS);
			menuItem.setIcon("disabledIcon", m_iconMetrics);
		}

		addToolsMenu();
		addPrjListener();

		Utils.winout("### QA has been loaded successfully ###");
	}


	/**
	 * Probes writability by actually opening the file for output. A successful probe therefore
	 * creates the file, or truncates an existing one, and leaves it empty. On failure the
	 * exception message is placed in msgBuffer and false is returned.
	 */
	public static boolean canCreateFile(String fileName, StringBuffer msgBuffer) {
		boolean ok = true;
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(fileName);
		} catch (IOException ex) {
			setErrMsg(msgBuffer, ex.getMessage());
			ok = false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
				out = null;
			}
		}

		return ok;
	}


	/**
	 * Both checks go through java.io.File; a missing file yields false.
	 */
	public static boolean canReadFile(String fileName) {
		File file = new File(fileName);
		return file.canRead();
	}


	public static boolean canWriteFile(String fileName) {
		File file = new File(fileName);
		return file.canWrite();
	}


	/**
	 * Converts the checked ClassNotFoundException into an Error so callers such as
	 * getRwiElementsFromContext need no try block.
	 */
	static Class loadClass(String className) {
		try
		{
			return Class.forName(className);
		}
		catch (java.lang.ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}


	/**
	 * Returns the first column whose header equals name exactly, or -1 when none matches.
	 */
	static int colIdxByName(JTable tbl, String name) {
		for (int i = 0; i < tbl.getColumnCount(); ++i) {
			if (tbl.getColumnName(i).equals(name))
				return i;
		}

		return -1;
	}


	/**
	 * Copies only the selected rows. Cells are joined by tabs with no leading tab, and every row
	 * ends with getNL(). For example, two selected rows of columns A and B give
	 * "a1\tb1\r\na2\tb2\r\n" on non-Mac systems. The selection object is also passed as the
	 * clipboard owner.
	 */
	static void copyToClipboard(JTable tbl) {
		String nl = getNL();

		int rowCnt = tbl.getRowCount();
		int colCnt = tbl.getColumnCount();
		StringBuffer buf = new StringBuffer();

		for (int row = 0; row < rowCnt; ++row) {
			if (tbl.isRowSelected(row)) {
				int add = 0;
				for (int col = 0; col < colCnt; ++col) {
					if (add > 0)
						buf.append('\t');
					buf.append(tbl.getValueAt(row, col));
					++add;
				}
				buf.append(nl);
			}
		}

		StringSelection ss = new StringSelection(buf.toString());
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		cb.setContents(ss, ss);
	}


	/**
	 * Returns "" when no project is active. Callers compare the result with "java", so having no
	 * project is treated like having a non-Java project.
	 */
	public static String getCurrLang() {
		IdeProject prj = getProject();
		if (prj == null)
			return "";

		return prj.getDefaultLanguage();
	}


	/**
	 * Shows the editor pane and reuses an editor already showing fileName. Otherwise it takes the
	 * default editor, first queuing a save of the active editor, or opens a new editor when there
	 * is no default. It then loads the file into it. In every case the returned editor is made
	 * active.
	 */
	private static IdeEditor getFileEditor(String fileName) {
		IdeEditorManager emgr = IdeAccess.getEditorManager();
		emgr.setPaneVisible(true);

		IdeEditor edt = emgr.findEditor(fileName);
		if (edt == null) {
			edt = emgr.getDefaultEditor();
			if (edt == null)
				edt = emgr.openEditor();
			else
				QA.saveFileInEditor();

			edt.setFile(fileName);
		}

		emgr.setActiveEditor(edt);
		return edt;
	}


	/**
	 * Reads "codegen.line_separator" from the "$project" config and decodes escapes with
	 * stringConvert, so a stored "\r\n" becomes CR LF. An empty or "auto" value falls back to the
	 * JVM line.separator property. The first result is cached and returned on later calls without
	 * rereading the config.
	 */
	public static String getLineSeparator() {
		if (lineSeparator == null) {
			IdeConfigManager cmgr = IdeConfigManagerAccess.getConfigManager();
			IdeConfig cfg = cmgr.getConfig("$project");

			String ls = "";
			if (cfg != null)
				ls = stringConvert(cfg.getProperty("codegen.line_separator", ls));

			if (ls.length() == 0 || ls.equals("auto")) {
				Object o = System.getProperty("line.separator");
				if (o instanceof String) {
					ls = (String)o;
				}
			}

			lineSeparator = ls;
		}

		return lineSeparator;
	}


	/**
	 * Line end used for clipboard text, chosen from the file separator characters rather than from
	 * the project setting.
	 */
	static String getNL() {
		if (File.pathSeparatorChar == '/' && File.separatorChar == ':')    // Mac OS
			return "\n";
		else
			return "\r\n";
	}


	/**
	 * Returns args[idx + 1], but never the final argument, which the usage text shows as the
	 * project name. For example, with 5 args, idx 2 returns args[3], while idx 3 returns null
	 * because index 4 is the last one.
	 */
	private String getNextArg(String[] args, int idx) {
		++idx;
		if (idx >= args.length - 1)
			return null;
		return args[idx];
	}


	/**
	 * Any other object, including null, gives "noname".
	 */
	static String getObjName(SciObject obj) {
		if (obj instanceof SciClass) {
			SciClass cls = (SciClass)obj;
			return cls.getName();
		}

		if (obj instanceof SciPackage) {
			SciPackage pkg = (SciPackage)obj;
			return pkg.getName();
		}

		return "noname";
	}


	private static IdeProject getProject() {
		IdeProjectManager pmgr = IdeAccess.getProjectManager();
		IdeProject prj = pmgr.getActiveProject();

		return prj;
	}


	/**
	 * Picks a locale-specific file from the QA root directory first; for country "DE" that is
	 * qa_DE.properties. If that file does not exist, or the country is empty so the name becomes
	 * "qa_.properties", it falls back to qa.properties.
	 */
	private String getPropFileName() {
		String country = Locale.getDefault().getCountry();
		String fileName = new StringBuffer().append(TgUtils.getQaRootDir()).append(File.separator)
				.append("qa_").append(country).append(".properties")
				.toString();

		File file = new File(fileName);
		if (file.exists())
			return fileName;

		return new StringBuffer().append(TgUtils.getQaRootDir()).append(File.separator)
						.append("qa.properties")
						.toString();
	}


	/**
	 * Maps IDE elements of the context to model elements through their RwiElementService. Elements
	 * without that service, or whose service yields null, are skipped. A null context gives an
	 * empty array.
	 */
	private static RwiElement[] getRwiElementsFromContext(final IdeContext context) {
		if (context == null)
			return new RwiElement[0];

		IdeElement[] ideElements = context.getElements();
		Vector v = new Vector();
		for (int i = 0; i < ideElements.length; i++) {
			// The service class object is looked up on first use and cached in
			// rwiElementServiceClass for later calls.
			final RwiElementService rwiElementService =
				(RwiElementService)ideElements[i].getService(rwiElementServiceClass != null ? rwiElementServiceClass : (rwiElementServiceClass = QA.loadClass("com.cyrenia.openapi.ide.util.RwiElementService")));
			if (rwiElementService != null) {
				final RwiElement el = rwiElementService.getRwiElement();
				if (el != null)
					v.add(el);
			}
		}

		RwiElement[] rwiElements = new RwiElement[v.size()];
		for (int i = 0; i < v.size(); ++i)
			rwiElements[i] = (RwiElement)v.elementAt(i);

		return rwiElements;
	}


	private static void initDisabledIcons() {
		m_iconAudit = Utils.grayscaleIcon(QAIcons.ICON_PAGE_AUDIT);
		m_iconMetrics = Utils.grayscaleIcon(QAIcons.ICON_PAGE_METRICS);
	}


	public boolean isActivated() {
		return isActivated;
	}


	/**
	 * A missing key, or a missing resource table, yields the literal "none" rather than null.
	 */
	public static String loadString(String key) {
		String str = null;

		if (resources != null)
			str = resources.getProperty(key);

		if (str != null)
			return str;

		return "none";
	}


	static boolean openClsInDiagram(SciClass cls) {
		return openClsInDiagram(cls, null);
	}


	/**
	 * Goes from the class to its model node, to the containing package, to that package's physical
	 * diagram. It opens and activates the diagram, clears the selection, then scrolls to and
	 * selects the class. Each missing link returns false without a message; only the deleted case
	 * fills errMsgBuf. Any throwable in the chain also gives false.
	 */
	static boolean openClsInDiagram(SciClass cls, StringBuffer errMsgBuf) {
		if (cls.isDeleted()) {
			setErrMsg(errMsgBuf, "class has been deleted");
			return false;
		}

		RwiModel rwiModel = RwiModelAccess.getModel();

		try {
			RwiNode rwiNode = rwiModel.findNode(cls);
			if (rwiNode == null)
				return false;

			RwiPackage rwiPkg = rwiNode.getContainingPackage();
			if (rwiPkg == null)
				return false;

			RwiDiagram rwiDgrm = rwiPkg.getPhysicalDiagram();
			if (rwiDgrm == null)
				return false;

			IdeDiagramManager dmgr = IdeAccess.getDiagramManager();
			IdeDiagram dgrm = dmgr.openDiagram(rwiDgrm, true);
			dmgr.setActiveDiagram(dgrm);
			dgrm.unselectAll();

			IdeDiagramElement de = dgrm.findElement(rwiNode);
			if (de == null)
				return false;

			dgrm.scrollTo(de);
			dgrm.select(de);
		} catch (Throwable e) {
			return false;
		}

		return true;
	}


	static boolean openClsInEditor(SciClass cls, StringBuffer errMsgBuf) {
		return openElementInEditor(cls, errMsgBuf);
	}


	/**
	 * Succeeds only for a live element whose containing file is a readable, non-.class source
	 * file. It then selects text in the editor for that file.
	 */
	static boolean openElementInEditor(SciElement el, StringBuffer errMsgBuf) {
		if (el.isDeleted()) {
			setErrMsg(errMsgBuf, el.getQualifiedName() + " has been deleted");
			return false;
		}

		SciFile scif = null;

		try {
			scif = el.getContainingFile();
			if (scif == null || scif.getName() == null) {
				setErrMsg(errMsgBuf, "can't find source file for " + el.getQualifiedName());
				return false;
			}

			if (scif.getName().endsWith(".class")) {
				setErrMsg(errMsgBuf, scif.getName() + " is a binary file");
				return false;
			}
		} catch (Throwable e) {
			return false;
		}

		String fname = scif.getQualifiedName();
		if (fname == null || fname.length() == 0)
			return false;

		File fil = new File(fname);
		if (!fil.canRead()) {
			setErrMsg(errMsgBuf, "can't read file " + fname);
			return false;
		}

		IdeEditor edt = getFileEditor(fname);
		SciTextPositions tp = el.getPositions();
		int startOffset = tp.getStartOffset();
		int endOffset = tp.getEndOffset();

		// The selection is narrowed to the element's first line. With the element starting at
		// offset 100 and the next '\n' at 140, the selection runs from 100 to 141, including the
		// newline. Without a newline after the start, the element's own end offset is kept.
		String text = edt.getText();
		int idx = text.indexOf('\n', startOffset);
		if (idx != -1)
			endOffset = idx + 1;

		IdeEditorPositionConverter pc = edt.getPositionConverter();

		TextPosition startPos = pc.offsetToCell(startOffset);
		TextPosition endPos = pc.offsetToCell(endOffset);

		IdeEditorSelection esel = edt.getSelection("user");
		esel.setSelectionStart(startPos);
		esel.setSelectionEnd(endPos);

		return true;
	}


	/**
	 * Unlike openElementInEditor, this gives no message: an unreadable or .class file just returns
	 * false. The offsets are used as given.
	 */
	static boolean openFileInEditor(final String fileName,
					final int startOffset,
					final int endOffset) {
		if (!QA.canReadFile(fileName))
			return false;

		if (fileName.endsWith(".class"))
			return false;

		IdeEditor edt = getFileEditor(fileName);

		IdeEditorPositionConverter pc = edt.getPositionConverter();
		TextPosition startPos = pc.offsetToCell(startOffset);
		TextPosition endPos = pc.offsetToCell(endOffset);
		IdeEditorSelection esel = edt.getSelection("user");
		esel.setSelectionStart(startPos);
		esel.setSelectionEnd(endPos);

		return true;
	}


	static boolean openMbrInDiagram(SciMember mbr) {
		return openMbrInDiagram(mbr, null);
	}


	/**
	 * Works like openClsInDiagram, but after scrolling to the containing class node it looks up
	 * the member's own model element and selects that instead. So the class itself stays
	 * unselected.
	 */
	static boolean openMbrInDiagram(SciMember mbr, StringBuffer errMsgBuf) {
		if (mbr.isDeleted()) {
			setErrMsg(errMsgBuf, "member has been deleted");
			return false;
		}

		SciClass cls = mbr.getContainingClass();
		if (cls == null)
			return false;

		RwiModel rwiModel = RwiModelAccess.getModel();

		try {
			RwiNode rwiNode = rwiModel.findNode(cls);
			if (rwiNode == null)
				return false;

			RwiPackage rwiPkg = rwiNode.getContainingPackage();
			if (rwiPkg == null)
				return false;

			RwiDiagram rwiDgrm;
			rwiDgrm = rwiPkg.getPhysicalDiagram();
			if (rwiDgrm == null)
				return false;

			IdeDiagramManager dmgr = IdeAccess.getDiagramManager();
			IdeDiagram dgrm = dmgr.openDiagram(rwiDgrm, true);
			dmgr.setActiveDiagram(dgrm);
			dgrm.unselectAll();

			IdeDiagramElement de = dgrm.findElement(rwiNode);
			if (de == null)
				return false;

			dgrm.scrollTo(de);

			RwiElement rwiElem = rwiModel.findMember(mbr);
			de = dgrm.findElement(rwiElem);
			if (de == null)
				return false;

			dgrm.select(de);
		} catch (Throwable e) {
			return false;
		}

		return true;
	}


	static boolean openPkgInDiagram(SciPackage pkg) {
		return openPkgInDiagram(pkg, null);
	}


	/**
	 * Only opens and activates the package's physical diagram; nothing is selected. A missing
	 * model package or diagram, or any throwable, returns false.
	 */
	static boolean openPkgInDiagram(SciPackage pkg, StringBuffer errMsgBuf) {
		RwiModel rwiModel = RwiModelAccess.getModel();

		RwiPackage rwiPkg = null;
		try {
			rwiPkg = rwiModel.findPackage(pkg);
			if (rwiPkg == null)
				return false;

			RwiDiagram rwiDgrm = rwiPkg.getPhysicalDiagram();
			if (rwiDgrm == null)
				return false;

			IdeDiagramManager dmgr = IdeAccess.getDiagramManager();
			IdeDiagram dgrm = dmgr.openDiagram(rwiDgrm, true);

			dmgr.setActiveDiagram(dgrm);
		} catch (Throwable e) {
			return false;
		}

		return true;
	}


	/**
	 * Usage text for the command-line mode, printed to stdout; run returns right after printing
	 * it.
	 */
	private void printHelp() {
		System.out.println("QA Audit/Metrics. Copyright (c)2000 Acme Inc.");
		System.out.println("Usage:");
		System.out.println("  TgStarter -script:com.cyrenia.modules.qa.QA [options] PrjName");
		System.out.println("Valid options are:");
		System.out.println("  -?,-h,-help - print this usage message and exit");
		System.out.println("  -audit [out:file] [sort:[-]column] [cfg:optset] - run audit");
		System.out.println("    optset - file contaning previously saved set of options");
		System.out.println("             (default is current.adt)");
		System.out.println("    file   - output file (default out/audit)");
		System.out.println("    column - column name (prefixed by '-' specifies reversed order)");
		System.out.println("             may be either of: severity, abbreviation (default),");
		System.out.println("             explanation, element,item, file, line");
		System.out.println("  -metrics [out:file] [sort:[-]column] [cfg:optset] - run metrics");
		System.out.println("    optset - file contaning previously saved set of options");
		System.out.println("             (default is current.mts)");
		System.out.println("    file   - output file (default out/metrics)");
		System.out.println("    column - column name (prefixed by '-' specifies reversed order)");
		System.out.println("             may be either of: item (default) or abbr - metric abbreviation");
		System.out.println("  -pkg [pkg1 [pkg2 [...]]] - process packages");
		System.out.println("  -cls [cls1 [cls2 [...]]] - process classes");
		System.out.println("  -fmt:[tab|align|html] - output format; may be either of");
		System.out.println("    tab - separate columns by tabs (default)");
		System.out.println("    align - align columns with spaces");
		System.out.println("    html - generate HTML file");
		System.out.println("");
		System.out.println("Sets of options have the default extensions .adt for audit and .mts for metrics");
		System.out.println("If set file name contains no path, then it is searched at first in current ");
		System.out.println("directory, then in directory where settings are stored by default");
		System.out.println("(<together-home>/modules/com/cyrenia/modules/qa/config)");
	}


	/**
	 * Command-line mode. Options are parsed into locals, the chosen scope is stored in
	 * ChosenNodes, and the metrics sort column is resolved. Both output files are probed before
	 * any processing starts. Every error prints a message and returns without processing.
	 */
	public void run(IdeContext context) {
		boolean doAudit = false;
		boolean doMetrics = false;
		// Default output paths are under the IDE home directory; DlgExportTable later adds the
		// extension for the chosen format.
		String audit_out = ideMgr.getHomeDirectory() + File.separator + "out" + File.separator + "audit";
		int audit_sort_col = 1/*abbreviation*/;
		boolean audit_sort_asc = true;
		// Position in this array is the audit sort column index, so "abbreviation" (index 1) is
		// the default and "line" is 6.
		String[] audit_cols = { "severity", "abbreviation", "explanation", "element", "item", "file", "line", };
		String metrics_out = ideMgr.getHomeDirectory() + File.separator + "out" + File.separator + "metrics";
		int metrics_sort_col = 0/*metric item*/;
		String metrics_sort_col_name = "item";
		boolean metrics_sort_asc = true;

		SciPackage[] packages = null;
		SciClass[] classes = null;
		int format = 0/*tab*/;

		IdeProject prj = getProject();
		if (prj == null) {
			System.err.println("Project file is not specified.");
			return;
		}

		// load plugins
		pluginLdr.loadPlugins("audit");
		// Plugins are loaded before parsing, so any cfg: option handled below restores its options
		// after the plugins are in place.
		pluginLdr.loadPlugins("metrics");

		String arg;
		String[] args = ideMgr.getArguments();

		// Starts at index 1 and stops before the last argument, which is the project name in the
		// usage text.
		for (int i = 1; i < args.length - 1; ++i) {
			arg = args[i];
			char chr = arg.charAt(0);

			// An option must start with '/' or '-' and have at least one more character; anything
			// else, such as a bare "-", is rejected as unknown.
			if (arg.length() >= 2 && (chr == '/' || chr == '-')) {
				arg = arg.substring(1);

				if (arg.equals("?") || arg.equals("h") || arg.equals("help")) {
					printHelp();
					return;
				} else if (arg.equals("audit")) {
					if (!licAudit) {
						System.err.println("Audit is not available in the limited edition.");
						return;
					}

					doAudit = true;

					// The sub-arguments must appear in the order out:, sort:, cfg:, and each is
					// consumed (++i) only when its prefix matches. A sub-argument that does not
					// match is fetched again as the candidate for the next prefix. For example,
					// "-audit sort:-line" skips out:, then matches sort: with column "line", index
					// 6, in descending order.
					arg = getNextArg(args, i);
					if (arg != null && (arg.charAt(0) != '/' && arg.charAt(0) != '-')) {
						if (arg.startsWith("out:")) {
							audit_out = arg.substring(4);
							++i;
						}

						arg = getNextArg(args, i);
						if (arg != null && (arg.charAt(0) != '/' && arg.charAt(0) != '-')) {
							if (arg.startsWith("sort:")) {
								String column = arg.substring(5);
								if (column.charAt(0) == '-') {
									column = column.substring(1);
									audit_sort_asc = false;
								}

								audit_sort_col = -1;
								for (int c = 0; c < audit_cols.length; ++c) {
									if (audit_cols[c].equals(column)) {
										audit_sort_col = c;
										break;
									}
								}

								if (audit_sort_col < 0 || audit_sort_col > 6) {
									System.out.println("Sort audit. Column '" + column + "' is not available.");
									return;
								}

								++i;
							}

							arg = getNextArg(args, i);
							if (arg != null && (arg.charAt(0) != '/' && arg.charAt(0) != '-')) {
								if (arg.startsWith("cfg:")) {
									String setName = arg.substring(4);
									setName = Utils.addExtIfNeed(setName, "adt");
									// cfg: names get the .adt extension if they lack one, then are
									// resolved by adjustSettingsFileName. A failed load ends the
									// run.
									setName = adjustSettingsFileName(setName);
									if (!Audit.loadCfg(setName))
										return;

									Audit.holders.restoreOptionsForAll();
									++i;
								}
							}
						}
					}
				} else if (arg.equals("metrics")) {
					if (!licMetrics) {
						System.err.println("Metrics are not available in the limited edition.");
						return;
					}

					doMetrics = true;

					arg = getNextArg(args, i);
					if (arg != null && (arg.charAt(0) != '/' && arg.charAt(0) != '-')) {
						if (arg.startsWith("out:")) {
							metrics_out = arg.substring(4);
							++i;
						}

						arg = getNextArg(args, i);
						if (arg != null && (arg.charAt(0) != '/' && arg.charAt(0) != '-')) {
							if (arg.startsWith("sort:")) {
								String column = arg.substring(5);
								if (column.charAt(0) == '-') {
									column = column.substring(1);
									metrics_sort_asc = false;
								}

								// Only the name is stored here. It is resolved to an index after
								// Metrics.holders.adapt() below, because that index comes from the
								// holders.
								metrics_sort_col_name = column;
								++i;
							}

							arg = getNextArg(args, i);
							if (arg != null && (arg.charAt(0) != '/' && arg.charAt(0) != '-')) {
								if (arg.startsWith("cfg:")) {
									String setName = arg.substring(4);
									setName = Utils.addExtIfNeed(setName, "mts");
									setName = adjustSettingsFileName(setName);
									if (!Metrics.loadCfg(setName))
										return;

									Metrics.holders.restoreOptionsForAll();
									++i;
								}
							}
						}
					}
				} else if (arg.equals("pkg")) {
					int cnt = 0;
					// First pass counts the consecutive non-option arguments after -pkg. It stops
					// at the next option or at the project name, where getNextArg returns null. If
					// zero names are counted, it reports an error. For "-pkg a b -audit Prj", cnt
					// is 2.
					for (int j = i; j < args.length - 1; ++j) {
						arg = getNextArg(args, j);
						if (arg == null) {
							if (cnt == 0) {
								System.err.println("Specify package(s) after option '-pkg'.");
								return;
							}
							break;
						}

						chr = arg.charAt(0);
						if (chr != '/' && chr != '-')
							++cnt;
						else {
							if (cnt == 0) {
								System.err.println("Specify package(s) after option '-pkg'.");
								return;
							}
							break;
						}
					}

					packages = new SciPackage[cnt];
					SciModel model = SciModelAccess.getModel();
					// Second pass looks up each counted name in the "model" package namespace; one
					// unknown package ends the run. Afterwards i += cnt skips the consumed names.
					for (int k = 0, argIdx = i; k < cnt; ++k, ++argIdx) {
						arg = getNextArg(args, argIdx);
						SciPackage pkg = model.findPackage(arg, "model");
						if (pkg == null) {
							System.err.println("Can't find package '" + arg + "' in project.");
							return;
						}

						packages[k] = pkg;
					}

					i += cnt;
				} else if (arg.equals("cls")) {
					int cnt = 0;
					for (int j = i; j < args.length - 1; ++j) {
						arg = getNextArg(args, j);
						if (arg == null) {
							if (cnt == 0) {
								System.err.println("Specify class(es) after option '-cls'.");
								return;
							}
							break;
						}

						chr = arg.charAt(0);
						if (chr != '/' && chr != '-')
							++cnt;
						else {
							if (cnt == 0) {
								System.err.println("Specify class(es) after option '-cls'.");
								return;
							}
							break;
						}
					}

					classes = new SciClass[cnt];
					SciModel model = SciModelAccess.getModel();
					for (int k = 0, argIdx = i; k < cnt; ++k, ++argIdx) {
						arg = getNextArg(args, argIdx);
						// Class names are looked up in the active project's default language.
						SciClass cls = model.findClass(getCurrLang(), arg);
						if (cls == null) {
							System.err.println("Can't find class '" + arg + "' in project.");
							return;
						}

						classes[k] = cls;
					}

					i += cnt;
				} else if (arg.startsWith("fmt:")) {
					// The format code is passed to DlgExportTable as 0 tab, 1 align or 2 html.
					arg = arg.substring(4);
					if (arg.equals("tab"))
						format = 0;
					else if (arg.equals("align"))
						format = 1;
					else if (arg.equals("html"))
						format = 2;
					else {
						System.err.println("Invalid tag '" + arg + "' for '-fmt:' option.");
						return;
					}
				} else {
					System.err.println("Unknown option '" + args[i] + "'.");
					return;
				}

			} else {
				System.err.println("Unknown option '" + arg + "'.");
				return;
			}
		}

		// Packages come first, then classes, in one array handed to ChosenNodes.
		if (packages != null || classes != null) {
			int pkg_len = 0;
			if (packages != null)
				pkg_len = packages.length;

			int cls_len = 0;
			if (classes != null)
				cls_len = classes.length;

			SciObject[] objs = new SciObject[pkg_len + cls_len];
			int k = 0;
			for (int pkgIdx = 0; pkgIdx < pkg_len; ++pkgIdx)
				objs[k++] = packages[pkgIdx];
			for (int clsIdx = 0; clsIdx < cls_len; ++clsIdx)
				objs[k++] = classes[clsIdx];

			ChosenNodes.keep(objs);
		}
		else
			ChosenNodes.keep(new SciObject[] { null /*whole project*/ });

		Metrics.holders.adapt();

		// Metrics column 0 is the item column. An abbreviation maps to its holder index plus one.
		// So an abbreviation at holder index 3 sorts by column 4, and an empty name falls back to
		// 0.
		if (metrics_sort_col_name.equals("item"))
			metrics_sort_col = 0;
		else if (metrics_sort_col_name.length() > 0) {
			metrics_sort_col = Metrics.holders.getIdxByAbbreviation(metrics_sort_col_name, true);
			if (metrics_sort_col == -1) {
				System.out.println("Sort metrics. Column '" + metrics_sort_col_name + "' is not available.");
				return;
			}
			++metrics_sort_col;
		} else
			metrics_sort_col = 0;

		// This check comes after the scope and sort work, so an invalid metrics sort column is
		// reported even when neither mode was requested.
		if (!doAudit && !doMetrics) {
			System.err.println("Specify either option '-audit' or '-metrics', or both.");
			return;
		}

		if (doAudit) {
			// Both output files are probed before either job runs. The probe already creates them
			// empty, so an unwritable metrics file stops the run before any audit work is done.
			audit_out = DlgExportTable.addExtIfNeed(audit_out, format);
			StringBuffer msgBuffer = new StringBuffer();
			if (!QA.canCreateFile(audit_out, msgBuffer)) {
				System.out.println("Can't create audit output file '" + msgBuffer);
				return;
			}
		}

		if (doMetrics) {
			metrics_out = DlgExportTable.addExtIfNeed(metrics_out, format);
			StringBuffer msgBuffer = new StringBuffer();
			if (!QA.canCreateFile(metrics_out, msgBuffer)) {
				System.out.println("Can't create metrics output file " + msgBuffer);
				return;
			}
		}

		// Audit runs before metrics. An exception in either is printed, not rethrown, and it also
		// skips any metrics run still pending.
		try {
			if (doAudit) {
				System.out.println("Audit has been started"); System.out.flush();
				Audit.processProc();

				TblAuditResults tbl = new TblAuditResults();
				tbl.sortBy(audit_sort_col, audit_sort_asc);
				DlgExportTable.runGuiless(tbl, audit_out, format);
				System.out.println("Audit has been finished successfully");
			}

			if (doMetrics) {
				System.out.println("Metrics have been started"); System.out.flush();
				Metrics.processProc();

				TblMetricsResults tbl = new TblMetricsResults();
				tbl.keepChosenHolders();
				tbl.sortBy(metrics_sort_col, metrics_sort_asc);
				// The metrics tree is expanded from its root before export.
				tbl.expandAll(tbl.getTreeTableModel().getRoot());
				DlgExportTable.runGuiless(tbl, metrics_out, format);
				System.out.println("Metrics have been finished successfully");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return;
	}


	/**
	 * The save is handed to ideMgr's command queue. When the queued command runs, it saves
	 * whichever editor is active at that moment, if there is one.
	 */
	private static void saveFileInEditor() {
		ideMgr.addCommandToQueue(new Runnable() {
			public void run() {
				IdeEditorManager emgr = IdeAccess.getEditorManager();
				IdeEditor edt = emgr.getActiveEditor();
				if (edt != null)
					edt.save();
			}
		});
	}


	public void setActivated(boolean activated) {
		isActivated = activated;
	}


	/**
	 * A null buffer is allowed and silently ignored; otherwise the buffer's content is replaced by
	 * msg, not appended to.
	 */
	private static void setErrMsg(StringBuffer msgBuffer, String msg) {
		if (msgBuffer != null) {
			msgBuffer.setLength(0);
			msgBuffer.append(msg);
		}
	}


	/**
	 * Only clears the flag; registered commands stay and GrpListener hides them.
	 */
	public void shutdown() {
		setActivated(false);
	}


	/**
	 * Decodes backslash escapes \b, \f, \n, \r and \t. A backslash before any other character
	 * keeps that character, so "\\\\" gives one backslash and "\\x" gives "x". A trailing lone
	 * backslash is dropped.
	 */
	public static String stringConvert(String str) {
		StringBuffer sb = new StringBuffer();
		char c;
		int i;
		int len = str.length();
		boolean esc = false;

		for (i = 0; i < len; i += 1) {
			c = str.charAt(i);
			if (esc) {
				switch (c) {
					case 'b':
						c = '\b';		/* backspace */
						break;
					case 'f':
						c = 12;		/* form feed */
						break;
					case 'n':
						c = '\n';		/* newline */
						break;
					case 'r':
						c = '\r';		/* carriage return */
						break;
					case 't':
						c = '\t';		/* tab */
						break;
				}
				esc = false;
				sb.append(c);
			} else if (c == '\\')
				esc = true;
			else
				sb.append(c);   // c==' ' included
		}
		return sb.toString();
	}


	/**
	 * Status check for the QA group. While inactive, the group is hidden. For a non-Java project,
	 * the whole-project group is disabled and the popup group hidden. The popup group shows only
	 * when some chosen element is a class, package or class diagram. The Tools group is enabled
	 * only while a project is open.
	 */
	class GrpListener implements IdeCommandCheckListener {

		private boolean wholeProject;


		GrpListener(boolean wholeProject) {
			this.wholeProject = wholeProject;
		}


		public void checkStatus(IdeCommandEvent ev) {
			if (!QA.this.isActivated()) {
				ev.getCommandItem().setVisible(false);
				return;
			}

			String curLang = QA.getCurrLang();

			if (!curLang.equals("java")) {
				if (wholeProject)
					ev.getCommandItem().setEnabled(false);
				else
					ev.getCommandItem().setVisible(false);

				return;
			}

			if (!wholeProject) {
				boolean visible = false;

				RwiElement[] chosenElems = getRwiElementsFromContext(ev.getElementContext());
				for (int i = 0; i < chosenElems.length; i++) {
					RwiElement el = chosenElems[i];
					// Each context element is cast to RwiPropertyMap to read its shape type.
					final String shape = ((RwiPropertyMap)el).getProperty("$shapeType");
					if (shape.equals("Class") || shape.equals("Package") || shape.equals("ClassDiagram"))
						visible = true;
				}

				ev.getCommandItem().setVisible(visible);
				return;
			}

			ev.getCommandItem().setEnabled(projectOpened);
		}
	}


	/**
	 * Runs audit from a menu command. The license and the Java language are checked again at
	 * action time. Audit plugins are loaded, then either a single null entry (whole project) or
	 * the popup selection is stored in ChosenNodes before the dialog opens.
	 */
	static class AuditListener extends IdeCommandAdapter {

		private final QA qa;
		private boolean wholeProject;


		AuditListener(QA qa, boolean wholeProject) {
			this.qa = qa;
			this.wholeProject = wholeProject;
		}


		public void actionPerformed(IdeCommandEvent ev) {
			if (licAudit) {
				String curLang = getCurrLang();

				if (!curLang.equals("java")) {
					TgUtils.showMsgDlg("Audit is available only for Java project language.");
					return;
				}

				qa.pluginLdr.loadPlugins("audit");

				RwiElement[] chosenElems;
				if (wholeProject)
					chosenElems = new RwiElement[] { null /*whole project*/ };
				else
					chosenElems = getRwiElementsFromContext(ev.getElementContext());

				ChosenNodes.keep(chosenElems);

				Audit.createDialogue();
			} else {
				IdeLicenseAccess.showLimitedMessage();
			}
		}
	}


	/**
	 * Same flow as AuditListener, but with the metrics license flag, metrics plugins and the
	 * Metrics dialog.
	 */
	static class MetricsListener extends IdeCommandAdapter {

		private final QA qa;
		private boolean wholeProject;


		MetricsListener(QA qa, boolean wholeProject) {
			this.qa = qa;
			this.wholeProject = wholeProject;
		}


		public void actionPerformed(IdeCommandEvent ev) {
			if (licMetrics) {
				String curLang = getCurrLang();

				if (!curLang.equals("java")) {
					TgUtils.showMsgDlg("Metrics are available only for Java project language.");
					return;
				}

				qa.pluginLdr.loadPlugins("metrics");

				RwiElement[] chosenElems;
				if (wholeProject)
					chosenElems = new RwiElement[] { null /*whole project*/ };
				else
					chosenElems = getRwiElementsFromContext(ev.getElementContext());

				ChosenNodes.keep(chosenElems);

				Metrics.createDialogue();
			} else {
				IdeLicenseAccess.showLimitedMessage();
			}
		}
	}

	/**
	 * Base names with no extension; audit sets add .adt and metrics sets add .mts when given
	 * without one.
	 */
	public static final String CURRENT_CFG_FILE_NAME = "current";
	public static final String DEFAULT_CFG_FILE_NAME = "default";

	/**
	 * Cache for the RwiElementService class object; stays null until getRwiElementsFromContext
	 * first needs it.
	 */
	static Class rwiElementServiceClass;
}
