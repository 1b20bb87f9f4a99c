/*
 * Holds the PVCS integration's settings and runs PVCS command lines through an external launcher.
 * loadConfiguration reads the archive root, launcher path, archive suffix and each command's text
 * from the IDE properties, so it must run before the path helpers, buildArchiveTree or
 * createCommand, which read those fields. createCommand returns a command that wraps its line in a
 * launcher call, waits for it, and reads its output and errors back from temp files.
 * savedProperties records which property keys were read; the listener from registerConfigListener
 * reloads when one of them changes and invalidates the "PVCS" provider when the reload fails or a
 * key setting differs.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.vcs.VcsProviderException;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The controller class for the module, implementing a singleton pattern.  
 *
 */
public class PvcsProvider {
    /** The singleton instance */
    static public PvcsProvider instance = null;
    
    static public final String DEFAULT_ARC_SUFFIX = "-arc";
    /**
     * Put between the archive root and the archive subdirectory in every archive path built here;
     * with root C:\pvcs the archives tree is C:\pvcs\archives\.
     */
    static public final String ARCHIVES_DIR_NAME = "\\archives\\";

    private boolean debug = false;
    private String putCommand = null;
    private String getCommand = null;
    private String deleteCommand = null;
    private String logCommand = null;
    private String diffCommand = null;
    private String vcsCommand = null;
    /**
     * Set by loadConfiguration before validation, so it holds the new root even when that load
     * then throws; null before the first load.
     */
    private File   archiveRoot = null;
    private String databaseLocation = null;
    private String arcSuffix = null;
    /**
     * Launcher path after macro expansion, wrapped in double quotes; runProcess starts every
     * launcher command line with it.
     */
    private String quotedOistartPath = null;
    /**
     * Maps each property key read by loadConfiguration to its raw value before macro expansion;
     * the config listener reloads only for keys present here, so until the first load only events
     * with a null name are acted on.
     */
    private Hashtable savedProperties = new Hashtable();
    
    static public final String OISTART_PROPERTY = "vcs.option.cvs.oistart";
    static public final String DATABASE_LOCATION_PROPERTY = "vcs.pvcs.option.databaseLocation";
    static public final String DEBUG_PROPERTY = "vcs.pvcs.option.debug";
    static public final String PUT_PROPERTY = "vcs.pvcs.option.put";
    static public final String GET_PROPERTY = "vcs.pvcs.option.get";
    static public final String VDEL_PROPERTY = "vcs.pvcs.option.vdel";
    static public final String VDIFF_PROPERTY = "vcs.pvcs.option.vdiff";
    static public final String VLOG_PROPERTY = "vcs.pvcs.option.vlog";
    static public final String VCS_PROPERTY = "vcs.pvcs.option.vcs";
    static public final String ARC_SUFFIX_PROPERTY = "vcs.pvcs.option.arcSuffix";

    static public final String DEFAULT_PUT_COMMAND = "put -y";
    static public final String DEFAULT_GET_COMMAND = "get -y";
    static public final String DEFAULT_VDEL_COMMAND = "vdel -y";
    static public final String DEFAULT_VDIFF_COMMAND = "vdiff";
    static public final String DEFAULT_VLOG_COMMAND = "vlog";
    static public final String DEFAULT_VCS_COMMAND = "vcs";

    /**
     * Last validation failure from loadConfiguration, or null after a load that passed all checks.
     */
    private VcsProviderException initError = null;
    
    /**
     * Builds root + \archives\ + archiveDir + basename + suffix in quotes, adding File.separator
     * only when archiveDir doesn't already end in it or '/'; e.g. root C:\pvcs, dir proj, basename
     * A.java and suffix -arc give "C:\pvcs\archives\proj\A.java-arc" on Windows.
     */
    public String quotedArchivePath(String basename, String archiveDir) {
        return "\"" + archiveRoot + ARCHIVES_DIR_NAME + archiveDir
            + (archiveDir.endsWith(File.separator) || archiveDir.endsWith("/") ? "" : File.separator) 
            + basename + arcSuffix + "\"";
    }

    /**
     * Same archive path as quotedArchivePath, followed inside the quotes by the working file in
     * parentheses; e.g. directory C:\src gives ...\proj\A.java-arc(C:\src\A.java).
     */
    public String quotedArchiveWithTarget(String basename, String archiveDir, File directory) {
        return "\"" + archiveRoot + ARCHIVES_DIR_NAME + archiveDir
            + (archiveDir.endsWith(File.separator) || archiveDir.endsWith("/") ? "" : File.separator) 
            + basename + arcSuffix + "(" + directory.getAbsolutePath() + File.separator + basename + ")\"";
    }

    /**
     * Wraps the working file path directory + File.separator + basename in double quotes so it
     * stays one argument.
     */
    public String quotedFileInFolder(String basename, File directory) {
        return "\"" + directory + File.separator + basename + " " + "\"";
    }

    /**
     * Builds a quoted wildcard for every archive with the configured suffix in one archive
     * subdirectory, joined by a literal backslash, with the target directory in parentheses; e.g.
     * dir proj and C:\src give "C:\pvcs\archives\proj\*-arc(C:\src)".
     */
    public String quotedArchiveWildcard(File directory, String archiveDir) {
        return "\"" + archiveRoot + ARCHIVES_DIR_NAME + archiveDir + "\\" + "*" + arcSuffix + "(" + directory.getAbsolutePath() + ")\"";
    }

    /**
     * Shows content in a modal dialog with OK and help buttons; the call returns only after the
     * dialog closes, since setVisible on a modal dialog blocks until it is disposed.
     */
    public void showTextDialog(String title, String prompt, String content) {
        IdeWindowManager mgr = IdeAccess.getWindowManager();
        final JDialog dialog = mgr.createDialog(null);
        dialog.setModal(true);
        dialog.setTitle(title);
        dialog.getContentPane().setLayout(new BorderLayout(2, 2));
        ((JPanel) dialog.getContentPane()).setBorder(
                BorderFactory.createEmptyBorder(10, 10, 10, 10));
        dialog.getContentPane().add(new JLabel(prompt, JLabel.LEFT), BorderLayout.NORTH);

        JTextComponent hunkView = new JTextArea();
        hunkView.setText(content);

        // The fixed preferred size keeps pack() from sizing the dialog to the text area's full
        // text size.
        dialog.getContentPane().add(new JScrollPane(hunkView) {
            public Dimension getPreferredSize() {
                return new Dimension(300, 300);
            }
        }, BorderLayout.CENTER);
 
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());
        AbstractButton ok = mgr.setupStandardButton(null, "ok");

        panel.add(ok);
        panel.add(mgr.setupStandardButton(null, "help"));
        dialog.getContentPane().add(panel, BorderLayout.SOUTH);

        // OK disposes the dialog, which ends the blocking setVisible call below.
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        dialog.pack();
        dialog.setVisible(true);
    }

    /**
     * Fills archiveNode with the directory tree under root\archives\; archiveRoot must already be
     * set by loadConfiguration, or getAbsolutePath is called on null.
     */
    public void buildArchiveTree(DefaultMutableTreeNode archiveNode) {
        addSubdirectories(archiveNode, new File(archiveRoot.getAbsolutePath() + ARCHIVES_DIR_NAME));
    }
    
    /**
     * Adds one child node per subdirectory of dir, named by its plain name, and recurses
     * depth-first in the order File.list returns; plain files are skipped, and a null list, as for
     * a missing or unreadable directory, adds nothing.
     */
    public void addSubdirectories(DefaultMutableTreeNode node, File dir) {
        String children[] = dir.list();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                File child = new File(dir, children[i]);
                if (child.isDirectory()) {
                    DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(children[i]);
                    node.add(newNode);
                    addSubdirectories(newNode, child);
                }
            }
        }
    }
    
    public String getArcSuffix() {
        return arcSuffix;
    }
    /**
     * Resolves archiveName relative to root\archives\ without checking that the file exists.
     */
    public File getArchiveFile(String archiveName) {
        return new File(archiveRoot.getAbsolutePath() + ARCHIVES_DIR_NAME + archiveName);
    }
    public String getDeleteCommand() {
        return deleteCommand;
    }
    public String getDiffCommand() {
        return diffCommand;
    }
    public String getGetCommand() {
        return getCommand;
    }
    /**
     * Creates the singleton on first call and registers its config listener once, at creation; the
     * configuration is not loaded here.
     */
    public static PvcsProvider getInstance() {
        if (instance == null) {
            instance = new PvcsProvider();
            instance.registerConfigListener();
        }
        return instance;
    }
    /**
     * Returns the initError.
     * @return VcsProviderException
     */
    public VcsProviderException getInitError() {
        return initError;
    }
    public String getLogCommand() {
        return logCommand;
    }
    public String getPutCommand() {
        return putCommand;
    }
    public String getVcsCommandValue() {
        return vcsCommand;
    }
    /**
     * Reads every setting with its default, stores each raw value in savedProperties and assigns
     * the fields, then validates; the fields keep the new values even when it throws.
     */
    public void loadConfiguration() throws VcsProviderException {
        this.initError = null;
        IPropertiesRO mgr = (IPropertiesRO) IdeAccess.getConfigManager();

        String s = mgr.getProperty(DEBUG_PROPERTY, "false");
        savedProperties.put(DEBUG_PROPERTY, s);
        // Debug is only switched on here; when the property is false, a previous true stays in
        // effect.
        if (s != null && "true".equalsIgnoreCase(s)) 
            setDebug(true);
            
        String location = mgr.getProperty(DATABASE_LOCATION_PROPERTY, "");
        savedProperties.put(DATABASE_LOCATION_PROPERTY, location);
        
        // Macros are expanded after the raw value is saved, so savedProperties keeps the
        // unexpanded text while databaseLocation and archiveRoot get the expanded path.
        location = IdeManagerAccess.getManager().expandMacros(null, location);
        File pvcsRoot = new File(location);

        String oistartPath = mgr.getProperty(OISTART_PROPERTY, "");
        savedProperties.put(OISTART_PROPERTY, oistartPath);

        oistartPath = IdeManagerAccess.getManager().expandMacros(null, oistartPath);
        File oistart = new File(oistartPath);
        this.quotedOistartPath = "\"" + oistartPath + "\"";

        this.databaseLocation = location;
        this.archiveRoot = pvcsRoot;

        arcSuffix = mgr.getProperty(ARC_SUFFIX_PROPERTY, DEFAULT_ARC_SUFFIX);
        savedProperties.put(ARC_SUFFIX_PROPERTY, arcSuffix);
        
        putCommand = mgr.getProperty(PUT_PROPERTY, DEFAULT_PUT_COMMAND);
        savedProperties.put(PUT_PROPERTY, putCommand);
        
        getCommand = mgr.getProperty(GET_PROPERTY, DEFAULT_GET_COMMAND);
        savedProperties.put(GET_PROPERTY, getCommand);

        deleteCommand = mgr.getProperty(VDEL_PROPERTY, DEFAULT_VDEL_COMMAND);
        savedProperties.put(VDEL_PROPERTY, deleteCommand);

        diffCommand = mgr.getProperty(VDIFF_PROPERTY, DEFAULT_VDIFF_COMMAND);
        savedProperties.put(VDIFF_PROPERTY, diffCommand);

        logCommand = mgr.getProperty(VLOG_PROPERTY, DEFAULT_VLOG_COMMAND);
        savedProperties.put(VLOG_PROPERTY, logCommand);

        vcsCommand = mgr.getProperty(VCS_PROPERTY, DEFAULT_VCS_COMMAND);
        savedProperties.put(VCS_PROPERTY, vcsCommand);

        // The checks run in sequence and each failure overwrites initError, so the last failing
        // check decides the message; e.g. an empty launcher path also fails the exists check, so
        // "Launcher does not exist" is thrown.
        if (location == null || location == "")
            initError = new VcsProviderException("PVCS archive directory must be specified");

        if (!pvcsRoot.exists() || !pvcsRoot.isDirectory())
            initError =  new VcsProviderException(
                    "PVCS Archive directory does not exist: " + pvcsRoot.getAbsolutePath());
            
        if (oistartPath == null || oistartPath == "")
            initError = new VcsProviderException("Path to the launcher must be specified");
        if (!oistart.exists())
            initError = new VcsProviderException(
                    "Launcher does not exist: " + oistart.getAbsolutePath());

        if (getInitError() != null) {
            throw getInitError();
        }
    }
    
    /**
     * Returns a new command whose line starts with command; addArgument adds no quoting, so a path
     * containing spaces must be quoted beforehand, e.g. with quotedArchivePath. Each returned
     * object keeps its own line, output, errors and return code.
     */
    public PvcsCommand createCommand(final String command) {
        return new PvcsCommand() {
            private StringBuffer commandLine = null;
            private StringBuffer output = null;
            private StringBuffer errors = null;
           	private int returnCode = -1;
            {
                this.commandLine = new StringBuffer(command);
            }
           
            // Null or empty input becomes a single space, and CR and LF become spaces, so the
            // value cannot break the line; e.g. "fix\r\nbug" becomes "fix  bug".
            public String sanitize(String s) {
                if (s == null || s.length() == 0) s = " ";
                s = s.replace('\n', ' ').replace('\r', ' ');
                return s;
            }
            
            // Writes content to a fresh IDE temp file name and returns that file; the writer is
            // closed even when write fails, and an IOException is logged in debug mode and
            // rethrown as VcsProviderException.
            public File writeToTempFile(String content) throws VcsProviderException {
                File temp = new File(IdeAccess.getIdeManager().getTempFile());
                try {
                    Writer out = new BufferedWriter(new FileWriter(temp));
                    try {
                        out.write(content);
                    } finally {
                        out.close();
                    }
                    return temp;
                } catch (IOException ie) {
                    if (debug)
                        ConsoleLog.getInstance().log("PVCS tools: <debug> Error piping to file: " + temp.getAbsolutePath());
                    throw new VcsProviderException("IOException writing to file:" + temp.getAbsolutePath());
                }
            }

            // Appends a space and arg to the line unchanged; no quoting or sanitizing happens
            // here.
            public void addArgument(String arg) {
                commandLine.append(" ");
                commandLine.append(arg);
            }
            
            // Runs the command and logs success or failure with the error text; a nonzero code is
            // only logged, not thrown, so callers that need the result check getReturnCode.
            public void executeAndReport(String description) throws VcsProviderException {
                runProcess();
                if (getReturnCode() == 0) {
                    ConsoleLog.getInstance().log(1, "PVCS tools: Succeed: " + description);
                } else {
                    ConsoleLog.getInstance().log("PVCS tools: Failed: " + description);
                    ConsoleLog.getInstance().log("PVCS tools:  " + getErrors());
                }
            }

            // Runs the line through the launcher and waits for it, then reads the output and error
            // files the launcher was told to write into output and errors, deleting each file
            // after reading it.
            public void runProcess() throws VcsProviderException {
                File outputFile   = new File(IdeAccess.getIdeManager().getTempFile() + ".out");
                File errorFile   =  new File(IdeAccess.getIdeManager().getTempFile() + ".err");
                
                // Fresh buffers on each run, so results from an earlier run of this object are
                // dropped.
                errors  = new StringBuffer();
                
                output = new StringBuffer();
             
                // E.g. launcher C:\t\oistart.exe and line vlog x give "C:\t\oistart.exe" -min -r
                // -retcode -o "<tmp1>.out" -e "<tmp2>.err" vlog x.
                StringBuffer actualCommand = new StringBuffer(quotedOistartPath);
                actualCommand.append(" -min -r -retcode");
                actualCommand.append(" -o ");
                actualCommand.append("\"" + outputFile.getAbsolutePath() + "\"");
                actualCommand.append(" -e ");
                actualCommand.append("\"" + errorFile.getAbsolutePath() + "\" ");
                actualCommand.append(commandLine);
                
                // Stays EXIT_NONE if waitFor is interrupted or exec fails.
                returnCode = EXIT_NONE;    // until we're done

                try {
                    if (debug) {
                        ConsoleLog.getInstance().log("PVCS tools: <debug> Executing command: " + commandLine.toString());
                        ConsoleLog.getInstance().log("PVCS tools: <debug> Actual command: " + actualCommand.toString());
                    }
                    Process p = Runtime.getRuntime().exec(actualCommand.toString());
                    try {
                        returnCode = p.waitFor();
                    } catch (InterruptedException iex) {
                        if (debug)
                            ConsoleLog.getInstance().log("PVCS tools: <debug> Process interrupted executing command: " + toString());
                        throw new VcsProviderException("InterruptedException during execution of command:"
                                                        + toString());
                    } finally {
                        // Runs whether waitFor returned or was interrupted: the pipes are closed
                        // and the process destroyed.
                        p.getOutputStream().close();
                        p.getInputStream().close();
                        p.getErrorStream().close();
                        p.destroy();
                    }

                    // Read the launcher's output file
                    if (outputFile.exists()) {
                        Reader reader = new BufferedReader(new FileReader(outputFile));
                        try {
                            for (int ch = reader.read(); ch != -1; ch = reader.read()) {
                                output.append((char) ch);
                            }
                        } finally {
                            reader.close();
                        }

                        if (debug) {
                            ConsoleLog.getInstance().log("PVCS tools: <debug> Output: " + output.toString());
                        }

                        outputFile.delete();
                    }
                    
                    // Read the launcher's error file
                    if (errorFile.exists()) {
                        Reader reader = new BufferedReader(new FileReader(errorFile));
                        StringBuffer error = new StringBuffer();
                        try {
                            for (int ch = reader.read(); ch != -1; ch = reader.read()) {
                                errors.append((char) ch);
                            }
                        } finally {
                            reader.close();
                        }
                        
                        if (debug) {
                            ConsoleLog.getInstance().log("PVCS tools: <debug> Errors: " + errors.toString());
                        }

                        errorFile.delete();
                    }
                    
                    if (debug) {
                        ConsoleLog.getInstance().log("PVCS tools: <debug> Return code: "
                                + returnCode);
                    }
                } catch (IOException iex) {
                    if (debug)
                        ConsoleLog.getInstance().log("PVCS tools: <debug> Error executing command: " + toString());
                    // Exec and file-reading failures both end here, reported with the logical
                    // command line rather than the launcher line.
                    throw new VcsProviderException("IOException during execution of command:"
                                                    + toString());
                }
            }
            public String getCommandLine() {
                return commandLine.toString();
            }
            // errors and output are null until runProcess has run once, so these getters need a
            // prior run.
            public String getErrors() {
                return errors.toString();
            }
            public String getOutput() {
                return output.toString();
            }
            public int getReturnCode() {
                return returnCode;
            }
            public String toString() {
                return getCommandLine();
            }
        };
    }

    public void setDebug(boolean b) {
        debug = b;
    }

    /**
     * Listens to IDE property changes; a change to a key in savedProperties, or one with no name,
     * reloads the configuration and may invalidate the PVCS provider.
     */
    public void registerConfigListener() {
        IPropertiesRO mgr = (IPropertiesRO) IdeAccess.getConfigManager();
        mgr.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    // A null property name is treated as a change to a watched property.
                    String name = e.getPropertyName();
                    if (name == null || savedProperties.get(name) != null) {
                        IPropertiesRO mgr = (IPropertiesRO) IdeAccess.getConfigManager();
                        // Detached while reloading and reattached afterwards, so no change event
                        // reaches this listener during loadConfiguration.
                        mgr.removePropertyChangeListener(this);
                        boolean badConfig = false;
                        boolean loadedConfig = false;
                        // The previous expanded location and vcs command, compared after the
                        // reload.
                        String oldLocation = databaseLocation;
                        String oldVcs = vcsCommand;
                        try {
                            loadConfiguration();
                            loadedConfig = true;
                        } catch (VcsProviderException ex) {
	                        badConfig = true;
                        }
                        if (databaseLocation == null || 
                                !databaseLocation.equals(oldLocation)) {
                            badConfig = true;
                        }
                        if (vcsCommand == null || 
                                !vcsCommand.equals(oldVcs)) {
                            badConfig = true;
                        }
                        mgr.addPropertyChangeListener(this);
                        // This equals badConfig, since a failed load has already set it: the
                        // provider is invalidated when the reload throws or the location or vcs
                        // command differs, e.g. location C:\a changed to C:\b even when the new
                        // archive tree is valid.
                        if ((badConfig && loadedConfig) || !loadedConfig) { 
                            VcsProviderRegistryAccess.getRegistry().invalidateProvider("PVCS");
                        }
                    }
		        }
		    });
    }
    /**
     * Static accessors that read the private fields of a given instance.
     */
    public static String getDatabaseLocation(PvcsProvider m) {
        return m.databaseLocation;
    }
    
    public static String getVcsCommand(PvcsProvider m) {
        return m.vcsCommand;
    }
    
    public static boolean isDebug(PvcsProvider m) {
        return m.debug;
    }
    
    public static String getQuotedOistartPath(PvcsProvider m) {
        return m.quotedOistartPath;
    }
    
    /**
     * Returns the live table, not a copy; changing it changes which events trigger a reload.
     */
    public static Hashtable getSavedProperties(PvcsProvider m) {
        return m.savedProperties;
    }
}
