package unnamed;

import com.cyrenia.openapi.vcs.VcsProvider;
import com.cyrenia.openapi.vcs.VcsProviderException;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs every VCS operation as a command built from option keys. Macros such as %VCS_PROJ% are
 * expanded against the current project and working directory, and per-call values in substitutions
 * take precedence over them.
 */
public class GenericVcsProvider implements VcsProvider
{
    public String rootProject;
    public String currentProject;
    public File rootWorkingDirectory;
    public File currentWorkingDirectory;
    /**
     * Projects already registered with the VCS, keyed and valued by project name. A name is only
     * added after its createSubproject command has executed.
     */
    public Hashtable knownProjects = new Hashtable();
    /**
     * One-shot macro overrides for the next buildCommand call. buildCommand clears this table
     * after every build, so the overrides never carry over to a later command.
     */
    public Hashtable substitutions = new Hashtable();


    /**
    * Changes project for this provider. Absolute path should be given,
    * relative to VCS root.
    */
    public void changeWorkingDirectory(File projectDir) throws VcsProviderException {
        // The name is computed relative to rootProject and rootWorkingDirectory, so a session must
        // have set both fields before this call.
        String projectName = VcsProviderRegistryAccess.getRegistry().getProviderType(getID()).getValidProjectName(rootProject, rootWorkingDirectory, projectDir);

        // check whether new working project is from the same VCS proot project
        if (!projectName.startsWith(this.rootProject))
            throw new VcsProviderException("Unable to change working project higher then the root VCS project.");

        // check, if the requested project is already known
        if (knownProjects.get(projectName) == null) {
            // not yet created
            if (!projectName.equals(rootProject)) {
                // recursive create
                File parentDir = projectDir.getParentFile();
                // Walks up one directory at a time so that every ancestor project is registered
                // before this one. The walk stops at the filesystem root, where getParentFile
                // returns null.
                if (parentDir != null) {
                    // The recursive call changes currentProject and currentWorkingDirectory, so
                    // they are reassigned below afterwards.
                    changeWorkingDirectory(parentDir);
                }
            }
            else {
                // create new project session
                createProject(projectName);
            }

            // create new project
            currentProject = projectName;
            currentWorkingDirectory = projectDir;

            // Re-checks the map because the recursive or createProject path may already have
            // registered this name, which avoids a second createSubproject.
            if (knownProjects.get(currentProject) == null) {
                // register new project
                buildCommand(new GenericVcsCommand("vcs.generic.option.createSubproject"), "").execute();

                // Registration happens only after the create command has executed. If execute
                // throws, the project stays unknown and is retried on the next call.
                knownProjects.put(currentProject, currentProject);
            }
        }
        else  {
            // already created
            currentProject = projectName;
            // A known project still gets a changeProject command below, so the VCS side follows
            // every call.
            currentWorkingDirectory = projectDir;
        }

        // change working project
        buildCommand(new GenericVcsCommand("vcs.generic.option.changeProject"), "").execute();
    }


    private void ensureSessionStarted() throws VcsProviderException {
        if (!isSessionStarted())
            throw new VcsProviderException(getID() + ": session not started");
    }


    /**
     * Registers projectName and, first, each ancestor found by cutting at the last repository
     * separator. For example, "a/b/c" registers "a", then "a/b", then "a/b/c". Null, empty or
     * already known names are ignored.
     */
    public void createProject(String projectName) {
        if ((projectName == null) || (projectName.equals(""))) {
            return;
        }

        if (knownProjects.get(projectName) != null) {
            return;
        }

        // check for parent project
        String repositorySeparator =
                GenericVcsOptions.getInstance().getOption("vcs.genegic.option.repositorySeparator");

        // An unset separator falls back to the local file separator. The same fallback is repeated
        // wherever the repository separator is read.
        if ((repositorySeparator == null) || (repositorySeparator.equals("")))
        {
            repositorySeparator = File.separator;
        }

        int idx = projectName.lastIndexOf(repositorySeparator);

        // create parent project
        if (idx != -1) {
            // Recursing first keeps the ancestor order, with parents created before children.
            createProject(projectName.substring(0, idx));
        }

        // Must be set before buildCommand, because %VCS_PROJ% and %VCS_FILE% expand from
        // currentProject.
        currentProject = projectName;

        // register only currentProject is enabled
        buildCommand(new GenericVcsCommand("vcs.generic.option.createSubproject"), "").execute();

        // register only after subproject is created
        knownProjects.put(currentProject, currentProject);
    }


    /**
    * Ends connection with VCS server. VCS provider should not be used after
    * this call.
    * Executes the logoff command and then calls free().
    * @throws VcsProviderException if error occurs when closing session.
    */
    public void endSession() throws VcsProviderException {
        // Logoff is built before free() so its macros can still expand the session's fields.
        // free() nulls them, after which expandMacros would fail on the working directories.
        buildCommand(new GenericVcsCommand("vcs.generic.option.logoff"), "").execute();

        free(); // release resources
    }


    /**
    * Performs Add operation on the files set.
    */
    public int execAddFiles(String[] files, int[] flags, String comment, boolean checkoutImmidiately, boolean removeLocally) throws VcsProviderException {
        // Throws when rootProject or rootWorkingDirectory is unset. A null files array then
        // returns 0 without running any command.
        ensureSessionStarted();

        if (files == null)
            return 0;

        GenericVcsCommand cmd = new GenericVcsCommand("vcs.generic.option.command.addFile");

        if (checkoutImmidiately)
            cmd.addOption("vcs.generic.option.command.add.checkoutImmidiately");

        if (removeLocally)
            cmd.addOption("vcs.generic.option.command.add.removeLocally");

        // The comment is passed as given, even when null.
        cmd.setOption("vcs.generic.option.command.add.comment", comment);

        // One command is built and executed per file with the same template. Each build clears
        // substitutions, but no file-level substitutions are set here.
        for (int i = 0; i < files.length; i++)
            buildCommand(cmd, files[i]).execute();

        return 0;
    }


    /**
    * Performs CheckIn operation on the files set.
    */
    public int execCheckInFiles(String[] files, String comment, boolean keepCheckedOut, boolean removeLocally, boolean directory, boolean recurse) throws VcsProviderException {
        ensureSessionStarted();

        // A null file list is accepted only for directory operations, which act on the current
        // working directory.
        if ((files == null) && !directory) {
            return 0;
        }

        // advance settings for directories only
        File workDirMemento = null;
        // The command key is set later, depending on whether a file or a directory is being
        // processed.
        GenericVcsCommand cmd = new GenericVcsCommand();

        // directory?
        if (directory) {
            // create macros from filename
            Hashtable macros = buildMacros("");
            // A missing or empty option means "false". Any other text counts as true only if it
            // equals "true", ignoring case.
            String openParentProject = GenericVcsOptions.getInstance().getOption("vcs.generic.option.command.checkinDirectory.openParentProject");

            if ((openParentProject == null) || openParentProject.equals("")) {
                openParentProject = "false";
            }

            // switch to parent directory
            if(new Boolean(openParentProject).booleanValue()) {
                // Stored so the directory can be restored after the command. Any non-null value
                // also means that a restore is due.
                workDirMemento = currentWorkingDirectory;
                // Reruns changeWorkingDirectory on the parent, which may send createSubproject and
                // changeProject commands. Those builds clear substitutions, which is why the
                // macros are assigned after this point.
                changeToParentDirectory();
            }

            // The macros were captured before the parent switch, so %VCS_PROJ%, %DIR_WORK% and the
            // other macros still describe the original directory while the command runs from the
            // parent.
            cmd.setCommandKey("vcs.generic.option.command.checkinDirectory");

            if (recurse) {
                cmd.addOption("vcs.generic.option.command.checkin.recursive");
            }

            // substitutions should be set after entering parent directory
            this.substitutions = macros;
        }
        else {
            cmd.setCommandKey("vcs.generic.option.command.checkinFile");
        }

        if (removeLocally) {
            cmd.addOption("vcs.generic.option.command.checkin.removeLocally");
        }

        // general options
        if (keepCheckedOut) {
            cmd.addOption("vcs.generic.option.command.checkin.keepCheckedout");
        }

        cmd.setOption("vcs.generic.option.command.checkin.comment", comment);

        try {
            // check whether file or directory is required
            if ((files != null) && !directory) {
                // file command
                for (int i = 0; i < files.length; i++) {
                    // For file commands, each file name becomes %S_FILENAME% and is appended to the
                    // working directory and project paths.
                    buildCommand(cmd, files[i]).execute();
                }
            } else {
                // directory
                buildCommand(cmd, "").execute();
            }
        } finally {
            // The restore runs even if a command above throws, so the provider returns to the
            // original directory.
            if (workDirMemento != null) {
                changeWorkingDirectory(workDirMemento);
            }
        }

        return 0;
    }


    /**
    * Performs CheckOut operation on the files set.
    */
    public int execCheckOutFiles(String[] files, String comment, boolean directory, boolean recurse) throws VcsProviderException {
        ensureSessionStarted();

        if ((files == null) && !directory) {
            return 0;
        }

        // advance settings for directories only
        File workDirMemento = null;
        GenericVcsCommand cmd = new GenericVcsCommand();

        // directory?
        if (directory) {
            // create macros from directory name
            Hashtable macros = buildMacros("");
            // Same parent-directory scheme as check-in, controlled by the check-out specific
            // option key.
            String openParentProject = GenericVcsOptions.getInstance().getOption("vcs.generic.option.command.checkoutDirectory.openParentProject");

            if ((openParentProject == null) || openParentProject.equals("")) {
                openParentProject = "false";
            }

            // switch to parent directory
            if(new Boolean(openParentProject).booleanValue()) {
                workDirMemento = currentWorkingDirectory;
                changeToParentDirectory();
            }

            cmd.setCommandKey("vcs.generic.option.command.checkoutDirectory");

            if (recurse) {
                cmd.addOption("vcs.generic.option.command.checkout.recursive");
            }

            // substitutions should be set after entering parent directory
            this.substitutions = macros;
        } else {
            // For files, no macros are captured, so expansion uses the live current project and
            // working directory.
            cmd.setCommandKey("vcs.generic.option.command.checkoutFile");
        }

        // general options
        cmd.setOption("vcs.generic.option.command.checkout.comment", comment);

        // check whether file or directory is required
        if ((files != null) && !directory) {
            // file command
            for (int i = 0; i < files.length; i++) {
                buildCommand(cmd, files[i]).execute();
            }
        } else {
            // directory
            buildCommand(cmd, "").execute();
        }

        if (workDirMemento != null) {
            changeWorkingDirectory(workDirMemento);
        }

        return 0;
    }


    /**
    * Performs GetFiles operation on the files set.
    */
    public int execGetFiles(String[] files, boolean directory, boolean recurse) throws VcsProviderException {
        ensureSessionStarted();

        if ((files == null) && !directory) {
            return 0;
        }

        // advance settings for directories only
        File workDirMemento = null;
        GenericVcsCommand cmd = new GenericVcsCommand();

        // directory?
        if (directory) {
            // create macros from filename
            Hashtable macros = buildMacros("");
            // Same parent-directory scheme as check-in, controlled by the get specific option key.
            String openParentProject = GenericVcsOptions.getInstance().getOption("vcs.generic.option.command.getDirectory.openParentProject");

            if ((openParentProject == null) || openParentProject.equals("")) {
                openParentProject = "false";
            }

            // switch to parent directory
            if(new Boolean(openParentProject).booleanValue()) {
                workDirMemento = currentWorkingDirectory;
                changeToParentDirectory();
            }

            cmd.setCommandKey("vcs.generic.option.command.getDirectory");

            if (recurse) {
                cmd.addOption("vcs.generic.option.command.get.recursive");
            }

            // substitutions should be set after entering parent directory
            this.substitutions = macros;
        } else {
            cmd.setCommandKey("vcs.generic.option.command.getFile");
        }

        // check whether file or directory is required
        if ((files != null) && !directory) {
            // file command
            for (int i = 0; i < files.length; i++) {
                buildCommand(cmd, files[i]).execute();
            }
        } else {
            // directory
            buildCommand(cmd, "").execute();
        }

        if (workDirMemento != null) {
            changeWorkingDirectory(workDirMemento);
        }

        return 0;
    }


    /**
     * Performs no operation and always returns 0, the same as the other operations below that have
     * bodies of only "return 0".
     */
    public int execGetFilesStatuses(String[] files, int[] flags) throws VcsProviderException {
        return 0;
    }


    public int execGetMissingFiles(Vector files) throws VcsProviderException {
        return 0;
    }


    public int execGetRawFileDiff(String file, boolean ignoreCase, boolean ignoreWhitespaces, StringBuffer diff) throws VcsProviderException {
        return 0;
    }


    /**
    * Performs LockFiles operation on the files set.
    */
    public int execLockFiles(String[] files, boolean recurse, boolean directory) throws VcsProviderException {
        return 0;
    }


    /**
    * Performs RemoveFiles operation on the files set.
    */
    public int execRemoveFiles(String[] files, String comment, boolean locally) throws VcsProviderException {
        return 0;
    }


    /**
    * Performs RenameFile operation on the file.
    */
    public int execRenameFile(String oldName, String newName) throws VcsProviderException {
        return 0;
    }


    /**
    * Performs SelectProject operation.
    */
    public int execSelectProject(String selectText, File comment, boolean createNew, StringBuffer projectName) throws VcsProviderException {
        return 0;
    }


    /**
    * Sets file/s label.
    */
    public int execSetFilesLabel(String[] files, String label, boolean recurse, boolean directory) throws VcsProviderException {
        return 0;
    }


    public int execShowAdvancedOptions(String file, boolean diff) throws VcsProviderException {
        return 0;
    }


    /**
    * Performs ShowDifference operation on the files set.
    */
    public int execShowFileDiff(String file, boolean ignoreCase, boolean ignoreWhitespaces) throws VcsProviderException {
        ensureSessionStarted();

        if (file == null) {
            return 0;
        }

        GenericVcsCommand cmd = new GenericVcsCommand();
        // The path is resolved against the root working directory, not the current one. Anything
        // that is not an existing regular file, including a missing path, is diffed as a
        // directory.
        File vcsFile = new File(rootWorkingDirectory + File.separator + file);

        if (vcsFile.exists() && vcsFile.isFile()) {
            cmd.setCommandKey("vcs.generic.option.command.diffFile");
        } else {
            cmd.setCommandKey("vcs.generic.option.command.diffDirectory");
        }

        if (ignoreCase) {
            cmd.addOption("vcs.generic.option.command.diff.ignoreCase");
        }

        if (ignoreWhitespaces) {
            cmd.addOption("vcs.generic.option.command.diff.ignoreSpace");
        }

        // Here the file name is the full relative path, so %S_FILENAME% expands to that path and
        // not to a bare name.
        buildCommand(cmd, file).execute();

        return 0;
    }


    public int execShowFileProperties(String file) throws VcsProviderException {
        return 0;
    }


    /**
    * Performs ShowHistory operation on the files set.
    */
    public int execShowFilesHistory(String[] files, boolean recurse, boolean directory) throws VcsProviderException {
        return 0;
    }


    /**
    * Performs UnCheckout operation on the files set.
    */
    public int execUnCheckOutFiles(String[] files, boolean locally, boolean recurse, boolean directory) throws VcsProviderException {
        return 0;
    }


    /**
    * Performs UnLock operation on the files set.
    */
    public int execUnLockFiles(String[] files, boolean recurse, boolean directory) throws VcsProviderException {
        return 0;
    }


    /**
    * Performs Update operation on the files set.
    */
    public int execUpdateFiles(String[] files, boolean directory, boolean recurse) throws VcsProviderException {
        ensureSessionStarted();

        if ((files == null) && !directory) {
            return 0;
        }

        File workDirMemento = null;
        GenericVcsCommand cmd = new GenericVcsCommand();

        // directory?
        if (directory) {
            // create macros from filename
            Hashtable macros = buildMacros("");
            String openParentProject = GenericVcsOptions.getInstance().getOption("vcs.generic.option.command.updateDirectory.openParentProject");

            if ((openParentProject == null) || openParentProject.equals("")) {
                openParentProject = "false";
            }

            // switch to parent directory
            if(new Boolean(openParentProject).booleanValue()) {
                workDirMemento = currentWorkingDirectory;
                changeToParentDirectory();
            }

            cmd.setCommandKey("vcs.generic.option.command.updateDirectory");

            if (recurse) {
                cmd.addOption("vcs.generic.option.command.update.recursive");
            }

            // substitutions should be set after entering parent directory
            this.substitutions = macros;
        } else {
            cmd.setCommandKey("vcs.generic.option.command.updateFile");
        }

        // check whether file or directory is required
        if ((files != null) && !directory) {
            // file command
            for (int i = 0; i < files.length; i++) {
                buildCommand(cmd, files[i]).execute();
            }
        } else {
            // directory
            buildCommand(cmd, "").execute();
        }

        if (workDirMemento != null) {
            changeWorkingDirectory(workDirMemento);
        }

        return 0;
    }


    /**
    * Builds command from template (which may contain macros) for file. Macros
    * are substituted with apropriate file/project/workdir values.
    * @param template command template
    * @param filename filename for which command will be executed
    */
    public GenericVcsCommand buildCommand(GenericVcsCommand template, String filename) {
        if (filename == null)
            filename = "";

        // Null parts of the template become empty strings, so expandMacros never receives null.
        String cmd = template.getCommand() != null ? new String(template.getCommand()) : "";

        cmd = expandMacros(cmd, filename);

        String args = template.getArguments() != null ? new String(template.getArguments()) : "";

        args = expandMacros(args, filename);

        GenericVcsCommand fileCmd = new GenericVcsCommand(cmd, args);

        // clear macros
        substitutions.clear();

        return fileCmd;
    }


    /**
    * Substitutes macros in given string with proper values. File name should be
    * given separatly, eg. "f.java" not "d1/f.java".
    * @param template template with marcros
    * @param fileName filename context for some macros
    */
    public String expandMacros(String template, String fileName) {
        // Each macro is replaced in a fixed order. An override is used when present; otherwise the
        // value is derived from the current fields. This needs rootWorkingDirectory and
        // currentWorkingDirectory to be non-null.
        if (fileName == null)
            fileName = "";

        // directory separator
        String newValue = GenericVcsOptions.replaceAll(template, DIR_SEP_MACRO, File.separator);

        // VCS separator
        String repositorySeparator = GenericVcsOptions.getInstance().getOption("vcs.genegic.option.repositorySeparator");

        if ((repositorySeparator == null) || repositorySeparator.equals(""))
            repositorySeparator = File.separator;

        newValue = GenericVcsOptions.replaceAll(newValue, VCS_SEP_MACRO, repositorySeparator);

        Object rootProject = substitutions.get(VCS_ROOT_MACRO);
        newValue = GenericVcsOptions.replaceAll(newValue, VCS_ROOT_MACRO, rootProject != null ? (String)rootProject : this.rootProject);

        Object project = substitutions.get(VCS_PROJ_MACRO);
        newValue = GenericVcsOptions.replaceAll(newValue, VCS_PROJ_MACRO, project != null ? (String)project : this.currentProject);

        Object file = substitutions.get(VCS_FILE_MACRO);
        // For example, with project "root/sub", separator "/" and file "f.java", this expands to
        // "root/sub/f.java". An empty file name leaves a trailing separator.
        newValue = GenericVcsOptions.replaceAll(newValue, VCS_FILE_MACRO, file != null ? (String)file : this.currentProject + repositorySeparator + fileName);

        Object rootDirectory = substitutions.get(DIR_ROOT_MACRO);
        newValue = GenericVcsOptions.replaceAll(newValue, DIR_ROOT_MACRO, rootDirectory != null ? (String)rootDirectory : rootWorkingDirectory.getAbsolutePath());

        Object parentDirectory = substitutions.get(DIR_PARENT_MACRO);
        String id = parentDirectory != null ? (String)parentDirectory : this.currentWorkingDirectory.getParent();
        // A working directory with no parent, such as a filesystem root, yields an empty string.
        id = id != null ? id : "";
        newValue = GenericVcsOptions.replaceAll(newValue, DIR_PARENT_MACRO, id);

        Object workDirectory = substitutions.get(DIR_WORK_MACRO);
        newValue = GenericVcsOptions.replaceAll(newValue, DIR_WORK_MACRO, workDirectory != null ? (String)workDirectory : currentWorkingDirectory.getAbsolutePath());

        Object fileName2 = substitutions.get(FILENAME_MACRO);
        // Adds a separator only when the path does not already end in one. For example, "/w" and
        // "f.java" give "/w/f.java", while "/" and "f.java" give "/f.java".
        newValue = GenericVcsOptions.replaceAll(newValue, FILENAME_MACRO, fileName2 != null ? (String)fileName2 : currentWorkingDirectory.getAbsolutePath() + (currentWorkingDirectory.getAbsolutePath().endsWith(File.separator) ? "" : File.separator) + fileName);

        Object shortFileName = substitutions.get(SHORT_FILENAME_MACRO);

        newValue = GenericVcsOptions.replaceAll(newValue, SHORT_FILENAME_MACRO, shortFileName != null ? (String)shortFileName : fileName);

        return newValue;
    }


    /**
     * These are mutable public statics. Reassigning one changes expansion for every provider.
     */
    public static String DIR_SEP_MACRO = "%DIR_SEP%";
    public static String VCS_SEP_MACRO = "%VCS_SEP%";
    public static String VCS_ROOT_MACRO = "%VCS_ROOT%";
    public static String VCS_PROJ_MACRO = "%VCS_PROJ%";
    public static String VCS_FILE_MACRO = "%VCS_FILE%";
    public static String DIR_ROOT_MACRO = "%DIR_ROOT%";
    public static String DIR_PARENT_MACRO = "%DIR_PARENT%";
    public static String DIR_WORK_MACRO = "%DIR_WORK%";
    public static String FILENAME_MACRO = "%FILENAME%";
    public static String SHORT_FILENAME_MACRO = "%S_FILENAME%";


    /**
    * Frees provider resources by clearing the session state. Provider can be
    * used only when session is started.
    */
    public void free()
    {
        // Clearing the root fields makes isSessionStarted return false, so later operations that
        // call ensureSessionStarted throw.
        this.currentProject = null;
        this.rootProject = null;
        this.rootWorkingDirectory = null;
        this.currentWorkingDirectory = null;
    }


    /**
    * Returns currently selected VCS project.
    */
    public String getCurrentProject() {
        return this.currentProject;
    }


    /**
    * Returns current VCS working directory path as file.
    */
    public File getCurrentWorkingDirectory() {
        return this.currentWorkingDirectory;
    }


    /**
    * Returns given file status; always 0 for this provider.
    * @param file to obtain status.
    */
    public int getFileStatus(String file) throws VcsProviderException {
        return 0;
    }


    /**
    * returns provider identifier.
    */
    public String getID() {
        return "GENERIC";
    }


    /**
    * Return currently seleceted VCS root project. It should be used when
    * calculation project name.
    */
    public String getRootProject() {
        return this.rootProject;
    }


    /**
    * Return currently seleceted VCS root working directory.
    */
    public File getRootWorkingDirectory() {
        return this.rootWorkingDirectory;
    }


    /**
    * Cuts the given path at the position of the last separator in the current
    * project and strips leading separators.
    */
    public String getRelativePath(String path) {
        // The index comes from currentProject but is applied to path, which is intended as the
        // current project name. For example, "root/sub" yields "sub", and a path of only
        // separators yields "".
        if (path == null)
            return "";

        String repositorySeparator = GenericVcsOptions.getInstance().getOption("vcs.genegic.option.repositorySeparator");

        if ((repositorySeparator == null) || repositorySeparator.equals(""))
            repositorySeparator = File.separator;

        int idx = this.currentProject.lastIndexOf(repositorySeparator);
        String cwd = idx != -1 ? path.substring(idx) : path;

        // Leading separators are stripped while more than one character remains. A lone remaining
        // separator is cleared below.
        while (cwd.startsWith(repositorySeparator) && (cwd.length() > 1))
            cwd = cwd.substring(1);

        if (cwd.startsWith(repositorySeparator))
            cwd = "";

        return cwd;
    }


    /**
    * tests if a session is started, i.e. root project and root working
    * directory are set.
    */
    public boolean isSessionStarted() {
        return (rootProject != null) && (rootWorkingDirectory != null);
    }


    /**
    * Verifies if that provider is still valid (is currently registered)
    * and can be used.
    */
    public boolean isValid()
    {
        return VcsProviderRegistryAccess.getRegistry().getProviderType(getID()).isProviderValid(this);
    }


    /**
    * simply opens session and sets working directory.
    * @param projectName name of root VCS project
    * @param rootDir root project working dir
    */
    public void startSession(String projectName, File rootDir) throws VcsProviderException {
        // The fields are set before logon so that its macros expand. currentProject starts as the
        // root, and changeWorkingDirectory(rootDir) then registers the root via createProject.
        this.rootProject = projectName;
        this.rootWorkingDirectory = rootDir;

        // set initial "work" project
        this.currentProject = projectName;
        this.currentWorkingDirectory = rootDir;

        buildCommand(new GenericVcsCommand("vcs.generic.option.logon"), "").execute();

        changeWorkingDirectory(rootDir);
    }


    /**
     * Captures a snapshot of all macro values from the current state, to be used as one-shot
     * overrides. For an empty name, %S_FILENAME% becomes the last segment of the current project.
     */
    public Hashtable buildMacros(String fileName) {
        String repositorySeparator = GenericVcsOptions.getInstance().getOption("vcs.genegic.option.repositorySeparator");

        if ((repositorySeparator == null) || repositorySeparator.equals("")) {
            repositorySeparator = File.separator;
        }

        Hashtable table = new Hashtable();
        table.put(VCS_ROOT_MACRO, this.rootProject);
        table.put(VCS_PROJ_MACRO, this.currentProject);

        if ((fileName == null) || fileName.equals("")) {
            table.put(VCS_FILE_MACRO, this.currentProject);
        } else {
            table.put(VCS_FILE_MACRO, this.currentProject + repositorySeparator + fileName);
        }

        table.put(DIR_ROOT_MACRO, this.rootWorkingDirectory.getAbsolutePath());

        String parentDir = this.currentWorkingDirectory.getParent();

        if (parentDir != null) {
            table.put(DIR_PARENT_MACRO, parentDir);
        } else {
            table.put(DIR_PARENT_MACRO, "");
        }

        table.put(DIR_WORK_MACRO, this.currentWorkingDirectory.getAbsolutePath());

        // A null fileName appends the text "null" here.
        table.put(FILENAME_MACRO, this.currentWorkingDirectory.getAbsolutePath() + (this.currentWorkingDirectory.getAbsolutePath().endsWith(File.separator) ? "" : File.separator) + fileName);

        if ((fileName == null) || fileName.equals("")) {
            table.put(SHORT_FILENAME_MACRO, getRelativePath(this.currentProject));
        }
        else {
            table.put(SHORT_FILENAME_MACRO, fileName);
        }

        return table;
    }


    public void changeToParentDirectory() throws VcsProviderException {
        // Throws NullPointerException from the name lookup if the working directory has no parent.
        changeWorkingDirectory(currentWorkingDirectory.getParentFile());
    }
}
