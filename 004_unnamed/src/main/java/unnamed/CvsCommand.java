/*
 * Builds a full CVS command line as a string from per-instance fields and from the static option
 * tables held by CvsOptions. loadConfig, through loadSettings, fills the static executable, server
 * and cvsRoot that toString reads, so it must run before commands are rendered. Most setters write
 * slot 1 of a shared {flag, value} array in those tables rather than the instance, so their effect
 * carries over to every command built afterwards until changed again. parseStatus is separate: it
 * turns the text printed by a status command into FileStatus entries with numeric codes and
 * writability bits.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.vcs.VcsProviderException;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class builds the whole CVS command line
 */
public class CvsCommand {
    /**
     * toString takes the first space-separated token of this as the key into CvsOptions'
     * per-command option lists, so it must hold at least one non-space token or the tokenizer
     * throws NoSuchElementException.
     */
    public String command = "";
    public String directory = "";
    public String moduleName = "";
    public String tag = "";
    /**
     * A null array yields no file arguments; empty entries are skipped when the line is built.
     */
    public String files[];
    public String revision = "";
    public String date = "";
    public String localPath = "";
    /**
     * When true, toString forces -w on and -r off for that one rendering only.
     */
    public boolean swapWritable = false;
    /**
     * Cleared by toString when wrapping the line for the working directory fails.
     */
    public boolean ok = true;

    /**
     * Static and shared by every instance; set by loadSettings.
     */
    public static String executable = "";
    public static String server = "";
    public static String cvsRoot = "";
    /**
     * Option values live in these shared singletons, not in the command.
     */
    public static CommandExecutor messages = new CommandExecutor();
    public static VcsSettingsManager options = VcsSettingsManager.getInstance();
    public static CvsOptions optionsRegistry = CvsOptions.getInstance();


    public CvsCommand(String command) {
        this.command = command;
    }

    /**
     * The directory is used by toString to wrap the finished line in a change-directory step.
     */
    public CvsCommand(String directory, String command) {
        this.directory = directory;
        this.command = command;
    }

    public String getInput() {
        return moduleName;
    }

    public String getOutputFile() {
        return localPath;
    }

    /**
     * Enabled when slot 1 is non-null; the default entry {"-r", ""} makes this true until
     * setReadOnly(false) is called.
     */
    public boolean isReadOnly() {
        Object option[] = (Object[])CvsOptions.getGlobalOptionTable().get("readOnly");
        if (option==null) return false;
        return option[1] != null;
    }


    public static String getCvsRoot() {
        return cvsRoot;
    }

    public boolean isOk() {
        return ok;
    }


    /**
     * calls loadSettings() for the CVS options section
     * and then loads the server stored under the same prefix
     */
    public static void loadConfig() {
        String prefix = "vcs.option.cvs.";
        loadSettings(prefix);
        // load the server from the settings section
        server = options.getSetting(prefix + "server", server);
    }

    /**
     * The executable defaults to "cvs" and the mode to ":local:", and the repository falls back to
     * the current cvsRoot; mode and converted repository are concatenated, e.g. mode ":pserver:"
     * with a repository converting to "/cvsroot" gives ":pserver:/cvsroot", and toString later
     * inserts the server after the mode.
     */
    public static void loadSettings(String prefix) {
        String executableNative = options.getSetting(prefix + "executable", "cvs");
        String protocol = options.getSetting(prefix + "mode", ":local:");
        IdeAccess.getConfigManager();
        String root = options.getSetting(prefix + "repository", cvsRoot);

        executableNative = VcsPathUtils.toNativePath(executableNative);
        executableNative = VcsPathUtils.quoteIfSpaces(executableNative);
        executable = executableNative;
        root = VcsPathUtils.toUnixPath(root);
        cvsRoot = protocol + root;
    }


    /**
     * Maps status text to codes: "Locally Modified" 4, "Needs Patch" 8, "Needs Merge" 12, "Needs
     * Checkout" 16 for a file shown as "no file" and 8 otherwise, "File had conflicts on merge"
     * 76, "Unknown" and anything unrecognised such as "Locally Added" -1; "Up-to-date" gives 1 if
     * writable and 2 if not, or -1 for a "no file" entry.
     */
    public FileStatus[] parseStatus(String output, String baseDirectory) {
        Vector v = new Vector();
        // Turning carriage returns into newlines lets CRLF and CR-only output split alike;
        // StringTokenizer drops the empty lines this creates.
        output = output.replace('\r', '\n');
        StringTokenizer st = new StringTokenizer(output, "\n");

        while (st.hasMoreTokens()) {
            String tempString = st.nextToken();
            // The untouched line is kept so a file name containing blanks can be cut out by
            // position later.
            String line = tempString;

            StringTokenizer lineTokenizer = new StringTokenizer(tempString, " \t");
            while (lineTokenizer.hasMoreTokens()) {
                String token = lineTokenizer.nextToken();
                if (token.equals("File:")) {
                    String file = "";
                    boolean newFile=false;
                    // For "File: no file a.c Status: Needs Checkout" the name becomes a.c and
                    // newFile is set, giving code 16.
                    if (lineTokenizer.hasMoreElements()) {
                        file = lineTokenizer.nextToken(); //filename
                        if (file.equals("no"))
                            if (lineTokenizer.hasMoreElements()) {
                                file = lineTokenizer.nextToken();
                                if(file.equals("file")) {
                                    newFile = true;
                                    if (lineTokenizer.hasMoreElements())
                                        file = lineTokenizer.nextToken();
                                }
                            }
                    }
                    int fileIndex = line.indexOf(file);
                    // Tokens skipped before "Status:" are the rest of a name that contains blanks.
                    while (lineTokenizer.hasMoreElements()) {
                        token = lineTokenizer.nextToken(); // "Status:"
                        if (token.equals("Status:")) {
                            break;
                        }
                    }
                    // Cutting from the name's first position to "Status:" restores blanks: "File:
                    // my file.c   Status: Up-to-date" yields "my file.c".
                    file = line.substring(fileIndex,
                            line.indexOf(token)).trim();
                    // Only lines that actually contain "Status:" produce an entry.
                    if (token.equals("Status:")) {
                        int status = -1;
                        if (lineTokenizer.hasMoreElements()) {
                            token = lineTokenizer.nextToken(); //status header (eg.
                                                    //"Locally", "Needs"...)
                            if (token.equals("Locally")) {
                                if (lineTokenizer.hasMoreElements()) {
                                    token = lineTokenizer.nextToken();
                                    if (token.equals("Modified"))
                                        status = 4;
                                }
                            } else if (token.equals("Needs")) {
                                if (lineTokenizer.hasMoreElements()) {
                                    token = lineTokenizer.nextToken();
                                    if (token.equals("Patch"))
                                        status = 8;
                                    else if (token.equals("Merge"))
                                        status = 12;
                                    else if (token.equals("Checkout")) {
                                        if(newFile)
                                            status = 16;
                                        else
                                            status = 8;
                                    }
                                }
                            } else if (token.equals("Up-to-date")) {
                                if(newFile)
                                    status = -1;
                                else{
                                    //check for a change in the permissions
                                    String fullPath = VcsPathUtils.resolvePath(
                                            baseDirectory, file);
                                    // Relative names are resolved against baseDirectory before the
                                    // writability check.
                                    File temp = new File(fullPath);
                                    if (temp.canWrite()){
                                        status = 1;
                                    }
                                    else{
                                        status = 2;
                                    }
                                }
                            } else if (token.equals("Unknown"))
                                status = -1;
                            else if (token.equals("File")) {
                                // "File had conflicts on merge"
                                if (lineTokenizer.hasMoreElements()) {
                                    token = lineTokenizer.nextToken();
                                    if (token.equals("had")) {
                                        if (lineTokenizer.hasMoreElements()) {
                                            token = lineTokenizer.nextToken();
                                            if (token.equals("conflicts")) {
                                                if (lineTokenizer.hasMoreElements()) {
                                                    token = lineTokenizer.nextToken();
                                                    if (token.equals("on")) {
                                                        if (lineTokenizer.hasMoreElements()) {
                                                            token = lineTokenizer.nextToken();
                                                            if (token.equals("merge"))
                                                                status = 76;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        v.addElement(new FileStatus(file, status));
                    }
                }
            }
        }
        // Second pass: every entry with a known code gets bit 1 if its file is writable, else bit
        // 2, e.g. writable 4 becomes 5 and read-only 12 becomes 14; -1 entries are left alone and
        // their files are not checked.
        FileStatus[] status = new FileStatus[v.size()];
        for (int i = 0; i < v.size(); i++) {
            status[i] = (FileStatus)v.elementAt(i);

            String fullPath = VcsPathUtils.resolvePath(baseDirectory,
                    status[i].getName());
            // additionally set the writable status of every known file
                if (status[i].getStatus() != -1) {
                    File temp = new File(fullPath);
                    if (temp.canWrite())
                        status[i].setStatus(status[i].getStatus() |
                                1);
                    else
                        status[i].setStatus(status[i].getStatus() |
                                2);
                }
        }
        return status;
    }

    /**
     * Returns "" for a null array; otherwise each non-empty name, passed through quoteIfSpaces, is
     * appended with one leading blank.
     */
    public String getFileArguments() throws VcsProviderException {
        if (files == null)
            return "";
        else {
            String filesArg = "";

            for (int i = 0; i < files.length; i++) {
                if (!files[i].equals("")) {
                    filesArg = filesArg + ' ' + VcsPathUtils.quoteIfSpaces(files[i]);
                }
            }
            return filesArg;
        }
    }

    /**
     * Writes the shared checkout option; a null value makes the flag disappear from the line.
     */
    public void setCheckoutDir(String checkoutDir) {
        Object option[] = (Object[])CvsOptions.getCommandOptionTable().get("checkoutDir");
        option[1] = checkoutDir;
    }

    /**
     * The comment must not be null; an empty one becomes a quoted blank so -m still gets an
     * argument.
     */
    public void setComment(String comment) {
        if (comment.equals("")) {
            comment = "\" \"";
        }
        // line breaks are flattened to spaces
        comment = comment.replace('\n', ' ');
        comment = comment.replace('\r', ' ');
        // Stored in the shared table and emitted for add, commit and import.
        Object option[] = (Object[])CvsOptions.getCommandOptionTable().get("comment");
        option[1] = comment;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * An empty string turns the global -n on as a bare flag; null turns it off.
     */
    public void setDontChangeFiles(boolean changeFiles) {
        Object option[] = (Object[])CvsOptions.getGlobalOptionTable().get("dontChangeFiles");
        if (changeFiles)
            option[1] = "";
        else
            option[1] = null;
    }

    public void setFiles(String files[]) {
        this.files = files;
    }

    public void setIgnoreCase(boolean ignoreCase) {
        Object option[] = (Object[])CvsOptions.getCommandOptionTable().get("ignoreCase");
        if (ignoreCase)
            option[1] = "";
        else
            option[1] = null;
    }

    public void setIgnoreSpace(boolean ignoreSpace) {
        Object option[] = (Object[])CvsOptions.getCommandOptionTable().get("ignoreSpace");
        if (ignoreSpace)
            option[1] = "";
        else
            option[1] = null;
    }

    public void setModuleName(String name) {
        moduleName = name;
    }

    /**
     * A null or empty label clears the -r option; otherwise "-r label" is emitted for checkout,
     * commit and update.
     */
    public void setLabel(String label) {
        Object option[] = (Object[])CvsOptions.getCommandOptionTable().get("label");
        if (label == null || label.equals(""))
            option[1] = null;
        else
            option[1] = label;
    }

    public void setLocalPath(String path) {
        localPath = path;
    }

    /**
     * The two global entries are flipped together so exactly one of -r and -w is active.
     */
    public void setReadOnly(boolean ro) {
        Object optionReadOnly[] = (Object[])CvsOptions.getGlobalOptionTable().get("readOnly");
        Object optionWritable[] = (Object[])CvsOptions.getGlobalOptionTable().get("writable");
        if (ro) {
            optionReadOnly[1] = "";
            optionWritable[1] = null;
        } else {
            optionReadOnly[1] = null;
            optionWritable[1] = "";
        }
    }

    /**
     * The logic is inverted: recursive false enables -l.
     */
    public void setRecursive(boolean recursive) {
        Object option[] = (Object[])CvsOptions.getCommandOptionTable().get("dontRecursive");
        if (!recursive)
            option[1] = "";
        else
            option[1] = null;
    }

    public void setResetSticky(boolean reset) {
        Object option[] = (Object[])CvsOptions.getCommandOptionTable().get("resetSticky");
        if (reset)
            option[1] = "";
        else
            option[1] = null;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public void setSwapWritable(boolean swap) {
        swapWritable = swap;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * Assembly order: executable, global flags, "-d" root, command with its flags, tag, revision
     * and date, files, then the directory wrapper.
     */
    public String toString() {
        String commandWriteable = "";

        // The existing entries are saved and fresh arrays put in their place, so the saved arrays
        // stay unchanged and can be put back below; an entry that was absent is removed again.
        Object writeable[] = (Object[])CvsOptions.getGlobalOptionTable().get("writable");
        Object readOnly[] = (Object[])CvsOptions.getGlobalOptionTable().get("readOnly");
        if (swapWritable) {
            CvsOptions.getGlobalOptionTable().put("writable", new Object[] {"-w",""});
            CvsOptions.getGlobalOptionTable().put("readOnly", new Object[] {"-r",null});
        }
        commandWriteable = VcsPathUtils.quoteIfSpaces(executable);
        commandWriteable = VcsPathUtils.fromAltSeparator(commandWriteable);
        // Global flags are read by enumerating a Hashtable, so their order follows hash iteration,
        // not the order the options were added.
        commandWriteable += CvsOptions.buildGlobalFlags();
        if (swapWritable) {
            if (writeable!=null)
                CvsOptions.getGlobalOptionTable().put("writable", writeable);
            else
                CvsOptions.getGlobalOptionTable().remove("writable");
            if (readOnly!=null)
                CvsOptions.getGlobalOptionTable().put("readOnly", readOnly);
            else
                CvsOptions.getGlobalOptionTable().remove("readOnly");
        }

        // If CVSROOT is defined
        if (!getCvsRoot().equals("")) {
            // For ":pserver:/cvsroot" indexOf(':', 1) is 8, so protocolEnd is 9 and the server
            // goes between ":pserver:" and "/cvsroot"; a root without a leading colon gets the
            // server prepended.
            int protocolEnd = cvsRoot.startsWith(":") ? cvsRoot.indexOf(':', 1) + 1 : 0;
            commandWriteable += " -d "
                    + VcsPathUtils.quoteIfSpaces(cvsRoot.substring(0, protocolEnd)
                    + server + cvsRoot.substring(protocolEnd));
        }

        commandWriteable += ' ';
        StringTokenizer st = new StringTokenizer(command, " ");
        // The first word picks the option list, e.g. "commit" picks the commit options.
        String cmd = st.nextToken();

        commandWriteable += command + CvsOptions.buildCommandFlags(cmd);
        // The tag is appended only when the command is exactly "tag", whereas the checks below
        // match by prefix.
        if (command.equals("tag")) {
            commandWriteable = commandWriteable + ' ' + tag;
        }

        // A revision set here adds its own -r, in addition to any label option already emitted.
        if (command.startsWith("commit") || command.startsWith("checkout") || command.startsWith("update")) {
            if (!revision.equals("")) {
                commandWriteable += " -r "
                        + revision;
            }
            if (!date.equals("")) {
	            // The date is wrapped in double quotes because it may contain blanks.
	            commandWriteable += " -D "
		            + '"' + date + '"';
            }
        }

        try {
            // On failure the error is logged and the line is built without file arguments.
            commandWriteable += getFileArguments();
        } catch (VcsProviderException e) {
            options.logInfo(e.toString());
        }

        try {
            // On failure ok is cleared and an empty string returned, so callers should check isOk
            // or an empty result before running the line.
            commandWriteable = VcsPathUtils.buildChangeDirCommand(directory, commandWriteable);
        } catch (VcsProviderException e) {
            // intercept Exception
            ok = false;
            ConsoleLog CL = ConsoleLog.getInstance();
            CL.log("CVS LAN: " + e.getMessage());
            return "";
        }

        return commandWriteable;
    }
}
