package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.patches.Environment;
import com.cyrenia.patches.Workarounds;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.tools.FilePathUtil;
import com.cyrenia.util.BrowserLauncher;

import java.io.File;
import java.io.IOException;

/**
 * Launches external applications and opens documents in external viewers.
 *
 */
public class ExternalViewerLauncher implements ExternalViewer {

    /** prefix for temporary files */
    public final static String TEMP_FILE_PREFIX = "__OUT";
    /** suffix for temporary files */
    public final static String TEMP_FILE_SUFFIX = ".TMP";
    /** key in the config file which overrides the temp file directory */
    public final static String TEMP_DIR_PROPERTY = "together.tempDir";
    /** key in the config file which overrides the executable to open documents
     * in an external browser. */
    public final static String OPENER_PROPERTY = "together.externalOpener";

    /** option to run external tool */
    public final static String RUN_OPTION = "-r ";
    /** option to specify a file in an external tool. */
    public final static String FILE_OPTION = "-f ";

    /** option to open documents with appropriate application. (Windows only) */
    public static String NORMAL_OPTION = " -normal ";

    /** Temporary directory */
    public String tempDir;
    /** Default opener command */
    public String openerPath;

    /**
     * Constructs external launcher object.
     *
     * @param installDir Installation directory
     * @param javaByteCode not used
     */
    public ExternalViewerLauncher(String installDir, boolean javaByteCode) {

        // if we find an external opener within the distribution use this
        // on (provided the configuration knows not better...)
        String opener = "bin/unix/oistart";

        // OS/2 and Windows each replace the Unix default; Windows is checked last, so it wins if
        // both flags were ever set.
        if (Environment.isOS2) {
            opener = "bin/os2/oistart.exe";
        }
        if (Environment.isWindows) {
            opener = "bin/win32/oistart";
        }

        // The relative path is written with forward slashes and converted here so it resolves
        // under installDir on every platform.
        opener = opener.replace('/', File.separatorChar);
        File openerFile = new File(installDir, opener);
        openerPath = openerFile.getAbsolutePath();

        String tempDir = System.getProperty("java.io.tmpdir");

        // Only when the JVM reports no temp directory are these defaults used; on a platform that
        // is neither Windows nor Unix, tempDir stays null.
        if (tempDir == null) {
            if (Environment.isWindows) {
                tempDir = "C:/TEMP";
            }
            if (Environment.isUnix) {
                tempDir = "/tmp";
            }
        }

        this.tempDir = tempDir;

        try {
            String userhome = System.getProperty("user.home");
            // A missing directory is created; if that fails, the user's home directory is used as
            // the temp directory.
            if (!new File(this.tempDir).exists()) {
                System.err.println("Error:Temporary files directory "
                                   + this.tempDir + " doesn`t exist");
                if (new File(this.tempDir).mkdirs()) {
                    System.err.println("Information: Created "
                                       + this.tempDir);
                } else {
                    System.err.println("Error:Unable to create "
                                       + this.tempDir);
                    this.tempDir = userhome;
                    System.err.println("Error:Using "
                                       + this.tempDir + " as temporary files directory");
                }
            }
        } catch (Exception e) {
            System.err.println("Error:Unable to create "
                               + this.tempDir);
        }

        // NORMAL_OPTION is static, so constructing any launcher on a non-Windows platform clears
        // it for every instance.
        if (!Environment.isWindows) {
            NORMAL_OPTION = "";
        }
    }

    /**
     * Launches an external tool.
     *
     * @param args Arguments
     * @return the resulting process instance
     */
    public Process launch(String args) {
        // Same as launch with no file attached, so no FILE_OPTION is added.
        return launch(args, null);
    }

    /**
     * Launches an external tool with a file attached.
     *
     * @param args Arguments
     * @param filename The name of the document to be displayed with external
     * application
     * @return Process instance representing the external process
     */
    public Process launch(String args, String filename) {
        StringBuffer cmd = new StringBuffer();

        // add launcher command
        cmd.append(getOpenerCommand());

        // add run option
        cmd.append(" ");
        cmd.append(RUN_OPTION);
        if (filename != null) {
            // add file, quoted if it contains blanks
            cmd.append(" ");
            cmd.append(FILE_OPTION);
            // Only blanks cause quoting; a filename that already contains quotes is appended as it
            // is.
            boolean useQuotes = (filename.indexOf(" ") >= 0);
            if (useQuotes) {
                cmd.append("\"");
            }
            cmd.append(filename);
            if (useQuotes) {
                cmd.append("\"");
            }
        }
        cmd.append(" ");
        cmd.append(args);

        try {
            // Runtime.exec(String[]) does not split arguments, so quoted blanks are kept by
            // splitCommandLine; the quotes that grouped them are dropped, since exec passes
            // arguments as they are.
            String[] commands = splitCommandLine(cmd.toString());

            // exec external tool if allowed
            if (Workarounds.canExecExternalTool()) {
                // When the workaround forbids external tools, null is returned, the same result as
                // an I/O failure, so callers must handle null.
                return Runtime.getRuntime().exec(commands);
            } else {
                return null;
            }
        } catch (IOException ioe) {
            Diagnostic.trace("application", ioe);
            // The failure is shown to the user as well as traced; the exception does not reach the
            // caller.
            IdeMessageManagerAccess.printMessage(
                3, "Error occured during tool execution "
                + ioe.getMessage());
            return null;
        }
    }

    /**
     * Launches an external application using the
     * system's default application for the specified filename.
     *
     * @param filename The name of the document to be displayed with external
     * application
     * @return Process instance representing the external process
     */
    public Process launchNormal(String filename) {
        return launchNormal("", filename);
    }

    /**
     * Launches an external application using the
     * system's default application for the specified filename.
     *
     * @param args Arguments
     * @param filename The filename of the file to be displayed with external
     * application
     * @return Process instance representing the external process
     */
    public Process launchNormal(String args, String filename) {
        // On non-Windows platforms NORMAL_OPTION is empty, so this behaves like a plain launch.
        return launch(NORMAL_OPTION + args, filename);
    }

    /**
     * Returns the command line for opening an external viewer.
     * This is initialized either with the built
     * in oistart or the value of the configuration option OPENER_PROPERTY.
     *
     * @return the command line string
     */
    public String getOpenerCommand() {

        // The configured OPENER_PROPERTY overrides openerPath, and path macros in it are expanded
        // when a ToolLauncher is available. Without a config, openerPath is used unexpanded.
        String command = openerPath;

        if (ConfigAccess.getConfig() != null) {

            command = ((IPropertiesRO) ConfigAccess.getConfig()).
                      getProperty(OPENER_PROPERTY, command);

            if (command != null) {
                // expand
                ToolLauncher tl = ToolLauncherAccess.getLauncher();
                if (tl != null) {
                    String expanded = tl.expandPath(new IdeContextDefault(), command);
                    if (expanded != null) {
                        command = expanded;
                    }
                }
            }
        }

        // command must be non-null here; a null openerPath with no config, or a null property
        // value, would throw NullPointerException.
        if (command.indexOf(" ") >= 0) {
            // in case of blanks in path, quote it
            StringBuffer cmd = new StringBuffer();
            cmd.append("\"");
            cmd.append(command);
            cmd.append("\"");
            return cmd.toString();
        }
        return command;
    }

    /**
     * Provides a good name for a new temporary file.
     * Searches for a name made of the prefix, a number and the suffix
     * that does not exist yet.
     *
     * @return absolute path of the temporary file
     */
    public String nextTempFilePath() {
        int number = 0;

        // Unlike getOpenerCommand, this assumes a config is present; a null config throws
        // NullPointerException.
        String dirname = ((IPropertiesRO) ConfigAccess.getConfig()).
                         getProperty(TEMP_DIR_PROPERTY, this.tempDir);
        if (dirname == null) {
            dirname = System.getProperty("user.home");
        }
        File dir = new File(dirname);

        // search free temp file
        File file = new File(dir, TEMP_FILE_PREFIX + number + TEMP_FILE_SUFFIX);
        // The search counts up from __OUT0.TMP. For example, if 0 and 1 exist, __OUT2.TMP is
        // returned. The file is not created, so two callers can receive the same name.
        while (file.exists()) {
            number++;
            file = new File(dir,
                            TEMP_FILE_PREFIX + number + TEMP_FILE_SUFFIX);
        }

        return FilePathUtil.getCanonicalPath(file.getAbsolutePath());
    }

    /**
     * Opens a link in an external viewer.
     *
     * @param urlStr String containing the url to be opened in an external viewer
     */
    public void openExternal(String urlStr) {
        // On Mac the URL goes to BrowserLauncher; elsewhere the opener command is run with the URL
        // as its argument.
        if (!Environment.isMac) {
            StringBuffer cmd = new StringBuffer();

            // add launcher command
            cmd.append(getOpenerCommand());
            cmd.append(" ");

            // add file, quoted if it contains blanks
            boolean useQuotes = (urlStr.indexOf(" ") >= 0);
            if (useQuotes) {
                cmd.append("\"");
            }
            cmd.append(urlStr);
            if (useQuotes) {
                cmd.append("\"");
            }

            try {
                if (Workarounds.canOpenExternalViewer()) {
                    // split as launch splits, so a quoted launcher path or URL with blanks stays
                    // one argument
                    Runtime.getRuntime().exec(splitCommandLine(cmd.toString()));
                }
            } catch (IOException ioe) {
                Diagnostic.trace("application", ioe);
            }
        } else {
            try {
                BrowserLauncher.openURL(urlStr);
            } catch (IOException ioe) {
                Diagnostic.trace("application", ioe);
            }
        }
    }

    /**
     * Opens the specified url in the external viewer,
     * stipping fragments from it. Fragments are internal references in HTML documents.
     *
     * @param urlString String containing the url to be opened in an external viewer
     */
    public void openUrlIgnoringFragment(String urlString) {
        // strip anchor/bookmark info
        int index = urlString.lastIndexOf("#");
        // Everything from the last '#' on is dropped. For example, "a.html#x" becomes "a.html".
        if (index >= 0) {
            urlString = urlString.substring(0, index);
        }
        openExternal(urlString);
    }

    /**
     * Splits a command line into arguments at blanks; blanks inside quotes
     * do not split.
     */
    private String[] splitCommandLine(String str) {
        int q, space;
        Array stringArray = new Array();

        // Each pass consumes one token from the front of str and trims the rest, until str is
        // empty.
        while (!str.equals("")) {
            q = str.indexOf("\"");
            space = str.indexOf(" ");

            // A blank that comes before any quote ends a plain token.
            if ((space < q) || (q == -1)) {
                if (space != -1) {
                    String tmp = str.substring(0, space).trim();
                    if (!tmp.equals("")) {
                        stringArray.add(tmp);
                    }
                    str = str.substring(space + 1, str.length()).trim();
                }
            }
            if (space == -1) {
                if (!str.equals("")) {
                    stringArray.add(str);
                }
                // while loop stops here
                str = "";
            }
            // A quote before the blank: the scan skips over quote pairs until it reaches a blank
            // outside them. An unmatched quote splits at the next blank.
            if (q < space) {
                while ((q < space) && (q != -1)) {
                    int qq = str.indexOf("\"", q + 1);
                    if ((qq == -1) && (space != -1)) {
                        String tmp = str.substring(0, space).trim();
                        if (!tmp.equals("")) {
                            stringArray.add(tmp);
                        }
                        str = str.substring(space + 1, str.length()).trim();
                        break;
                    }
                    // A blank at index 0 after a closing quote is ignored so that the next pair
                    // can be scanned.
                    q = str.indexOf("\"", qq + 1);
                    space = str.indexOf(" ", qq + 1);
                    if (((space < q) && (space != -1))
                        || ((space != -1) && (space != 0) && (q == -1))) {
                        String tmp = str.substring(0, space).trim();
                        if (!tmp.equals("")) {
                            stringArray.add(tmp);
                        }
                        str = str.substring(space + 1, str.length()).trim();
                        break;
                    }
                    if (space == -1) { // while loop stops here
                        if (!str.equals("")) {
                            stringArray.add(str);
                        }
                        str = "";
                    }
                }
            }
        }
        String[] stringArray2 = new String[stringArray.size()];
        for (int i = 0; i < stringArray.size(); i++) {
            stringArray2[i] = (String) stringArray.at(i);
            // Tokens are trimmed again because quoted segments keep their edge blanks until now.
            stringArray2[i] = stringArray2[i].trim().replace("\"", "");
        }
        return stringArray2;
    }

    /**
     * Overrides the default executable to open documents in an external viewer.
     *
     * @param command
     *            the new executable command
     */
    public void setOpenerPath(String command) {
        openerPath = command;
    }
}
