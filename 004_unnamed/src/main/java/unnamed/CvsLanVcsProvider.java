package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.vcs.CapabilityException;
import com.cyrenia.openapi.vcs.VcsProvider;
import com.cyrenia.openapi.vcs.VcsProviderException;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;
import com.cyrenia.openapi.vcs.VcsProviderType;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/*
 * CVS LAN version control provider
 */
public class CvsLanVcsProvider implements VcsProvider
{
	// Cached file statuses
	public Hashtable statusCache = new Hashtable();

	// Root working directory
	public String rootWorkingDir = "";

	// Root project
	public String rootProject = "";

	// Defines are we inside session or not
	public boolean sessionStarted = false;

	// Current working directory
	public String workingDir = "";

	// Current project name
	public String projectName = "";

	// Plain update instead of per-file get
	public static boolean useHeadRevision = false;

	// Clears sticky tags on the next checkout or update
	public static boolean resetSticky = false;

	// Specifies revision later checkouts, commits and diffs
	public static String revisionTag = "";

	// Specifies date for later checkouts, commits and diffs
	public static String revisionDate = "";

	public static boolean noEdit = false;

	// Status of the last root project checkout
	private int checkoutStatus = 0;

	public CvsLanVcsProvider() throws VcsProviderException
	{
		rootWorkingDir = VcsPathUtils.toNativePath
				(CvsLanSettings.getInstance().runCommand("vcs.option.cvs.rootWorkingDir", rootWorkingDir));
		rootProject = VcsPathUtils.trimChar
					  (VcsPathUtils.toUnixPath(CvsLanSettings.getInstance()
											.runCommand("vcs.option.cvs.rootProject", rootProject)),
					   VcsPathUtils.altSeparator);
	}

	/**
	 * Recursively adds the path and its parent directories to cvs
	 *
	 * @throws VcsProviderException : If requested path is not part of rootWorkingDir
	 */
	private void addToRepository(String path) throws VcsProviderException
	{
		File pathFile = new File(path);
		String fileName = pathFile.getName();
		String parentDir = pathFile.getParent();
		// The prefix check is a plain string comparison, so path and rootWorkingDir must be in the
		// same native form.
		if (!path.startsWith(rootWorkingDir))
		{
			throw new VcsProviderException("Working Directory (" + path +
										   ") is not a subdirectory of the Root Working Directory (" + rootWorkingDir + ")");
		}
		// Recursion stops once path equals rootWorkingDir; the parents are added first, so each
		// directory exists in cvs before its child is added.
		if (rootWorkingDir.length() != path.length())
		{
			addToRepository(parentDir);
			CvsCommand cvsCommand = new CvsCommand(VcsPathUtils.toNativePath(parentDir), "add");
			cvsCommand.setFiles(new String[]
								{
								fileName});
			cvsCommand.setRecursive(false);
			// The read-only flag is forced off for the add and restored afterwards.
			boolean ro = cvsCommand.isReadOnly();
			cvsCommand.setReadOnly(false);
			CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
			cvsCommand.setReadOnly(ro);
		}
	}

	/**
	 * Creates working directory if not exists and performs cvs add on it
	 */
	private void prepareWorkingDirectory(String workingDir) throws VcsProviderException
	{
		if (!new File(workingDir).exists())
		{
			new File(workingDir).mkdirs();
		}
		else
		{
			if (!new File(workingDir).isDirectory())
			{
				throw new VcsProviderException("Working Directory is not a valid directory");
			}
		}
		String workingDirFiles[];
		if ((workingDirFiles = new File(workingDir).list()) == null)
		{
			workingDirFiles = new String[0];
		}
		for (int fileIndex = 0; fileIndex < workingDirFiles.length; fileIndex++)
		{
			// A CVS subdirectory means the directory is already under cvs, so it is not added
			// again.
			if (new File(VcsPathUtils.resolvePath(workingDir, workingDirFiles[fileIndex])).isDirectory()
				&& workingDirFiles[fileIndex].equals("CVS"))
			{
				refreshStatus();
				return;
			}
		}
		addToRepository(workingDir);
		refreshStatus();
	}

	/**
	 * Changes currently used working directory
	 */
	public void changeWorkingDirectory(File file) throws VcsProviderException
	{
		if (isSessionStarted())
		{
			initSession(getProjectName(file), file);
		}
		else
		{
			rootWorkingDir = file.getAbsolutePath();
		}
	}

	private void checkoutRootProject()
	{
		String fullRootWorkingDir = rootWorkingDir;
		String rootWorkingDirName = new File(fullRootWorkingDir).getName();
		String currentDir = new File(fullRootWorkingDir).getParent();
		// Get project
		CvsCommand checkoutCommand = new CvsCommand(currentDir, "checkout");
		checkoutCommand.setComment(" ");
		checkoutCommand.setCheckoutDir(rootWorkingDirName);
		checkoutCommand.setFiles(new String[]
								 {
								 rootProject});
		checkoutCommand.setRecursive(true);
		CvsLanSettings.getInstance().getLocalProvider().addCommand(checkoutCommand);
		checkoutStatus = CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors());
	}

	private void resetFlags()
	{
		revisionTag = "";
		revisionDate = "";
		useHeadRevision = false;
		noEdit = false;
	}

	private void createRepositoryProject() throws VcsProviderException
	{
		String repository = CvsCommand.getCvsRoot();
		boolean createRequired = true;

		// An existing checkout that matches the local repository needs no new project directory
		String rootFiles[];
		// File.list returns null for a missing directory or an I/O error; an empty array keeps the
		// loop safe.
		if ((rootFiles = new File(rootWorkingDir).list()) == null)
		{
			rootFiles = new String[0];
		}
		for (int fileIndex = 0; fileIndex < rootFiles.length; fileIndex++)
		{
			if (new File(VcsPathUtils.resolvePath(rootWorkingDir, rootFiles[fileIndex])).isDirectory()
				&& rootFiles[fileIndex].equals("CVS"))
			{
				if (repository.startsWith(":local:"))
				{
					// 7 is the length of ":local:", which leaves the repository path.
					String path = repository.substring(7);
					createRequired =
						!CvsLanSettings.getInstance().checkRepositories(new File(rootWorkingDir), path + VcsPathUtils.altSeparator + projectName);
				}
				break;
			}
		}

		if (createRequired)
		{
			if (repository.startsWith(":local:"))
			{
				repository = repository.substring(7);
			}
			String projectPath =
				VcsPathUtils.toNativePath(repository + java.io.File.separator + rootProject);

			File projectFile = new File(projectPath);
			// mkdirs returns false when the directory already exists, so an existing project
			// directory still counts as a failure here.
			if ((!projectFile.mkdirs())
				|| !(projectFile.exists()))
			{
				ConsoleLog.getInstance().log("CVS LAN: Cannot start session: cannot create project directory in the repository: " +
											 projectPath);
				// On failure the session fields are nulled before throwing, so the provider is
				// left without a session.
				endSession();
				throw new VcsProviderException("Cannot create project directory in the repository: " + projectPath);
			}
		}
	}

	/**
	 * Ends existing session
	 */
	public void endSession() throws VcsProviderException
	{
		// Every later call that reads these paths needs startSession again before use.
		rootProject = null;
		rootWorkingDir = null;
		projectName = null;
		workingDir = null;
		sessionStarted = false;
	}

	/**
	 * Performs cvs add for specified file(s) and cvs commit (if required).
	 */
	public int execAddFiles(String[] files, int[] downloadModes, String comment, boolean markRo, boolean createRemote) throws VcsProviderException
	{
		CvsLanSettings.getInstance().logCommand("Adding files :", files);
		int status = 1;
		CvsCommand cvsCommand = new CvsCommand(workingDir, "add");
		cvsCommand.setFiles(files);
		cvsCommand.setComment(comment);
		CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
		if (CvsLanSettings.getInstance().isCommitOnAdd())
		{
			cvsCommand = new CvsCommand(workingDir, "commit");
			cvsCommand.setFiles(files);
			CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
		}
		if (markRo)
		{
			cvsCommand = new CvsCommand(workingDir, "edit");
			cvsCommand.setFiles(files);
		}
		else
		{
			cvsCommand = new CvsCommand(workingDir, "unedit");
			cvsCommand.setFiles(files);
		}
		CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
		// The add, optional commit and edit or unedit run as one batch; the status cache and flags
		// are reset even on failure, and the exception is thrown last.
		status = CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors());
		CvsLanSettings.getInstance().processOutput();
		// Rebuild internal status cache
		refreshStatus();
		resetFlags();
		if (createRemote)
		{
			// With createRemote the local copies are deleted after adding.
			removeLocalFiles(files);
		}
		if (status != 0)
		{
			throw new VcsProviderException("CVS LAN: Files adding failed");
		}
		return 0;
	}

	/**
	 * Performs cvs commit for specified file(s)
	 */
	public int execCheckInFiles(String[] files, String comment, boolean markRo, boolean deleteLocal, boolean projChk, boolean rec) throws VcsProviderException
	{
		if (projChk)
		{
			CvsLanSettings.getInstance().logCommand("Checking in project :", new String[]
													{
													projectName});
		}
		else
		{
			CvsLanSettings.getInstance().logCommand("Checking in files :", files);
		}
		int status = 1;

		if (projChk)
		{
			CvsCommand cvsCommand = new CvsCommand(workingDir, "commit");
			cvsCommand.setComment(comment);
			// With no files given, the commit applies to the whole working directory.
			cvsCommand.setFiles(new String[]
								{
								}); // Empty array means whole project
			cvsCommand.setRecursive(rec);
			// The commit uses the revision tag and date set in the advanced options dialog;
			// resetFlags clears them afterwards.
			cvsCommand.setRevision(revisionTag);
			cvsCommand.setDate(revisionDate);
			CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);

			if (markRo)
			{
				cvsCommand = new CvsCommand(workingDir, "edit");
				cvsCommand.setRecursive(rec);
				cvsCommand.setFiles(new String[]
									{
									});
			}
			else
			{
				cvsCommand = new CvsCommand(workingDir, "unedit");
				cvsCommand.setModuleName("n");
				cvsCommand.setRecursive(rec);
				cvsCommand.setFiles(new String[]
									{
									});
			}
			CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
		}
		else
		{
			CvsCommand cvsCommand = new CvsCommand(workingDir, "commit");
			cvsCommand.setFiles(files);
			cvsCommand.setComment(comment);
			cvsCommand.setRevision(revisionTag);
			cvsCommand.setDate(revisionDate);
			CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);

			if (markRo)
			{
				cvsCommand = new CvsCommand(workingDir, "edit");
				cvsCommand.setFiles(files);
			}
			else
			{
				cvsCommand = new CvsCommand(workingDir, "unedit");
				cvsCommand.setModuleName("n");
				cvsCommand.setFiles(files);
			}

			CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
		}
		status = CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors());
		CvsLanSettings.getInstance().processOutput();
		// Rebuild internal status cache
		refreshStatus();
		resetFlags();
		if (deleteLocal)
		{
			if (projChk)
			{
				CvsLanSettings.getInstance().deleteRecursive(new File(workingDir));
			}
			else
			{
				removeLocalFiles(files);
			}
		}
		if (status != 0)
		{
			throw new VcsProviderException("CVS LAN: Files checking in failed");
		}
		return 0;
	}

	/**
	 * Performs sync add + get for specified file(s)
	 */
	public int execCheckOutFiles(String[] files, String comment, boolean createRemote, boolean rec) throws VcsProviderException
	{
		if (createRemote)
		{
			CvsLanSettings.getInstance().logCommand("Checking out project :", new String[]
													{
													projectName});
		}
		else
		{
			CvsLanSettings.getInstance().logCommand("Checking out files :", files);
		}
		runGet(files, null, true, createRemote, rec);
		return 0;
	}

	/**
	 * GETs project (root project)
	 *
	 * @param files   : Array of relative names of files / projects to get
	 */
	public int execGetFiles(String[] files, boolean createRemote, boolean markRo) throws VcsProviderException
	{
		if (createRemote)
		{
			CvsLanSettings.getInstance().logCommand("Getting project :", new String[]
													{
													projectName});
		}
		else
		{
			CvsLanSettings.getInstance().logCommand("Getting files :", files);
		}
		// The markRo argument is passed into runGet's rec parameter.
		runGet(files, null, false, createRemote, markRo);
		return 0;
	}

	/** Get statuses for the given relative file names,
	 * an empty array clears the status cache
	*/
	public int execGetFilesStatuses(String[] files, int[] downloadMode) throws VcsProviderException
	{
		// An empty array clears the cache; refreshStatusCache then runs a rescan because the
		// marker entry is gone.
		if (files.length == 0)
		{
			clearStatusCache();
		}
		if (statusCache.get(projectName + "/") == null)
		{
			refreshStatusCache();
		}
		refreshStatusCache();
		for (int fileIndex = 0; fileIndex < files.length; fileIndex++)
		{
			// downloadMode must be at least as long as files; a file absent from the cache reports
			// -1.
			downloadMode[fileIndex] = getFileStatus(files[fileIndex]);
		}
		return 0;
	}

	/**
	 * Collects files known to cvs as missing that do not exist in workingDir
	 *
	 * @param files : Vector to put the missing files in, cleared first
	 * @return 0 if successful, 1 if no status list is cached
	 */
	public int execGetMissingFiles(Vector files) throws VcsProviderException
	{
		if (statusCache.get(projectName + "/") == null)
		{
			refreshStatusCache();
		}
		files.removeAllElements();

		Vector missingFiles = (Vector)statusCache.get(projectName + "/");
		if (missingFiles != null)
		{
			Enumeration filesEnum = missingFiles.elements();
			while (filesEnum.hasMoreElements())
			{
				String curFile = (String)filesEnum.nextElement();
				File f = new File(workingDir, curFile);

				if (!f.exists())
				{
					files.addElement(curFile);
				}
			}
			return 0;
		}
		return 1;
	}

	/*
	 * Retrieves unified difference to a file into the given buffer
	 */
	public int execGetRawFileDiff(String filename, boolean ignoreCase, boolean ignoreWhitespace, StringBuffer file) throws VcsProviderException
	{
		String tag = revisionTag;
		String date = revisionDate;

		String diffOptions = "-f diff -U0";

		if (tag != null && tag.length() > 0)
		{
			diffOptions += " -r " + tag;
		}
		else if (date != null && date.length() > 0)
		{
			diffOptions += " -D " + date;
		}
		CvsCommand cvsCommand = new CvsCommand(workingDir, diffOptions);
		cvsCommand.setFiles(new String[]
							{
							filename});
		cvsCommand.setIgnoreCase(ignoreCase);
		cvsCommand.setIgnoreSpace(ignoreWhitespace);
		CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
		// The batch status is ignored; whatever output is produced is appended to the buffer.
		CvsLanSettings.getInstance().getLocalProvider().runBatch(false);
		String output = CvsLanSettings.getInstance().getLocalProvider().getOutput();
		file.append(output);

		return 0;
	}

	public int execLockFiles(String[] files, boolean createRemote, boolean rec) throws VcsProviderException
	{
		CvsLanSettings.getInstance().logCommand("Locking files :", files);

		// Recursion is forced on whatever rec holds.
		CvsCommand cvsCommand = new CvsCommand(workingDir, "admin -u -l");
		cvsCommand.setRecursive(true);

		// With createRemote every entry in workingDir is passed, including subdirectories and the
		// CVS folder.
		if (createRemote)
		{
			String dirFiles[];
			if ((dirFiles = new File(workingDir).list()) == null)
			{
				dirFiles = new String[0];
			}
			cvsCommand.setFiles(dirFiles);
		}
		else
		{
			cvsCommand.setFiles(files);
		}

		CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
		int status = CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors());
		if (status != 0)
		{
			throw new VcsProviderException("CVS LAN: Files locking failed");
		}
		return 0;
	}

	public int execRemoveFiles(String[] files, String comment, boolean createRemote) throws VcsProviderException
	{
		// A file is removed from cvs only together with its local copy.
		if (!createRemote)
		{
			throw new VcsProviderException("Files couldn't be removed from repository without removing local copies");
		}
		CvsLanSettings.getInstance().logCommand("Removing files :", files);
		int status = 1;
		// The edit comes first, so the file is writable before cvs remove runs.
		CvsCommand cvsCommand1 = new CvsCommand(workingDir, "edit");
		cvsCommand1.setFiles(files);
		CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand1);
		CvsCommand cvsCommand2 = new CvsCommand(workingDir, "remove");
		cvsCommand2.setFiles(files);
		cvsCommand2.setComment(comment);
		CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand2);
		if (CvsLanSettings.getInstance().isCommitOnRemoval())
		{
			CvsCommand cvsCommand3 = new CvsCommand(workingDir, "commit");
			cvsCommand3.setFiles(files);
			cvsCommand3.setComment(comment);
			CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand3);
		}
		status = CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors());
		CvsLanSettings.getInstance().processOutput();
		// Rebuild internal status cache
		refreshStatus();
		resetFlags();
		if (status != 0)
		{
			throw new VcsProviderException("CVS LAN: Files removing failed");
		}
		return 0;
	}

	public int execRenameFile(String oldName, String newName) throws VcsProviderException
	{
		// Renaming is not supported.
		throw new CapabilityException("getRawDifference");
	}

	public int execSelectProject(String projectToSelect, File workingDir, boolean readWorkingDir, StringBuffer project)
	{

		// The buffer is emptied first, so a cancelled or empty selection leaves it empty and still
		// returns 0.
		project.delete(0, project.length());

		JDialog ow = IdeWindowManagerAccess.getWindowManager().createDialog(null);
		ow.setTitle("Select Project");
		ow.setModal(true);
		ow.setResizable(true);
		ProjectSelectionDialog psd = null;
		String repository = CvsCommand.getCvsRoot();
		if (repository.startsWith(":local:"))
		{
			repository = repository.substring(7);
			File file = new File(repository);

			DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Repository");
			if (file.exists())
			{
				CvsLanSettings.getInstance().populateTree(rootNode, file, false, "CVSROOT ATTIC");
			}
			psd = new ProjectSelectionDialog(ow, projectToSelect, rootNode, getRemoteProjects());
		}
		else
		{
			psd = new ProjectSelectionDialog(ow, projectToSelect, null, getRemoteProjects());
		}
		ow.pack();
		Dimension size = ow.getContentPane().getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog: on a 1024x768 screen a 400x300 pane is placed at (312, 234).
		ow.setLocation((screenSize.width - size.width) / 2,
					   (screenSize.height - size.height) / 2);
		ow.setVisible(true);
		if (psd.getSelection() == null
			|| psd.getSelection().equals(""))
		{
			return 0;
		}
		project.append(psd.getSelection());
		return 0;
	}

	/**
	 * Labels specified file(s) with specified label
	 */
	public int execSetFilesLabel(String[] files, String tagLabel, boolean createRemote, boolean markRo) throws VcsProviderException
	{
		if (tagLabel.equals(""))
		{
			throw new VcsProviderException("setFilesLabel: Parameter error: label is empty");
		}
		if (createRemote)
		{
			CvsLanSettings.getInstance().logCommand("Setting label to project :", new String[]
													{
													projectName});
		}
		else
		{
			CvsLanSettings.getInstance().logCommand("Setting label to files :", files);
		}
		CvsCommand cvsCommand = new CvsCommand(workingDir, "tag");
		cvsCommand.setTag(tagLabel);
		// The markRo argument controls recursion of the tag command.
		cvsCommand.setRecursive(markRo);

		if (createRemote)
		{
			String dirFiles[];
			if ((dirFiles = new File(workingDir).list()) == null)
			{
				dirFiles = new String[0];
			}
			cvsCommand.setFiles(dirFiles);
		}
		else
		{
			cvsCommand.setFiles(files);
		}

		CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
		int status = CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors());
		if (status != 0)
		{
			throw new VcsProviderException("CVS LAN: Setting label failed");
		}
		return 0;
	}

	/*
	 * Shows a dialog to retrieve revision tag and date
	 */
	public int execShowAdvancedOptions(String actionName, boolean directory)
	{
		// Action names are compared with equals, so names built at runtime match too.
		if ("checkOutFiles".equals(actionName))
		{
			RevisionSpecDialog revisionSpec =
				new RevisionSpecDialog("Advanced Check Out Options", resetSticky, revisionTag, revisionDate, directory);

			revisionSpec.show();

			revisionTag = revisionSpec.getRevision();
			revisionDate = revisionSpec.getDate();
		}
		else if ("getFiles".equals(actionName))
		{
			RevisionSpecDialog revisionSpec ;
			if (directory)
			{
				revisionSpec = new RevisionSpecDialog("Advanced Get Options",
													  resetSticky,
													  revisionTag,
													  revisionDate,
													  directory,
													  noEdit);
			}
			else
			{
				revisionSpec = new RevisionSpecDialog("Advanced Get Options",
													  resetSticky,
													  useHeadRevision,
													  revisionTag,
													  revisionDate,
													  directory,
													  noEdit);
			}
			revisionSpec.show();

			resetSticky = revisionSpec.isClearTags();
			useHeadRevision = revisionSpec.isPlainUpdate();
			noEdit = revisionSpec.isWritable();
			revisionTag = revisionSpec.getRevision();
			revisionDate = revisionSpec.getDate();
		}
		else if ("updateFiles".equals(actionName))
		{
			RevisionSpecDialog revisionSpec =
				new RevisionSpecDialog("Advanced Update Options", resetSticky, revisionTag, revisionDate, directory, noEdit);
			revisionSpec.show();

			resetSticky = revisionSpec.isClearTags();
			noEdit = revisionSpec.isWritable();
			revisionTag = revisionSpec.getRevision();
			revisionDate = revisionSpec.getDate();
		}
		else if ("checkInFiles".equals(actionName))
		{
			RevisionDialog dlgRev = new RevisionDialog("Advanced Check In Options", revisionTag);
			dlgRev.show();

			revisionTag = dlgRev.getRevision();
		}
		else if ("showDifference".equals(actionName) ||
				 "getRawDifference".equals(actionName))
		{
			RevisionDateDialog dlgDate = new RevisionDateDialog("Show difference to revision", revisionTag, revisionDate);
			dlgDate.show();

			if (dlgDate.isCancelled())
			{
				// 1 means the dialog was cancelled; the tag and date stay as they were.
				return 1;
			}
			revisionTag = dlgDate.getRevision();
			revisionDate = dlgDate.getDate();
		}
		return 0;
	}

	/*
	 * Retrieves difference to a file using a specific revision
	 */
	public int execShowFileDiff(String file, boolean ignoreCase, boolean ignoreWhitespace) throws VcsProviderException
	{
		// Execute cvs diff
		String tag = revisionTag;
		String date = revisionDate;

		String diffOptions = "diff -c";

		if (tag != null && tag.length() > 0)
		{
			diffOptions += " -r " + tag;
		}
		else if (date != null && date.length() > 0)
		{
			diffOptions += " -D " + date;
		}
		CvsCommand cvsCommand = new CvsCommand(workingDir, diffOptions);
		cvsCommand.setFiles(new String[]
							{
							file});
		cvsCommand.setIgnoreCase(ignoreCase);
		cvsCommand.setIgnoreSpace(ignoreWhitespace);

		CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
		CvsLanSettings.getInstance().getLocalProvider().runBatch(false);
		String output = CvsLanSettings.getInstance().getLocalProvider().getOutput();
		// Empty cvs output is shown as "No difference".
		if (output.equals(""))
		{
			output = "No difference";
		}

		SwingUtilities.invokeLater(new CvsLanDifferenceTask(output));
		return 0;
	}

	/*
	 * Retrieves properties for a file using cvs status
	 */
	public int execShowFileProperties(String file) throws VcsProviderException
	{
		CvsCommand cvsCommand = new CvsCommand(workingDir, "status");
		cvsCommand.setFiles(new String[]
							{
							file});
		CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);

		CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors());

		SwingUtilities.invokeLater(new CvsLanPropertiesTask(file));
		return 0;
	}

	/*
	 * Shows the cvs log for file(s)
	 */
	public int execShowFilesHistory(String[] files, boolean createRemote, boolean recursive) throws VcsProviderException
	{
		CvsCommand cvsCommand = new CvsCommand(workingDir, "log");
		cvsCommand.setRecursive(recursive);

		if (createRemote)
		{
			String dirFiles[];
			if ((dirFiles = new File(workingDir).list()) == null)
			{
				dirFiles = new String[0];
			}
			cvsCommand.setFiles(dirFiles);
		}
		else
		{
			cvsCommand.setFiles(files);
		}

		CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);

		CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors());
		SwingUtilities.invokeLater(new CvsLanHistoryTask());
		return 0;
	}

	/**
	 * Performs cvs unedit for specified file(s)
	 */
	public int execUnCheckOutFiles(String[] filesToUncheckOut, boolean deleteLocal, boolean createRemote, boolean rec) throws VcsProviderException
	{
		if (createRemote)
		{
			CvsLanSettings.getInstance().logCommand("Unchecking out project :", new String[]
													{
													projectName});
		}
		else
		{
			CvsLanSettings.getInstance().logCommand("Unchecking out files :", filesToUncheckOut);
		}

		// Without createRemote, deleteLocal deletes the files and skips the unedit.
		if ((!createRemote) && deleteLocal)
		{
			removeLocalFiles(filesToUncheckOut);
			return 0;
		}
		CvsCommand cvsCommand;
		cvsCommand = new CvsCommand(workingDir, "unedit");
		cvsCommand.setModuleName("y");
		cvsCommand.setRecursive(rec);

		if (createRemote)
		{
			String dirFiles[];
			if ((dirFiles = new File(workingDir).list()) == null)
			{
				dirFiles = new String[0];
			}
			cvsCommand.setFiles(dirFiles);
		}
		else
		{
			cvsCommand.setFiles(filesToUncheckOut);
		}

		CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);

		int status = CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors());
		CvsLanSettings.getInstance().processOutput();
		// Rebuild internal status cache
		refreshStatus();
		resetFlags();
		if (status != 0)
		{
			throw new VcsProviderException("CVS LAN: Files unchecking out failed");
		}
		return 0;
	}

	public int execUnLockFiles(String[] files, boolean createRemote, boolean rec) throws VcsProviderException
	{
		if (createRemote)
		{
			CvsLanSettings.getInstance().logCommand("Unlocking project :", new String[]
													{
													projectName});
		}
		else
		{
			CvsLanSettings.getInstance().logCommand("Unlocking files :", files);
		}
		CvsCommand cvsCommand = new CvsCommand(workingDir, "admin -u");
		cvsCommand.setRecursive(true);
		if (createRemote)
		{
			String dirFiles[];
			if ((dirFiles = new File(workingDir).list()) == null)
			{
				dirFiles = new String[0];
			}
			cvsCommand.setFiles(dirFiles);
		}
		else
		{
			cvsCommand.setFiles(files);
		}
		CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
		int status = CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors());
		if (status != 0)
		{
			throw new VcsProviderException("CVS LAN: Files unlocking failed");
		}
		return 0;
	}

	/**
	 * UPDATEs project (root project)
	 *
	 * @param contains: Array of relative names of files / projects to update
	 */
	public int execUpdateFiles(String[] contains, boolean createRemote, boolean rec) throws VcsProviderException
	{
		if (createRemote)
		{
			CvsLanSettings.getInstance().logCommand("Updating project :", new String[]
													{
													projectName});
		}
		else
		{
			CvsLanSettings.getInstance().logCommand("Updating files :", contains);
		}
		CvsCommand cvsCommand;
		cvsCommand = new CvsCommand(workingDir, "update");
		// "update -A" clears sticky tags; the one-shot flags are cleared at once, so the empty tag
		// and date are what get applied.
		if (resetSticky)
		{
			cvsCommand = new CvsCommand(workingDir, "update -A");
			resetSticky = false;
			useHeadRevision = false;
			revisionTag = "";
			revisionDate = "";
		}

		cvsCommand.setRevision(revisionTag);
		cvsCommand.setDate(revisionDate);
		cvsCommand.setRecursive(rec);

		// With createRemote no files are set, so the update covers the whole working directory.
		if (!createRemote)
		{
			cvsCommand.setFiles(contains);
		}
		CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);

		int status = CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors());
		CvsLanSettings.getInstance().processOutput();
		// Rebuild internal status cache
		refreshStatus();
		resetFlags();
		if (status != 0)
		{
			throw new VcsProviderException("CVS LAN: Files updating failed");
		}
		return 0;
	}

	public void free()
	{
	}

	/** Replaces spaces with underscores */
	public String encodeSpaces(String path)
	{
		return path.replace(' ', '_');
	}

	/** gets Current Project */
	public String getCurrentProject()
	{
		if (isSessionStarted())
		{
			return projectName;
		}
		else
		{
			return rootProject;
		}
	}

	public File getCurrentWorkingDirectory()
	{
		String workingDirectory = null;
		if (isSessionStarted())
		{
			workingDirectory = this.workingDir;
		}
		else
		{
			workingDirectory = rootWorkingDir;
		}

		// Returns null once endSession has nulled the paths.
		return workingDirectory != null ? new File(workingDirectory) : null;
	}

	/**
	 * Returns the file's status
	 */
	public int getFileStatus(String file) throws VcsProviderException
	{
		if (statusCache.get(projectName + "/") == null)
		{
			refreshStatusCache();
		}

		FileStatus cachedStatus = (FileStatus)statusCache.get(projectName + "/" + file);
		if (cachedStatus == null)
		{
			// -1 marks a file the cache has no entry for.
			return -1;
		}

		return cachedStatus.getStatus();
	}

	/**
	 * Shared get/checkout path; with createRemote it checks out projectName into the parent of
	 * workingDir, otherwise it updates or fetches each file in contains, and it always ends by
	 * refreshing the status cache and clearing the revision flags, throwing only after that
	 * cleanup if the final batch failed.
	 */
	private void runGet(String[] contains, String label, boolean sync, boolean createRemote, boolean rec) throws VcsProviderException
	{
		CvsCommand cvsCommand;
		if (createRemote)
		{
			String fullRootWorkingDir = VcsPathUtils.toNativePath(VcsPathUtils.fromAltSeparator(this.workingDir));
			String rootWorkingDirName = new File(fullRootWorkingDir).getName();
			new File(fullRootWorkingDir).getParent();
			if (resetSticky)
			{
				// The checkout runs from the parent of workingDir and names the target with
				// setCheckoutDir, so the working directory itself is created or refreshed by cvs.
				cvsCommand = new CvsCommand(new File(workingDir).getParent(), "checkout -A");
				resetSticky = false;
				useHeadRevision = false;
				revisionTag = "";
				revisionDate = "";
			}
			else
			{
				cvsCommand = new CvsCommand(new File(workingDir).getParent(), "checkout");
			}
			cvsCommand.setLabel(label);
			cvsCommand.setCheckoutDir(rootWorkingDirName);
			cvsCommand.setFiles(new String[]
								{
								projectName});
			cvsCommand.setRecursive(rec);
			cvsCommand.setRevision(revisionTag);
			cvsCommand.setDate(revisionDate);
			// The writable swap applies only to a plain get; a synchronising checkout instead runs
			// an edit below.
			if (!sync && noEdit)
			{
				cvsCommand.setSwapWritable(true);
			}

			CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
			if (!noEdit && sync)
			{
				cvsCommand = new CvsCommand(fullRootWorkingDir, "edit");
				cvsCommand.setModuleName("y");
				cvsCommand.setRecursive(rec);

				CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
			}
		}
		else
		{
			// Plain update runs when sticky tags are to be cleared or a plain update was
			// requested; "update -A" clears sticky tags, so revision and date are applied only on
			// the other branch.
			if (resetSticky || useHeadRevision)
			{
				cvsCommand = new CvsCommand(workingDir, "update");
				if (resetSticky)
				{
					cvsCommand = new CvsCommand(workingDir, "update -A");
				}
				else
				{
					cvsCommand.setRevision(revisionTag);
					cvsCommand.setDate(revisionDate);
				}
				cvsCommand.setFiles(contains);
				cvsCommand.setLabel(label);
				if (noEdit)
				{
					cvsCommand.setSwapWritable(true);
				}

				CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
				// The one-shot options are cleared at once so they do not carry over to the next
				// get.
				resetSticky = false;
				useHeadRevision = false;
				revisionTag = "";
				revisionDate = "";
			}
			else
			{
				// Edit each file
				cvsCommand = new CvsCommand(workingDir, "edit");
				cvsCommand.setFiles(contains);

				CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
				// The edit batch runs before the per-file fetches begin, so the files are in the
				// edited state before their contents are replaced.
				CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors());

				// Each file is fetched with its own batch so that a failure affects only that
				// file; on a non-zero status the local copy is deleted so no half-written or stale
				// content remains.
				for (int fileIndex = 0; fileIndex < contains.length; fileIndex++)
				{
					cvsCommand = new CvsCommand(workingDir, "update -p");
					cvsCommand.setFiles(new String[]
										{
										contains[fileIndex]});

					// The local path is taken from workingDir plus the relative name, so contains
					// must hold names relative to workingDir.
					cvsCommand.setLocalPath( (new File(workingDir, contains[fileIndex])).getAbsolutePath());
					cvsCommand.setLabel(label);
					cvsCommand.setRevision(revisionTag);
					cvsCommand.setDate(revisionDate);
					CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);

					int status = CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors());
					if (status != 0)
					{
						File fileToDelete = new File(workingDir, contains[fileIndex]);
						if (fileToDelete.exists())
						{
							fileToDelete.delete();
						}
					}
				}
				// After the per-file fetches the tag and date are cleared; resetFlags clears them
				// again further down, so removing either reset alone changes nothing.
				revisionTag = "";
				revisionDate = "";
			}
			// Unless a writable copy was requested, the files are marked edited; for a plain get
			// (sync false) they are unedited right after, which leaves them read-only.
			if (!noEdit)
			{
				// Edit each file
				cvsCommand = new CvsCommand(workingDir, "edit");
				cvsCommand.setFiles(contains);
				CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
				if (!sync)
				{
					cvsCommand = new CvsCommand(workingDir, "unedit");
					cvsCommand.setFiles(contains);
					CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
				}
			}
		}

		int status = CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors());
		CvsLanSettings.getInstance().processOutput();
		// Rebuild internal status cache
		refreshStatus();
		resetFlags();

		if (status != 0)
		{
			throw new VcsProviderException("CVS LAN: Get operation failed");
		}
	}

	public String getID()
	{
		return "CVS LAN";
	}

	public String getOutput()
	{
		return CommandExecutor.filterOutput();
	}

	public String getErrorOutput()
	{
		return CommandExecutor.getOutput();
	}

	private String[] getRemoteProjects()
	{
		String[] modules = null;
		CvsCommand cvsCommand = new CvsCommand("checkout");
		cvsCommand.setFiles(new String[]
							{
							"-c"});
		CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
		CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors());
		String aliasStr = CvsLanSettings.getInstance().getLocalProvider().getOutput();

		modules = parseModuleNames(aliasStr);
		return modules;
	}

	private String getProjectName(File workingDirectory) throws VcsProviderException
	{
		if (!isSessionStarted())
		{
			throw new VcsProviderException("Session is not opened");
		}
		VcsProviderType pt = getProviderType2();
		return pt.getValidProjectName(rootProject, new File(rootWorkingDir), workingDirectory);
	}

	/**
	 * Returns the root project for this session
	 */
	public String getRootProject()
	{
		return rootProject;
	}

	/**
	 * Returns the root working directory for this session
	 */
	public File getRootWorkingDirectory()
	{
		return new File(rootWorkingDir);
	}

	private VcsProviderType getProviderType2()
	{
		return VcsProviderRegistryAccess.getRegistry().getProviderType(this.getID());
	}

	/*
	 * Checks if the project exists as a directory in the local repository
	 */
	public boolean isProjectDirectory(String path)
	{
		String repository = CvsCommand.getCvsRoot();
		if (repository.startsWith(":local:"))
		{
			repository = repository.substring(7);
		}
		// The resolved path is discarded; only the File built on the next line is checked.
		VcsPathUtils.resolvePath(repository, VcsPathUtils.toNativePath(path));
		File pathFile = new File(repository, VcsPathUtils.toNativePath(path));
		if (pathFile.exists() && pathFile.isDirectory())
		{
			return true;
		}
		return false;
	}

	/** Returns status of session */
	public boolean isSessionStarted()
	{
		return sessionStarted;
	}

	/**
	 * Returns true if the provider type considers this provider valid
	 */
	public boolean isValid()
	{
		return VcsProviderRegistryAccess.getRegistry().getProviderType(this.getID()).isProviderValid(this);
	}

	// SUPPORT STUFF

	private void initSession(String project, File workingDir) throws VcsProviderException
	{
		if (!isSessionStarted())
		{
			throw new VcsProviderException("Session is not opened");
		}
		if (workingDir == null)
		{
			throw new VcsProviderException("No working directory specified");
		}
		this.workingDir = VcsPathUtils.toNativePath(workingDir.getAbsolutePath());
		this.projectName = VcsPathUtils.trimChar(VcsPathUtils.toUnixPath(project), VcsPathUtils.altSeparator);

		prepareWorkingDirectory(this.workingDir);
	}

	private String[] parseModuleNames(String allProjects)
	{
		// Parses "checkout -c" output, one module per line; the first word of each line is the
		// module name.
		StringTokenizer token = new StringTokenizer(allProjects, "\n");
		int cntProjs = 0;
		String projects = "";
		while (token.hasMoreTokens())
		{
			String projectName;
			StringTokenizer lineToken = new StringTokenizer(token.nextToken());
			// Lines with no tokens are treated as "#" so they are skipped like comment lines; only
			// the first word of each line is kept as a module name.
			projectName = "#"; // empty lines count as comments
			if (lineToken.hasMoreTokens())
			{
				projectName = lineToken.nextToken();
			}
			if (!projectName.equals("#"))
			{
				cntProjs++;
				// Names are joined with spaces and split again below; cntProjs counts the kept
				// lines, so the array size matches the number of tokens read back.
				projects += projectName + ' ';
			}
		}
		String[] projList = new String[cntProjs];
		token = new StringTokenizer(projects);
		int index = 0;
		while (token.hasMoreTokens())
		{
			projList[index++] = token.nextToken();
		}
		return projList;
	}

	/**
	 * Refreshes status from CVS and caches it, unless already cached.
	 */
	private void refreshStatusCache() throws VcsProviderException
	{
		// Runs only when the missing-files entry under projectName + "/" is absent; that entry
		// marks the cache as filled, so call clearStatusCache first to force a rescan.
		if (statusCache.get(projectName + "/") == null)
		{
			String workingDirFiles[];
			if ((workingDirFiles = new File(workingDir).list()) == null)
			{
				workingDirFiles = new String[0];
			}
			// Plain files on disk are first put in with status -1, so files cvs does not report
			// still get an entry; cvs results then overwrite them.
			for (int fileIndex = 0; fileIndex < workingDirFiles.length; fileIndex++)
			{
				if (!new File(workingDir + File.separatorChar + workingDirFiles[fileIndex]).isDirectory())
				{
					statusCache.put(projectName + "/" + workingDirFiles[fileIndex],
									new FileStatus(workingDirFiles[fileIndex],
												   -1));
				}
			}

			CvsCommand cvsCommand = new CvsCommand(workingDir, "status -l");
			cvsCommand.setFiles(new String[]
								{
								});
			CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);

			CvsLanSettings.getInstance().getLocalProvider().runBatch(false);
			String statusStr = CvsLanSettings.getInstance().getLocalProvider().getOutput();
			FileStatus[] cvsFileStatus = null;
			cvsFileStatus = cvsCommand.parseStatus(statusStr, workingDir);

			Vector missingFiles = new Vector();
			for (int statusIndex = 0; statusIndex < cvsFileStatus.length; statusIndex++)
			{
				statusCache.put(projectName + "/" + cvsFileStatus[statusIndex].getName(),
								cvsFileStatus[statusIndex]);
				// Update list of 'missing' locally
				if ( (cvsFileStatus[statusIndex].getStatus() & 0x10) != 0)
				{
					missingFiles.addElement(cvsFileStatus[statusIndex].getName());
				}
			}
			// The key projectName + "/" holds a Vector rather than a FileStatus; getFileStatus
			// never looks up an empty file name, since a FileStatus cast on this key would fail.
			statusCache.put(projectName + "/", missingFiles);
			return;
		}
	}

	/**
	 * Clears the status cache and runs 'cvs status -l' in workingDir
	 */
	private int refreshStatus()
	{
		// Unlike refreshStatusCache this always clears and rescans, and it returns the status of
		// the cvs run instead of throwing.
		clearStatusCache();
		String workingDirFiles[];
		if ((workingDirFiles = new File(workingDir).list()) == null)
		{
			workingDirFiles = new String[0];
		}
		int status = 0;
		for (int fileIndex = 0; fileIndex < workingDirFiles.length; fileIndex++)
		{
			if (!new File(workingDir + File.separatorChar + workingDirFiles[fileIndex]).isDirectory())
			{
				statusCache.put(projectName + "/" + workingDirFiles[fileIndex],
								new FileStatus(workingDirFiles[fileIndex],
											   -1));
			}
		}

		CvsCommand cvsCommand = new CvsCommand(workingDir, "status -l");
		cvsCommand.setFiles(new String[]
							{
							});
		CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);
		status = CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors());
		String statusStr = CvsLanSettings.getInstance().getLocalProvider().getOutput();
		FileStatus[] cvsFileStatus = null;
		cvsFileStatus = cvsCommand.parseStatus(statusStr, workingDir);

		Vector missingFiles = new Vector();
		for (int statusIndex = 0; statusIndex < cvsFileStatus.length; statusIndex++)
		{
			statusCache.put(projectName + "/" + cvsFileStatus[statusIndex].getName(),
							cvsFileStatus[statusIndex]);
			// Update list of 'missing' locally
			if ( (cvsFileStatus[statusIndex].getStatus() & 0x10) != 0)
			{
				missingFiles.addElement(cvsFileStatus[statusIndex].getName());
			}
		}
		statusCache.put(projectName + "/", missingFiles);
		return status;
	}

	/**
	 * Removes watch for specified file(s)
	 */
	public void removeWatches(String[] files, boolean createRemote, boolean rec) throws VcsProviderException
	{
		CvsCommand cvsCommand = new CvsCommand(workingDir, "watch remove");
		cvsCommand.setRecursive(rec);
		if (createRemote)
		{
			String dirFiles[];
			if ((dirFiles = new File(workingDir).list()) == null)
			{
				dirFiles = new String[0];
			}
			cvsCommand.setFiles(dirFiles);
		}
		else
		{
			cvsCommand.setFiles(files);
		}
		CvsLanSettings.getInstance().getLocalProvider().addCommand(cvsCommand);

		int status = CvsLanSettings.getInstance().getLocalProvider().runBatch(CvsLanSettings.getInstance().isPrintErrors());
		if (status != 0)
		{
			throw new VcsProviderException("CVS LAN: Files watch removing failed");
		}
	}

	/**
	 * Removes specified file(s) from disk
	 */
	private void removeLocalFiles(String[] files) throws VcsProviderException
	{
		if (!isSessionStarted())
		{
			throw new VcsProviderException("removeLocal error: session is not opened");
		}
		for (int fileIndex = 0; fileIndex < files.length; fileIndex++)
		{
			String curFilePath = VcsPathUtils.resolvePath(workingDir, files[fileIndex]);
			if (new File(curFilePath).exists())
			{
				new File(curFilePath).delete();
			}
		}
	}

	/**
	 * Clears status cache
	 */
	public void clearStatusCache()
	{
		statusCache.clear();
	}

	/**
	 * Starts new session.
	 */
	public void startSession(String rootProject, File rootWorkingDir) throws VcsProviderException
	{
		if ( (rootProject == null) || rootProject.equals(""))
		{
			throw new VcsProviderException("RootProject must not be empty string");
		}

		if (rootWorkingDir == null)
		{
			throw new VcsProviderException("RootWorkingDir must not be null");
		}

		this.rootProject = rootProject;
		this.rootWorkingDir = rootWorkingDir.getAbsolutePath();
		boolean doGet = false;
		checkoutStatus = 0;

		// check in repository
		String repository = CvsLanSettings.getInstance().getPath(CvsCommand.getCvsRoot());
		if (isProjectDirectory(this.rootProject))
		{
			doGet = true;
		}
		else
		{
			// otherwise look it up in the module list
			String[] projects = getRemoteProjects();
			// binarySearch needs a sorted array; the sort is done here on the list returned by
			// getRemoteProjects.
			Arrays.sort(projects);
			if (Arrays.binarySearch(projects, this.rootProject) >= 0)
			{
				doGet = true;
			}
		}

		// check in admin files
		boolean chk = false;

		if (CvsLanSettings.getInstance().isCvsDir(rootWorkingDir))
		{
			String root = CvsLanSettings.getInstance().getRoot(rootWorkingDir);
			if (root != null)
			{
				String method = CvsLanSettings.getInstance().getMethod(root);
				if ("local".equals(method))
				{
					String dirRepo = CvsLanSettings.getInstance().getRepository(rootWorkingDir);
					if (dirRepo != null)
					{
						// A repository path starting with "/" or with a drive letter followed by
						// ":/" counts as absolute; other paths are taken as relative to the root
						// path.
						if (!dirRepo.startsWith("/")
							&& !(dirRepo.indexOf(":") == 1 && dirRepo.substring(1).startsWith(":/")))
						{
							// relative path -> prefix it with the root's path
							String rootPath = CvsLanSettings.getInstance().getPath(root);
							dirRepo = rootPath + (rootPath.endsWith("/") ? "" : "/") + dirRepo;
						}
						// The admin files are accepted only when they point exactly at
						// repository/rootProject; any other value, or a method other than local,
						// ends the session.
						if ( (repository + (repository.endsWith("/") ? "" : "/") + this.rootProject).equals(dirRepo))
						{
							chk = true;
						}
						else
						{
							ConsoleLog.getInstance().log("CVS LAN: Check you config settings, project name or repository path don't match with CVS admin files");
						}
					}
				}
				else
				{
					ConsoleLog.getInstance().log("CVS LAN: Bad method \"" + method + "\" in CVS admin files, only local is supported");
				}
				// chk stays false when the Repository file cannot be read, which also leads to
				// "Incompatible CVS admin files".
				if (!chk)
				{
					endSession();
					throw new VcsProviderException("Incompatible CVS admin files");
				}
			}
		}
		else
		{
			// not cvs admin dir -> do checkout
			if (!doGet)
			{
				String ret = IdeAccess.getWindowManager().
							 showConfirmDialog(null, "Version Control",
											   "This appears to be first time you open this CVS project.\nDo you want to create it in repository?\nRepository: " + repository + "\nProject: " + this.rootProject,
											   IdeButtonType.YES_NO_CANCEL_BUTTONS);
				if ("cancel".equals(ret))
				{
					ConsoleLog.getInstance().log("CVS LAN: Cannot start session, cancelled by user");
					endSession();
					throw new VcsProviderException("Session cancelled");
				}
				else
				{
					// "yes" creates the project in the repository and checks it out; "no" falls
					// through to the get prompt below.
					if ("yes".equals(ret))
					{
						// create repository
						createRepositoryProject();
						checkoutRootProject();
					}
					else
					{
						doGet = true;
					}
				}
			}
			if (doGet)
			{
				String ret = IdeAccess.getWindowManager().
							 showConfirmDialog(null, "Version Control",
											   "There is no local version" + " of project " + this.rootProject + "\nDo you want to get it" +
											   " to\n" + this.rootWorkingDir + " ?",
											   IdeButtonType.YES_NO_BUTTONS);
				if ("no".equals(ret))
				{
					ConsoleLog.getInstance().log("CVS LAN: Cannot start session, no local version");
					endSession();
					throw new VcsProviderException("Session cancelled");
				}
				else
				{
					checkoutRootProject();
				}
			}
		}
		if (checkoutStatus != 0)
		{
			ConsoleLog.getInstance().log("CVS LAN: Cannot start session: root project checkout failed");
			endSession();
			throw new VcsProviderException("Root project checkout failed");
		}
		// The flag must be set before initSession, which refuses to run unless a session is
		// started.
		sessionStarted = true;

		initSession(this.rootProject, rootWorkingDir);
		String debugParam = CvsLanSettings.getInstance().runCommand("vcs.debug.printOut", "false");
		Boolean debugPrOut = Boolean.valueOf(debugParam);
		if (debugPrOut.booleanValue()) // Print valid paths
		{
			System.out.println("Repository =     " + CvsCommand.getCvsRoot());
			System.out.println("RootProject =    " + this.rootProject);
			System.out.println("Project =        " + this.projectName);
			System.out.println("RootWorkingDir = " + this.rootWorkingDir);
			System.out.println("WorkingDir =     " + this.workingDir);
		}
	}

	public void noOp()
	{
	}
}
