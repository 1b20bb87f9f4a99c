/*
 * Runs a named source-control command on whatever a source query yields: an RWI element, an
 * element sequence, a file path string, or nothing, in which case the whole project is processed.
 * registerCommands binds each menu name to an internal command key, and the builders registered by
 * registerCommand or registerFileCommand create a new VcsCommandQuery on each use. execute saves
 * unsaved files, looks the command up and builds an operation for the selection. It usually runs
 * that operation on a new thread, which then queues a follow-up task on the IDE command queue. The
 * local forgetMessagePending flag records whether such a thread took over; if none did, the
 * physical file structure is checked before returning.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementSequence;
import com.cyrenia.together.tools.ClassMap;

import java.io.File;
import java.util.Enumeration;

public class VcsCommandQuery extends VoidQuery {

    /**
     * Internal command key such as "addFiles" or "system"; it is passed to findRevision and
     * compared in execute to choose between dialog, silent and empty-directory handling.
     */
    public String commandName;
    /**
     * Query that yields the selection; it is null for the parameterless registration, which sends
     * execute down the whole-project branch.
     */
    public Query source;

    public VcsCommandQuery(Query source, String commandName) {
        this.source = source;
        this.commandName = commandName;
    }

    /**
     * Always returns null; the command's effects are the only result. Early returns skip the
     * closing physical-structure check.
     */
    public Object execute(Context context) {
        // while set, the physical file structure is checked before returning
        boolean forgetMessagePending = true;

        // Saving first lets the command work on file contents that match what the editors show.
        if (VirtualFileAccess.getVirtualFileManager().getUnsavedFiles().hasMoreElements())
            IdeAccess.getIdeManager().saveAll();

        VcsSupport vcs = SourceControlSettings.getInstance();

        if (vcs.isValid())
        {
            VcsCommand cmd = vcs.findRevision(commandName);
            // An unknown command, or one not shown in the menu, ends the call with no log and no
            // structure check.
            if (cmd == null || !cmd.isInMenu())  return null;

            Object currentSrc = (source != null) ? source.execute(context) : null;

            // Since && binds tighter than ||, the work goes on when any VCS root exists; with no
            // roots it goes on only for getFiles on a path string.
            if (vcs.getSettings().getRoots().hasMoreElements() || commandName == "getFiles" && currentSrc instanceof String)
            {
                VcsFileSelection elements = null;
                VirtualFileEnumeration files = null;
                String fileName = null;

                if (currentSrc instanceof RwiElementOwner) {
                    // A single owned element and an element sequence both become a
                    // VcsFileSelection, walked with AlwaysTrueVisitor.
                    elements = new VcsFileSelection(((RwiElementOwner) currentSrc).getRwiElement(), AlwaysTrueVisitor.getInstance());
                } else if (currentSrc instanceof RwiElementSequence) {
                    elements = new VcsFileSelection((RwiElementSequence) currentSrc, AlwaysTrueVisitor.getInstance());
                } else if (currentSrc instanceof String) {
                    fileName = (String) currentSrc;
                } else {
                    // no selection, process project
                    VcsFileResolver op = vcs.getUpdateStatus(cmd);

                    // The project-wide operation from getUpdateStatus runs only when it has files.
                    // The thread performs it and only then queues FileCheckTask, so the check
                    // follows the finished work and does not block this call.
                    if (op.hasFiles())
                    {
                        Thread t = new Thread()
                        {
                            public void run() {  op.perform(); IdeAccess.getIdeManager().addCommandToQueue(new FileCheckTask(op, VcsCommandQuery.this));  }
                        };

                        t.start();
                    } else {
                        VcsLog.info("VCS: No files to operate on");
                    }

                    // Returning here skips the closing structure check, whether or not a thread
                    // was started.
                    return null;
                }

                if (elements != null)
                {
                    // element selection is asked
                    if (elements.isEmpty() || cmd.acceptsComment())
                    {
                        // This branch is reached for an empty selection or for a command that
                        // accepts a comment; a non-empty selection with any other command returns
                        // null below.
                        if (elements.isFileSet())
                        {
                            // only directories are selected
                            VcsFileResolver vcsFO = vcs.getStatus(cmd);
                            vcsFO.setFiles(elements.getFiles());

                            if (vcsFO.hasFiles())
                            {
                                // The queued FileCheckTaskAlt follows the thread's work, so the
                                // synchronous check at the end is switched off.
                                forgetMessagePending = false;

                                Thread t = new Thread()
                                {
                                    public void run() {  vcsFO.perform(); IdeAccess.getIdeManager().addCommandToQueue(new FileCheckTaskAlt(vcsFO, VcsCommandQuery.this));  }
                                };

                                t.start();
                            } else {
                                VcsLog.info("VCS: No files to operate on");
                            }

                        } else if (elements.isListing())
                        {
                            // only resolvable files are selected, show listing
                            FileListModel vcsFO = vcs.getHistory(cmd);
                            vcsFO.setFiles(elements.getFiles());

                            if (vcsFO.hasFiles())
                            {
                                // The operation runs on a thread (with its dialog) for addFiles or
                                // when vcs.option.showDialogOnFiles is set. Otherwise the listing
                                // runs silently on this thread, its options are saved, and the
                                // flag stays true, so the structure check still runs.
                                if (commandName == "addFiles" || ProjectSettings.getInstance().getBoolean("vcs.option.showDialogOnFiles"))
                                {
                                    forgetMessagePending = false;

                                    Thread t = new Thread()
                                    {
                                        public void run() {  vcsFO.perform(); IdeAccess.getIdeManager().addCommandToQueue(new FileCheckTaskNode(vcsFO, VcsCommandQuery.this));  }
                                    };

                                    t.start();

                                } else {
                                    vcsFO.runSilently();
                                    applyOptions(vcsFO);
                                }

                            }
                        } else {
                            // files and directories are mixed in the selection; only the "system" command handles it
                            files = elements.getFiles();

                            // Only the first file of the enumeration is passed to processFile. For
                            // example, a directory plus two files under "system" yields one
                            // operation, built for the element the enumeration gives first.
                            if (files.hasMoreElements() && "system".equals(cmd.getName()))
                            {
                                VcsOperation op = vcs.processFile(files.nextVirtualFile(), cmd);

                                if (op.hasFiles())
                                {
                                    // This thread queues no follow-up task, yet the flag is
                                    // cleared, so no structure check follows this operation.
                                    forgetMessagePending = false;

                                    Thread t = new Thread()
                                    {
                                        public void run() {  op.perform();  }
                                    };

                                    t.start();
                                }
                            } else {
                                // Any other command, or an empty file enumeration, only logs and
                                // then falls through to the structure check.
                                VcsLog.info("VCS: Cannot operate on both directories and files");
                            }

                        }
                    } else {
                        // unable to handle selection together with no-comments commands
                        return null;
                    }
                } else if (fileName != null) {

                    // A path string is acted on only by asynchronous commands; other commands
                    // return null at once.
                    if (!cmd.isAsync()) return null;

                    VirtualFile vFile = VirtualFileAccess.getVirtualFile(fileName);
                    VcsOperation op = vcs.processFile(vFile, cmd);

                    if (op.hasFiles())
                    {
                        // FileListModel operations run silently on this thread unless the command
                        // is addFiles or the dialog option is set, as in the listing branch; the
                        // flag stays true for the final check.
                        if (op instanceof FileListModel && commandName != "addFiles" && !ProjectSettings.getInstance().getBoolean("vcs.option.showDialogOnFiles"))
                        {
                            op.runSilently();
                            applyOptions(op);
                        } else {
                            // reset "consume" flag
                            forgetMessagePending = false;

                            Thread t = new Thread()
                            {
                                // PhysicalCheckTask is queued after perform, which takes the place
                                // of the final synchronous check.
                                public void run() {  op.perform(); IdeAccess.getIdeManager().addCommandToQueue(new PhysicalCheckTask());  }
                            };

                            t.start();
                        }

                    } else if (commandName == "getFiles" && vFile.isDirectory()
                                && (vFile.isPrimitiveFile() || (!vFile.existsPhysical()))
                                && !vFile.isStable() && (vFile.getParent() != null))
                    {
                        // empty directory found

                        // unwind stubs that might be created from previous refresh
                        vFile.setUserData("vcsProject", null);
                        // Reached for getFiles on a directory that has no files to process, is
                        // primitive or missing on disk, is not stable and has a parent. A command
                        // line is built for its canonical path, and if one comes back it is stored
                        // as "vcsProject" user data while processFile builds the folder operation.
                        String cmdline = vcs.buildCommandFor("", new File(vFile.getCanonicalURL()), false);
                        if (cmdline != null)
                        {
                            vFile.setUserData("vcsProject", cmdline);
                            VcsOperation opFolder = vcs.processFile(vFile, cmd);

                            if (opFolder.hasFiles())
                            {
                                // reset "consume" flag
                                forgetMessagePending = false;

                                Thread t = new Thread()
                                {
                                    // PhysicalStructureChecker is queued after the folder
                                    // operation is performed.
                                    public void run() {  opFolder.perform(); IdeAccess.getIdeManager().addCommandToQueue(new PhysicalStructureChecker());  }
                                };

                                t.start();
                            }

                            // The key is cleared once the folder operation is built and its thread
                            // started, just as it was cleared before buildCommandFor.
                            vFile.setUserData("vcsProject", null);

                        }
                    } else {
                        VcsLog.info("VCS: No files to operate on");
                    }
                }
            } else {
                // With no roots and no getFiles path request, the call logs and returns without
                // the structure check.
                VcsLog.info("VCS: No roots with VCS project available");
                return null;
            }
        }

        // This runs when no branch handed follow-up work to a thread: nothing to do, a silent run,
        // a mixed selection not run, or an invalid VcsSupport.
        if (forgetMessagePending)
        {
            VirtualFileAccess.getVirtualFileManager().checkPhysicalStructure();
        }

        return null;
    }

    /**
     * Copies two answers of a finished operation into project properties: argument 1 goes to
     * srccontrol.alwaysCheckout and argument 4 to vcs.cmdoption.recursive, each as "true" or
     * "false", and null arguments are skipped. Each child of SourceControlSettings is then cast to
     * AbstractVcsCommand and refreshed.
     */
    private void applyOptions(VcsOperation op) {
        ProjectSettings ps = ProjectSettings.getInstance();

        if (op.getArgument(1) != null)
        {
            ps.setProjectProperty("srccontrol.alwaysCheckout", ((Boolean) op.getArgument(1)).toString());
        }

        if (op.getArgument(4) != null)
        {
            ps.setProjectProperty("vcs.cmdoption.recursive", ((Boolean) op.getArgument(4)).toString());

        }

        Enumeration e = SourceControlSettings.getInstance().getChildren();
        while (e.hasMoreElements())
        {
            ((AbstractVcsCommand) e.nextElement()).refresh();
        }
    }

    /**
     * Runs (through the IDE command queue) after the command has been performed on the files of
     * the operation: the source control views are refreshed so they show the new states.
     */
    public static void executeOn(VcsCommandQuery owner, VcsOperation operation) {
        // With no VcsSupport instance, nothing is refreshed.
        VcsSupport vcs = SourceControlSettings.getInstance();
        if (vcs != null)
            vcs.refresh();
    }

    /**
     * Registers four builders under the same cmdName, each with CommandContext as context type,
     * taking an RwiElementOwner, an RwiElementSequence, a String or no argument. Each builder
     * keeps commandName in s1 and builds a new VcsCommandQuery from args[0].
     */
    private static void registerCommand(String cmdName, String commandName)
    {
        // generate VcsCommandQuery for RwiElementOwner parameter
        QueryManager.getInstance().registerFunction(
            new QueryBuilder()
            {
                String s1 = commandName;

                public Query execute(Query args[])
                    throws QueryException
                {
                    return new VcsCommandQuery(args[0], s1);
                }
            }, cmdName,
            new Class[]
            {
                ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
            },
            new Class[]
            {
                ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")
            });

        // generate VcsCommandQuery for RwiElementSequence parameter
        QueryManager.getInstance().registerFunction(
            new QueryBuilder()
            {
                String s1 = commandName;

                public Query execute(Query args[])
                    throws QueryException
                {
                    return new VcsCommandQuery(args[0], s1);
                }
            }, cmdName,
            new Class[]
            {
                ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
            },
            new Class[]
            {
                ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementSequence")
            });

        // generate VcsCommandQuery for String parameter
        QueryManager.getInstance().registerFunction(
            new QueryBuilder()
            {
                String s1 = commandName;
                public Query execute(Query args[])
                    throws QueryException
                {
                    return new VcsCommandQuery(args[0], s1);
                }
            }, cmdName,
            new Class[]
            {
                ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
            },
            new Class[]
            {
                (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))
            });

        // generate VcsCommandQuery for void parameter
        QueryManager.getInstance().registerFunction(
            new QueryBuilder()
            {
                String s1 = commandName;
                public Query execute(Query args[])
                    throws QueryException
                {
                    // The null source sends execute to the whole-project branch once the roots
                    // check passes.
                    return new VcsCommandQuery(null, s1);
                }
            }, cmdName,
            new Class[]
            {
                ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
            },
            new Class[] { });

    }

    /**
     * Registers only the String-argument form, so these names accept just a path string.
     */
    private static void registerFileCommand(String cmdName, String commandName)
    {
        QueryManager.getInstance().registerFunction(
            new QueryBuilder()
            {
                String s1 = commandName;
                public Query execute(Query args[])
                    throws QueryException
                {
                    return new VcsCommandQuery(args[0], s1);
                }
            }, cmdName,
            new Class[]
            {
                ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
            },
            new Class[]
            {
                (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))
            });
    }

    /**
     * Menu names map to internal keys. The srcControl names get all four forms and the names
     * ending in File get only the String form. Each vcsCmd name goes through both methods, so its
     * String form is registered twice.
     */
    public static void registerCommands()
    {
        registerCommand("srcControlAdd", "addFiles");
        registerCommand("srcControlGet", "getFiles");
        registerCommand("srcControlCheckIn", "checkInFiles");
        registerCommand("srcControlCheckOut", "checkOutFiles");
        registerCommand("srcControlProperties", "system");

        registerFileCommand("srcControlAddFile", "addFiles");
        registerFileCommand("srcControlGetFile", "getFiles");

        registerFileCommand("srcControlCheckInFile", "checkInFiles");
        registerFileCommand("srcControlCheckOutFile", "checkOutFiles");
        registerFileCommand("srcControlPropertiesFile", "system");

        registerCommand("vcsCmdAdd", "addFiles");
        registerCommand("vcsCmdRemove", "removeFiles");
        registerCommand("vcsCmdGet", "getFiles");
        registerCommand("vcsCmdCheckOut", "checkOutFiles");
        registerCommand("vcsCmdUnCheckOut", "unCheckOutFiles");
        registerCommand("vcsCmdCheckIn", "checkInFiles");
        registerCommand("vcsCmdUpdate", "updateFiles");
        registerCommand("vcsCmdRename", "renameFiles");

        registerFileCommand("vcsCmdAdd", "addFiles");
        registerFileCommand("vcsCmdRemove", "removeFiles");
        registerFileCommand("vcsCmdGet", "getFiles");
        registerFileCommand("vcsCmdCheckOut", "checkOutFiles");
        registerFileCommand("vcsCmdUnCheckOut", "unCheckOutFiles");
        registerFileCommand("vcsCmdCheckIn", "checkInFiles");
        registerFileCommand("vcsCmdUpdate", "updateFiles");
        registerFileCommand("vcsCmdRename", "renameFiles");
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so the
     * registration code needs no throws clause.
     */
    private static Class loadClass(String s) {
        Class retval = null;
        try {
            retval = Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return retval;
    }

    /**
     * Set by the first String-form registration and reused by later ones.
     */
    private static Class stringClass = null;
}
