/*
 * Tells whether a source-control command can run on the current selection without running it.
 * execute repeats the dispatch of VcsCommandQuery.execute, but builds operations only to ask
 * hasFiles, and reports every outcome by throwing a ValidationException with code 1, 2 or 3.
 * Registration mirrors VcsCommandQuery but uses ValidationContext as context type.
 * registerValidators also registers the parameterless IsShowVcsDialog function.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementSequence;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

public class VcsCommandValidator extends VoidQuery {

	public Query source;
	public String commandName;

	public VcsCommandValidator(Query source, String commandName) {
		this.source = source;
		this.commandName = commandName;
	}

	/**
	 * Never returns normally: each path that completes throws. Code 1 comes from an invalid VCS,
	 * an unknown or hidden command, an unresolvable selection, a non-empty selection for a command
	 * that takes no comment, or a non-async command given a path. For example, a path whose
	 * processFile operation has files ends in 3, while the same path with a non-async command ends
	 * in 1.
	 */
	public Object execute(Context context) throws com.cyrenia.together.service.commandQuery.ValidationException {
		// Validation has the same side effect as execution: unsaved files are saved first.
		if (VirtualFileAccess.getVirtualFileManager().getUnsavedFiles().hasMoreElements())
			IdeAccess.getIdeManager().saveAll();

		VcsSupport vcs = SourceControlSettings.getInstance();

		if (vcs.isValid())
		{
			VcsCommand cmd = vcs.findRevision(commandName);
			if (cmd == null || !cmd.isInMenu()) {
				throw new ValidationException(1);
			}

			Object currentSrc = (source != null) ? source.execute(context) : null;

			// The enumeration is only asked hasMoreElements, so it can be reused below for the
			// no-selection case.
			Enumeration roots = vcs.getSettings().getRoots();
			// With no roots, getFiles on a path that is a primitive, existing, unstable directory
			// is reported as 3 at once.
			if (!roots.hasMoreElements()
					&& commandName == "getFiles"
					&& currentSrc instanceof String) {
				VirtualFile vf2 = VirtualFileAccess.getVirtualFile((String) currentSrc);

				if (vf2.isPrimitiveFile()
						&& vf2.existsPhysical()
						&& vf2.isDirectory()
						&& !vf2.isStable()) {
					throw new ValidationException(3);
				}

			}

			VcsFileSelection elements = null;
			String fileName = null;

			if (currentSrc instanceof RwiElementOwner) {
				elements = new VcsFileSelection(((RwiElementOwner) currentSrc).getRwiElement(), AlwaysTrueVisitor.getInstance());
			} else if (currentSrc instanceof RwiElementSequence) {
				elements = new VcsFileSelection((RwiElementSequence) currentSrc, AlwaysTrueVisitor.getInstance());
			} else if (currentSrc instanceof String) {
				fileName = (String) currentSrc;
			} else {
				// With no selection, no roots gives 2 and any root gives 3, without building a
				// project operation.
				if (!roots.hasMoreElements())
				{
					throw new ValidationException(2);
				} else {
					throw new ValidationException(3);
				}
			}

			// An unresolvable selection fails with 1 before the comment rule is checked.
			if (elements != null)
			{
				// element selection is asked
				if (!elements.isResolvable()) {
					throw new ValidationException(1);
				}

				if (elements.isEmpty() || cmd.acceptsComment())
				{
					VcsOperation vcsFO = null;
					if (elements.isFileSet())
					{
						// only directories are selected
						vcsFO = vcs.getStatus(cmd);
						((VcsFileResolver) vcsFO).setFiles(elements.getFiles());
					} else if (elements.isListing())
					{
						// only resolvable files are selected, show listing
						vcsFO = vcs.getHistory(cmd);
						((FileListModel) vcsFO).setFiles(elements.getFiles());
					} else {
						// files and directories are mixed in the selection; only the "system" command handles it
						if ("system".equals(cmd.getName()))
						{
							// For a mixed selection, only "system" is reported as 3, without
							// checking for files; every other command gets 2.
							throw new ValidationException(3);
						} else {
							throw new ValidationException(2);
						}

					}

					// vcsFO is set here, because the mixed case has already thrown; an operation
					// without files falls through to code 2.
					if (vcsFO.hasFiles())
					{
						throw new ValidationException(3);
					}
				} else {
					// unable to handle selection together with no-comments commands
					throw new ValidationException(1);
				}
			} else if (fileName != null) {

				if (!cmd.isAsync()) throw new ValidationException(1);

				VirtualFile vFile = VirtualFileAccess.getVirtualFile(fileName);

				// A path yields 3 when its operation has files, or when it matches the same
				// empty-directory test that VcsCommandQuery uses for getFiles; otherwise it falls
				// through to 2.
				if (vcs.processFile(vFile, cmd).hasFiles())
				{
					throw new ValidationException(3);
				} else if (commandName == "getFiles" && vFile.isDirectory()
						&& (vFile.isPrimitiveFile() || (!vFile.existsPhysical()))
						&& !vFile.isStable() && (vFile.getParent() != null))
				{
					// empty directory found
					throw new ValidationException(3);
				}
			}
			throw new ValidationException(2);
		}
		throw new ValidationException(1);
	}

	/**
	 * Registers the same four argument forms as the command registration, under the same cmdName
	 * but with ValidationContext as context type.
	 */
	private static void registerValidator(String cmdName, String commandName)
	{
		// generate VcsCommandValidator for RwiElementOwner parameter
		QueryManager.getInstance().registerFunction(
			new QueryBuilder()
			{
				String s1 = commandName;

				public Query execute(Query args[])
					throws QueryException
				{
					return new VcsCommandValidator(args[0], s1);
				}
			}, cmdName,
			new Class[]
			{
				ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")
			},
			new Class[]
			{
				ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")
			});

		// generate VcsCommandValidator for RwiElementSequence parameter
		QueryManager.getInstance().registerFunction(
			new QueryBuilder()
			{
				String s1 = commandName;

				public Query execute(Query args[])
					throws QueryException
				{
					return new VcsCommandValidator(args[0], s1);
				}
			}, cmdName,
			new Class[]
			{
				ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")
			},
			new Class[]
			{
				ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementSequence")
			});

		// generate VcsCommandValidator for String parameter
		QueryManager.getInstance().registerFunction(
			new QueryBuilder()
			{
				String s1 = commandName;
				public Query execute(Query args[])
					throws QueryException
				{
					return new VcsCommandValidator(args[0], s1);
				}
			}, cmdName,
			new Class[]
			{
				ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")
			},
			new Class[]
			{
				(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))
			});

		// generate VcsCommandValidator for void parameter
		QueryManager.getInstance().registerFunction(
			new QueryBuilder()
			{
				String s1 = commandName;
				public Query execute(Query args[])
					throws QueryException
				{
					return new VcsCommandValidator(null, s1);
				}
			}, cmdName,
			new Class[]
			{
				ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")
			},
			new Class[] { });

	}

	/**
	 * Registers only the String-argument form, matching registerFileCommand.
	 */
	private static void registerFileValidator(String cmdName, String commandName)
	{
		QueryManager.getInstance().registerFunction(
			new QueryBuilder()
			{
				String s1 = commandName;
				public Query execute(Query args[])
					throws QueryException
				{
					return new VcsCommandValidator(args[0], s1);
				}
			}, cmdName,
			new Class[]
			{
				ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")
			},
			new Class[]
			{
				(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))
			});
	}

	/**
	 * Uses the same names and keys as VcsCommandQuery.registerCommands, so each registered command
	 * form has a validator of the same form.
	 */
	public static void registerValidators()
	{
		registerValidator("srcControlAdd", "addFiles");
		registerValidator("srcControlGet", "getFiles");
		registerValidator("srcControlCheckIn", "checkInFiles");
		registerValidator("srcControlCheckOut", "checkOutFiles");
		registerValidator("srcControlProperties", "system");

		registerFileValidator("srcControlAddFile", "addFiles");
		registerFileValidator("srcControlGetFile", "getFiles");

		registerFileValidator("srcControlCheckInFile", "checkInFiles");
		registerFileValidator("srcControlCheckOutFile", "checkOutFiles");
		registerFileValidator("srcControlPropertiesFile", "system");

		registerValidator("vcsCmdAdd", "addFiles");
		registerValidator("vcsCmdRemove", "removeFiles");
		registerValidator("vcsCmdGet", "getFiles");
		registerValidator("vcsCmdCheckOut", "checkOutFiles");
		registerValidator("vcsCmdUnCheckOut", "unCheckOutFiles");
		registerValidator("vcsCmdCheckIn", "checkInFiles");
		registerValidator("vcsCmdUpdate", "updateFiles");
		registerValidator("vcsCmdRename", "renameFiles");

		registerFileValidator("vcsCmdAdd", "addFiles");
		registerFileValidator("vcsCmdRemove", "removeFiles");
		registerFileValidator("vcsCmdGet", "getFiles");
		registerFileValidator("vcsCmdCheckOut", "checkOutFiles");
		registerFileValidator("vcsCmdUnCheckOut", "unCheckOutFiles");
		registerFileValidator("vcsCmdCheckIn", "checkInFiles");
		registerFileValidator("vcsCmdUpdate", "updateFiles");
		registerFileValidator("vcsCmdRename", "renameFiles");

		registerShowDialogQuery();
	}

	private static void registerShowDialogQuery()
	{
		// IsShowVcsDialog takes no argument, passes null as its context types and builds a new
		// ShowDialogQuery on each use.
		QueryManager.getInstance().registerFunction(
			new QueryBuilder()
			{
				public Query execute(Query args[])
					throws QueryException
				{
					return new ShowDialogQuery();
				}
			}, "IsShowVcsDialog",
			null,
			new Class[] { });
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError so the registration code needs no
	 * throws clause.
	 */
	private static Class loadClass(String className) {
		Class retval = null;
		try {
			retval = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return retval;
	}

	private static Class stringClass = null;
}
