/*
 * Wires the IDE's project actions (new project, open, properties and close) into the query
 * registry and the menu action registry, and carries them out on the project returned by
 * ProjectAccess.getProject(). The constructor registers the "newProject" and
 * "showProjectProperties" query builders and the menu listeners, and a project listener keeps the
 * properties and close actions enabled only while a project is open. New and open requests first
 * close any open project, asking for confirmation when configured to, and then hand a command to
 * TaskScheduler. Those commands call back into createNewProject or doOpenProject. The new-project
 * and properties dialogs run on their own threads and schedule a follow-up command only when the
 * user confirms.
 */
package com.cyrenia.together.impl.projectUI;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicator;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicatorAccess;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeFileFilter;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.ide.undo.IdeUndoManagerEx;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileManager;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectAdapter;
import com.cyrenia.together.service.project.ProjectEvent;
import com.cyrenia.together.service.project.ProjectInterface;
import com.cyrenia.together.service.project.ProjectUtil;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;
import com.cyrenia.together.tools.ClassMap;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.JFileChooser;

import unnamed.ActionSupport;
import unnamed.OpenProjectCommand;
import unnamed.ProjectConfigHelper;
import unnamed.ProjectLoadException;
import unnamed.ProjectOpenException;
import unnamed.ProjectPropertiesDialogPanel;
import unnamed.ProjectUiTrace;
import unnamed.TaskScheduler;
import unnamed.UpdateProjectCommand;

 /**
  * Constructing an instance registers its queries, actions and project listener as a side effect,
  * and every registered builder and listener keeps a reference to this instance.
  */
 public class ProjectUIController implements ProjectUtil {
     /**
      * Client id for the new and open actions; the constructor enables them unconditionally
      * because they do not depend on project state.
      */
     public static String myClientId = "_projectClient";
     /**
      * Client id grouping the properties and close actions, whose enabled state follows whether
      * the project is open.
      */
     public static String myPPClientId = "_projectPropertiesClient";
     public FileDialog myFiler = null;

    /**
     * Registers all entry points; queries and menu actions both end up in startNewProject,
     * openProject or projectProperties on this same instance.
     */
    public ProjectUIController() {
     // register query for creating new projects
     QueryManager.getInstance().registerFunction(
         new QueryBuilder() {
           public Query execute(Query[] args) {
             // Any args are ignored here; each lookup gets a fresh query that starts a project
             // with no suggested name.
             return new StartNewProjectQuery(ProjectUIController.this);
           }
         },
         "newProject",
         new Class[] {
           ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
         },
         new Class[0]);

     // Same function name but with one String argument type, so a call that supplies a name is
     // resolved to this builder rather than the one above.
     QueryManager.getInstance().registerFunction(
         new QueryBuilder() {
           public Query execute(Query[] args) {
             // args[0] is itself a query; it is evaluated only later, in
             // StartNewProjectQuery.execute, to obtain the String.
             return new StartNewProjectQuery(ProjectUIController.this, args[0]);
           }
         },
         "newProject",
         new Class[] {
           ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
         },
         new Class[] { String.class });

     // register validation query for starting a new project
     QueryManager.getInstance().registerFunction(
         new QueryBuilder() {
           // The no-argument validation query needs no input; it always ends by throwing
           // ValidationException with code 3.
           public Query execute(Query[] args) {
             return new NewProjectValidationQuery(ProjectUIController.this);
           }
         },
         "newProject",
         new Class[] {
           ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")
         },
         new Class[0]);

     // For the String form, the argument is evaluated as a path, and whether that path resolves to
     // a writable file decides which ValidationException code is thrown.
     QueryManager.getInstance().registerFunction(
         new QueryBuilder() {
           public Query execute(Query[] args) {
             return new NewProjectValidationQuery(ProjectUIController.this, args[0]);
           }
         },
         "newProject",
         new Class[] {
           ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")
         },
         new Class[] { String.class });

     // register menu action for starting a new project
     ActionSupport.getActionWithListener(
         myClientId,
         "_newProject",
         new ActionListener() {
           // Starting from the menu takes the same path as the no-argument query:
           // startNewProject(null) and then newProject(null, null).
           public void actionPerformed(ActionEvent evt) {
             startNewProject();
           }
         });

     // register menu action for opening a project
     ActionSupport.getActionWithListener(
         myClientId,
         "_openProject",
         new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
             // openFile returns null when the user cancels or the chosen path cannot be resolved,
             // and in that case nothing else happens.
             VirtualFile f = openFile(".tpr");
             if (f != null) {
               // An existing file is opened with a progress display. A chosen name that does not
               // exist yet is treated as the file for a brand-new project and goes straight to
               // newProject, skipping getNewProjectFile.
               if (f.existsPhysical()) {
                 // create new progress indicator
                 IdeProgressIndicator _ProgressIndicator =
                   IdeProgressIndicatorAccess.getProgressIndicator();
                 // start progress
                 _ProgressIndicator.start(
                     ProjectAccess.getProject(),
                     false,
                     20,
                     null,
                     0);
                 // get progress object
                 IdeProgress _Progress =
                     _ProgressIndicator.getProgress(ProjectAccess.getProject());
                 // set text
                 _Progress.setStep("Opening project");
                 // set values
                 _Progress.setCount(1);
                 // openProject(VirtualFile) can return early (confirmation declined, veto) and
                 // otherwise only schedules a command, so the progress is stopped right after it
                 // in every case.
                 openProject(f);
                 _Progress.stop();
               }
               else
                 newProject(null,f);
             }
           }
         });

     ActionSupport.setActionActive(myClientId,true);

     // register query for creating new projects once more
     QueryManager.getInstance().registerFunction(
         new QueryBuilder() {
           // Returns a new StartNewProjectQuery for each lookup, with no suggested name.
           public Query execute(Query[] args) {
             return new StartNewProjectQuery(ProjectUIController.this);
           }
         },
         "newProject",
         new Class[] {
           ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
         },
         new Class[0]);

     // query showing the properties of the open project
     Query query = new VoidQuery() {
       // As a void query it always returns null; with no open project it does nothing.
       public Object execute(Context context) {
           if (ProjectAccess.getProject().isOpen()) {
             ProjectAccess.getProject().getVirtualFile();
             projectProperties(ProjectAccess.getProject());
           }

         return null;
       }
     };

     // ConstantQueryBuilder hands out this one query instance on every lookup, which works because
     // the query keeps no per-call state.
     QueryManager.getInstance().registerFunction(
         new ConstantQueryBuilder(query),
         "showProjectProperties",
         new Class[] {
           ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
         },
         new Class[] {});

     // Menu counterpart of showProjectProperties, with the same guard on an open project.
     ActionSupport.getActionWithListener(
         myPPClientId,
         "_projectProperties",
         new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
             if (ProjectAccess.getProject().isOpen()) {
               ProjectAccess.getProject().getVirtualFile();
               projectProperties(ProjectAccess.getProject());
             }
           }
         });

     // The close listener checks isOpen itself, so it is harmless even if the action fires while
     // disabled.
     ActionSupport.getActionWithListener(
         myPPClientId,
         "_closeProject",
         new CloseProjectListener());
     // The initial state must come from the project now, because the listener added below reacts
     // only to later open and close events.
     ActionSupport.setActionActive(myPPClientId,
                                      ProjectAccess.getProject().isOpen());

     ProjectAccess.getProject().addProjectListener(new ProjectAdapter() {
       // The actions are disabled once the project has closed, so a vetoed close leaves them
       // enabled.
       public void projectClosed (ProjectEvent evt)
       {
         ActionSupport.setActionActive(myPPClientId, false);
       }

       public void projectOpened (ProjectEvent evt)
       {
         ActionSupport.setActionActive(myPPClientId, true);
       }
     });

    }

     /**
      * Create new project on a separate thread, asking the user for its
      * properties first.
      */
     public void createNewProject(final VirtualFile file) {
       // The dialog runs on its own thread, so this returns before the user has answered.
       new NewProjectDialogThread(file, this).start();
     }

   /**
    * Reached through OpenProjectFileCommand.execute. Undo is stopped first. The path is recorded
    * as last opened before open is tried, so it is stored even when opening then fails. Each of
    * the three failures is reported in a message dialog and not rethrown.
    */
   public void doOpenProject(VirtualFile f)
   {
     ((IdeUndoManagerEx)IdeAccess.getUndoManager()).stopUndo();

     // get new project
     Project p = ProjectAccess.getProject();

     if (ProjectUiTrace.projectUiInfoEnabled)
        Diagnostic.trace("ProjectUI.info", "Opening project file: "+f.getURL());

     try {
           // store current path
          ProjectConfigHelper.setLastOpenedProject(f.getCanonicalURL());
          // If getCanonicalURL throws, control goes to the IOException handler and open is never
          // called.
          p.open(f);
     }
     catch (ProjectOpenException ioe) {
          // show error dialog
          IdeAccess.getWindowManager().showMessageDialog("Together", 3, ioe.getMessage());
     }
     catch (IOException ioe) {
          // show error dialog
          IdeAccess.getWindowManager().showMessageDialog("Together", 3, "Could not load project file\n" + f.getURL());
     }
     catch (VetoException ve) {
          // show error dialog
          IdeAccess.getWindowManager().showMessageDialog("Together", 3, "Project open cancelled by user");
     }
   }

   /**
    * Determines the file for a new project.
    * <p>Without a given name the default location for new projects is used,
    * its directory being created after the user confirmed it. The returned
    * "file" does not exist physically.
    * @return null if creation aborted, a new file otherwise
    */
    public com.cyrenia.together.service.io.VirtualFile getNewProjectFile(String file) {
      // Two ways to get the file. With no name, the configured default location is used: its
      // directory is created on confirmation and a unique child of it is taken. With a name, that
      // path must be writable. In both cases the result is a file named after the target's short
      // name plus ".tpr", built from the target's canonical URL. For example, a target with short
      // name "Untitled" gives "Untitled.tpr".
      VirtualFile file_chooser_file = null;

      VirtualFileManager vm = VirtualFileAccess.getVirtualFileManager();
      try {
        VirtualFile dir = null;
        VirtualFile target = null;
        if (file == null) {
          // use the default location for new projects
          dir = vm.getVirtualFile(ProjectConfigHelper.getNewProjectLocation(true));

          // The check repeats after each attempt, so the question is asked again while the
          // directory still does not exist physically.
          while (!dir.existsPhysical()) {
          String answer =IdeAccess.getWindowManager().showConfirmDialog(
                           "Together",
                           "Create directory\n" + dir.getCanonicalURL() + " ?",
                           IdeButtonType.YES_NO_BUTTONS);
           // Only an exact "no" aborts; any other answer, including a closed dialog, goes on to
           // create the directory.
           if ("no".equals(answer)) {
              dir.delete(this);
              return null;
           }
           if (!dir.existsPhysical()) {
                 try {
                   dir.createPhysical(true,this);
                 }
                 catch (IOException ioe) {
                   // fall back to creating the directory without the physical one
                   if (ProjectUiTrace.projectUiErrorEnabled ) Diagnostic.trace("ProjectUI.error",ioe);
                   // If physical creation fails, the directory is created through the virtual file
                   // instead, and the loop then asks again if it still does not exist physically.
                   dir.create(true,this);
                 }
           }
          }
          // The empty string is passed as the name prefix, leaving the child's name up to
          // getUniqueChild.
          target = dir.getUniqueChild("");
        }
        else {
          target = vm.getVirtualFile(file);
          // A target that is not writable gives null without any dialog, which callers treat the
          // same as a user abort.
          if (!target.isWritable()) {
            return null;
          }
          // A target without a parent is not used directly; a unique child of it becomes the
          // target instead.
          if (target.getParent() == null) {
              VirtualFile old = target;
              target = target.getUniqueChild("");
          }
        }

        // create a new vf with the right extension so
        // the initial name is correct
        file_chooser_file = vm.getVirtualFile(target.getCanonicalURL(),target.getShortName() + ".tpr");
        return file_chooser_file;

     }catch (IOException ioe) {
        if (ProjectUiTrace.projectUiErrorEnabled)
          Diagnostic.trace("ProjectUI.error",ioe);
        return null;
     }
   }

   public void newProject() {
     newProject(null,null);
   }

   /**
    * Closes any open project first, then settles on the file: a given file wins over the suggested
    * name, which getNewProjectFile treats as a path. It then schedules NewProjectCommand, whose
    * execute calls createNewProject to show the dialog.
    */
   public void newProject(String suggestedName, final VirtualFile thefile) {
     Project proj = ProjectAccess.getProject();
     if (proj.isOpen()) {
       // if flag so says, ask if the user want really to close the project
       String property =
           ((IPropertiesRO) IdeAccess.getConfigManager()).getProperty("project.confirmClose", null);
       // Boolean.valueOf gives true only for "true" in any case, so a missing property (null)
       // skips the question and closes the project without asking.
       Boolean doQuestion = Boolean.valueOf(property);
       // Any answer other than "yes" abandons the new project, with the current project left open.
       if (doQuestion.booleanValue())
         if (!"yes".equals(
                 IdeAccess.getWindowManager().showConfirmDialog(
                     null,
                     "New Project",
                     "Current project will be closed now. Continue?",
                     IdeButtonType.YES_NO_BUTTONS)))
           return;

       // Close the project, consider also the case of the project not being closed
       try {
         // A veto ends the operation quietly, with only a trace. A save failure lets the user
         // choose whether to go on.
         proj.close(true);
       }
       catch (VetoException ve) {
         if (ProjectUiTrace.projectUiInfoEnabled)
           Diagnostic.trace("ProjectUI.info", "New project has been vetoed");
         return;
       } catch (IOException ioe) {
         if (ProjectUiTrace.projectUiInfoEnabled)
           Diagnostic.trace("ProjectUI.info", "IOException while closing project");
         String answer =
             IdeAccess.getWindowManager().showConfirmDialog(
                 null,
                 "New Project",
                 "Error saving project information. Continue with new project?",
                 IdeButtonType.YES_NO_BUTTONS);
         // Only an exact "no" aborts; any other answer goes on to the isOpen check below.
         if ("no".equals(answer))
           return;
       }

       // if the project did not close, abort the new project
       if (proj.isOpen()) {
         if (ProjectUiTrace.projectUiInfoEnabled)
           Diagnostic.trace("ProjectUI.info", "Project closing cancelled");
         return;
       }
     }
     // Now, with a closed project, determine the project file
     VirtualFile file =
       thefile != null ?
       thefile :
       getNewProjectFile(suggestedName);
     // Null means the user declined the directory or the path was unusable or failed; nothing
     // further is done.
     if (file == null) {

       return;
     }

     // Only the command runs through the scheduler, and it returns at once because it just starts
     // the dialog thread.
     TaskScheduler.getInstance().execute(new NewProjectCommand(file, this));
   }

   /**
    * Asks the user to choose a project file, starting in the directory of
    * the last opened project (or the default location if none).
    */
    public com.cyrenia.together.service.io.VirtualFile openFile(String extension) {
      // Chooses a starting directory in three steps: the parent of the last opened project if that
      // parent still exists, otherwise the new-project location for true, and if that does not
      // exist, the location for false, which is not checked again. For example, a last project at
      // ".../work/P.tpr" whose "work" folder exists starts the chooser in ".../work".
      VirtualFileManager vm = VirtualFileAccess.getVirtualFileManager();

      // last path or new document path
      String startingPoint = null;
      // try to use last opened project
      // if path still exists
      {
        String lastOpenedPath = ProjectConfigHelper.getLastOpenedProject();
        if (lastOpenedPath != null) {
          VirtualFile vfLast = VirtualFileAccess.getVirtualFile(lastOpenedPath);
          if (vfLast.getParent().existsPhysical())
            startingPoint = vfLast.getParent().getURL();
        }
      }

      // if nothing was found open user default
      if (startingPoint == null) {
        startingPoint = ProjectConfigHelper.getNewProjectLocation(true);
      }
      // if starting point is not longer valid, choose another
      // one
      if (!(VirtualFileAccess.getVirtualFile(startingPoint)).
          existsPhysical()) {
        startingPoint = ProjectConfigHelper.getNewProjectLocation(false);
      }

      IdeFileChooser _FileChooser = IdeAccess.getIdeManager().getWindowManager().createFileChooser(startingPoint);

      _FileChooser.setCurrentDirectory(new java.io.File(startingPoint));


      // Only files can be selected, and the filter below limits the list to names ending in
      // ".tpr".
      _FileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

      _FileChooser.setDialogTitle("Open project");
      _FileChooser.setApproveButtonText("Ok");

      TprFileFilter filter = new TprFileFilter();
      // Clearing the filters first leaves the .tpr filter as the only choice offered.
      _FileChooser.resetChoosableFileFilters();
      _FileChooser.addChoosableFileFilter(filter);
      _FileChooser.setFileFilter(filter);
      int action =_FileChooser.showDialog(WindowSystemAccess.getWindowManager().getApplicationFrame());

     // Only an approved dialog returns a file, and that file may not exist physically; the caller
     // checks this. A cancel and a resolution IOException both return null.
     if (action == JFileChooser.APPROVE_OPTION)
       try {
         if (ProjectUiTrace.projectUiInfoEnabled)
          Diagnostic.trace("ProjectUI.info", "File chooser returned: \""+_FileChooser.getSelectedFile().getPath()+"\"");
         VirtualFile vf = vm.getVirtualFile(_FileChooser.getSelectedFile().getPath());
         VirtualFile vf_parent =vf.getParent();
         return vf;
       }
       catch (IOException ioe) {
        if (ProjectUiTrace.projectUiWarningEnabled)
          Diagnostic.trace("ProjectUI.warning", ioe);
       }
     else
     {
      if (ProjectUiTrace.projectUiInfoEnabled)
              Diagnostic.trace("ProjectUI.info", "Open project cancelled");
     }
      return null;

    }

  /**
   * Opens a newly created project. Its language becomes the default one and,
   * for an initial class diagram, package dependencies are updated if so configured.
   */
  public void openNewProject (final ProjectInterface project)
  {
      // The "$default" config may be null, and then neither the language default nor the
      // package-dependency update happens.
      final IdeConfig config = IdeConfigManagerAccess.getConfigManager().getConfig("$default");

      if (config != null)
          ((IProperties)config).putProperty("project.default.Language",
                                            project.getProjectProperty("Language"));

      // InitialDiagram is read before opening, and the dependency update runs only afterwards, on
      // the model of the opened project.
      boolean isClassDiagram = "ClassDiagram".equals(project.getProjectProperty("InitialDiagram"));

      openProject(project);

      if (config != null)
      {
          if (isClassDiagram)
          {
              // The check is case-insensitive, so "TRUE" also turns the update on, while a missing
              // property leaves it off.
              if ("true".equalsIgnoreCase(((IPropertiesRO)config).getProperty("project.new.showpackagedependencies", null)))
                  ((RwiModelEx) RwiModelAccess.getModel()).updatePackageDependencies();
          }
      }
  }

    /**
    * Saves and initializes the given project, remembers its location and
    * opens its project file.
    * @param pi the project to open, opened in a ProjectInterface instance
    */
  public void openProject(ProjectInterface pi)
  {
    // Writes the project's properties into its own file and initializes it, remembers where it
    // lives, then opens it through openProject(VirtualFile). That call can still ask to close the
    // current project or be vetoed.
    try {
      VirtualFile vfName = pi.getVirtualFile();

      pi.saveProperties(vfName);
      pi.initialize();

      if (ProjectUiTrace.projectUiInfoEnabled)
       {
            // The collection runs only when info tracing is on, so the memory figure in the trace
            // reflects live data.
            Runtime.getRuntime().gc();
            Diagnostic.trace("ProjectUI.info", "=== Memory 3a: "+Runtime.getRuntime().totalMemory());
      }

      // The grandparent of the project file becomes the new-project location; for
      // ".../projects/P/P.tpr" that is ".../projects".
      ProjectConfigHelper.setNewProjectLocation((vfName.getParent().getParent()).getCanonicalURL(),true);

      if (ProjectUiTrace.projectUiInfoEnabled)
            Diagnostic.trace("ProjectUI.info", "Opening project file: "+vfName.getURL());
      // create new progress indicator
      IdeProgressIndicator _ProgressIndicator =
      IdeProgressIndicatorAccess.getProgressIndicator();
      // start progress
      _ProgressIndicator.start(
              ProjectAccess.getProject(),
              false,
              20,
              null,
              0);
      // get progress object
      IdeProgress _Progress =
      _ProgressIndicator.getProgress(ProjectAccess.getProject());
      // set text
      _Progress.setStep("Creating project");
      // set values
      _Progress.setCount(1);
      // An IOException anywhere above is traced and reported to the user. The progress is only
      // started once nothing above can throw.
      openProject(vfName);
    }
    catch (IOException ioe) {
      if (ProjectUiTrace.projectUiErrorEnabled)
              Diagnostic.trace("ProjectUI.error", ioe);
      // show error dialog
      IdeAccess.getWindowManager().showMessageDialog("Together", 3, "Could not create project\n" + ioe.getMessage());
    }
  }

  /**
   * Uses the same close and confirm sequence as newProject, with "Open Project" wording, and then
   * schedules OpenProjectFileCommand, whose execute calls doOpenProject.
   */
  public void openProject(VirtualFile file)
  {
     Project proj = ProjectAccess.getProject();
     if (proj.isOpen()) {
       // if flag so says, ask if the user want really to close the project
       String property =
           ((IPropertiesRO) IdeAccess.getConfigManager()).getProperty("project.confirmClose", null);
       Boolean doQuestion = Boolean.valueOf(property);
       // A missing or non-"true" property closes the project without asking; when asked, any
       // answer other than "yes" cancels opening.
       if (doQuestion.booleanValue())
         if (!"yes".equals(
                 IdeAccess.getWindowManager().showConfirmDialog(
                     null,
                     "Open Project",
                     "Current project will be closed now. Continue?",
                     IdeButtonType.YES_NO_BUTTONS)))
           return;

       // Close the project, consider also the case of the project not being closed
       try {
         proj.close(true);
       }
       catch (VetoException ve) {
         if (ProjectUiTrace.projectUiInfoEnabled)
           Diagnostic.trace("ProjectUI.info", "Project closing has been vetoed");
         return;
       } catch (IOException ioe) {
         if (ProjectUiTrace.projectUiInfoEnabled)
           Diagnostic.trace("ProjectUI.info", "IOException while closing project");
         String answer =
             IdeAccess.getWindowManager().showConfirmDialog(
                 null,
                 "Open project",
                 "Error saving project information. Continue opening project?",
                 IdeButtonType.YES_NO_BUTTONS);
         // Only an exact "no" stops here; otherwise the isOpen check below decides.
         if ("no".equals(answer))
           return;
       }

       // if the project did not close, abort opening the project
       if (proj.isOpen()) {
         if (ProjectUiTrace.projectUiInfoEnabled)
           Diagnostic.trace("ProjectUI.info", "Project closing cancelled");
         return;
       }
     }

     // This only schedules the open; the actual p.open happens later in doOpenProject.
     TaskScheduler.getInstance().execute(new OpenProjectFileCommand(file, this));
  }

  /**
   * Displays the properties of the project on a separate thread.
   */
  public void projectProperties(final ProjectInterface project) {
      // Returns at once; the dialog thread edits a copy and schedules UpdateProjectCommand only if
      // confirmed.
      new ProjectPropertiesDialogThread(project, this).start();
  }

  /**
  * Starts new project and shows properties dialog first
  */
  public void startNewProject()
  {
      // Same path as the menu action and the no-argument newProject query.
      startNewProject(null);
  }

  /**
  * Starts new project and shows properties dialog first
  */
  public void startNewProject(String projectType)
  {
      // The string is passed on as the suggested name, which getNewProjectFile resolves as a file
      // path.
      newProject(projectType,null);
   }

   /**
    * Updates project as defined in given project and updates current
    * open project.
    */
   public void updateProject(ProjectInterface project)
   {
     // Before copying back, every non-"Project." property of the current project overwrites the
     // same name in the edited set. So only "Project."-prefixed values, and names missing from the
     // current project, can change it. For example, an edited Language=Y with current Language=X
     // stays X, while an edited Project.Name=B replaces A.
     Project p = ProjectAccess.getProject();

     // The check only traces when error tracing is on; execution continues either way.
     if (ProjectUiTrace.projectUiErrorEnabled)
       Diagnostic.assert_("ProjectUI.error", "Project null or not opened", p != null && p.isOpen());

     // save configuration
     ConfigAccess.getConfig().save();

     // copy all properties except the project related ones
     Enumeration enumeration =
            ((IPropertiesRO) p.getProperties()).propertyNames();
     while (enumeration.hasMoreElements()) {
       String propName = (String) enumeration.nextElement();
       if (propName != null && !propName.startsWith("Project."))
         project.getProperties().putProperty(propName,
                      ((IPropertiesRO) p.getProperties()).getProperty(propName, null));
     }

     // Undo is stopped only when copyPropertiesFrom reports a change, so unchanged settings keep
     // the undo history.
     boolean updated = p.copyPropertiesFrom(project.getProperties());
     // stop undo if the properties changed
     if (updated)
         ((IdeUndoManagerEx)IdeAccess.getUndoManager()).stopUndo();
   }

   /**
    * The query behind "newProject" in a command context. Without an argument query it starts a
    * project with no name. With one, it evaluates that query and starts only when the result is
    * not null.
    */
   public static class StartNewProjectQuery extends VoidQuery {
      public final ProjectUIController controller;
      public Query query;

            /**
             * The constructor of the query which takes no parameters
             */
            public StartNewProjectQuery(ProjectUIController controller){
              this(controller, null);
      }
            /**
             * The constructor of the query which takes a String as parameter
             */
            public StartNewProjectQuery(ProjectUIController controller, Query query){
              this.controller = controller;
              this.query = query;
      }

            public Object execute(Context context) {
                    if (query != null) {
                      // The argument must evaluate to a String; any other result type raises
                      // ClassCastException here.
                      String project = (String) this.query.execute(context);
                      // if given, start new project
                      if (project != null)
                        controller.startNewProject(project);
                    }
        else
          controller.startNewProject(null);

                    return null;
            }
   }

   /**
    * Validation query for "newProject". It never returns normally and always throws. The code is 3
    * with no argument or a writable path, 2 when the path does not resolve to a writable file, and
    * 1 when the argument evaluates to null.
    */
   public static class NewProjectValidationQuery extends VoidQuery
   {
      public final ProjectUIController controller;
      public Query query;

      public NewProjectValidationQuery(ProjectUIController controller)
      {
        this(controller, null);
      }
      public NewProjectValidationQuery(ProjectUIController controller, Query query)
      {
        this.controller = controller;
        this.query = query;
      }

      public Object execute(Context context)
      {
        if (query != null) {
          String path = (String)query.execute(context);
          if (path != null) {
            VirtualFile virtualFile = VirtualFileAccess.getVirtualFile(path);
            if (virtualFile != null && virtualFile.isWritable()) {
              throw new ValidationException(3);
            } else {
              throw new ValidationException(2);
            }
          } else {
            throw new ValidationException(1);
          }
        } else {
          throw new ValidationException(3);
        }
      }
   }

   /**
    * Builder that ignores its arguments and always returns the query it was built with.
    */
   public static final class ConstantQueryBuilder implements QueryBuilder {
      public final Query query;


      public ConstantQueryBuilder(Query query) {
        this.query = query;
      }



      public Query execute(Query[] args) {
          return query;
      }
   }

   /**
    * Closes the open project without any confirmation. Save failures and vetoes are only traced,
    * with no message to the user.
    */
   public static final class CloseProjectListener implements ActionListener {
      public CloseProjectListener() {

      }



      public void actionPerformed(ActionEvent evt) {
        if (ProjectAccess.getProject().isOpen()) {
          try {
            ProjectAccess.getProject().close(true);
          }
          catch (IOException e) {
            Diagnostic.trace(
                "ProjectUIController",
                "Could not close the project");
          }
          catch (VetoException vve) {
            Diagnostic.trace(
                "ProjectUIController",
                "Project close command has been vetoed");
          }
        }
      }

   }

   /**
    * Runs the modal "New Project" properties dialog away from the caller's thread. The
    * ProjectInterface built for the file is shown with new-project settings.
    */
   public static final class NewProjectDialogThread extends Thread {
    public final VirtualFile file;
    public final ProjectUIController controller;


    public NewProjectDialogThread(VirtualFile file, ProjectUIController pui) {
            this.file = file;
            this.controller = pui;
    }



    public void run() {
                    try {
                      ProjectInterface pi = ProjectAccess.getProjectFactory().newProjectInterface(file);
                            IdeDialog dialog= WindowSystemAccess.getWindowManager().createDialog(null, "New Project",true);
                            ProjectPropertiesDialogPanel dlg = new ProjectPropertiesDialogPanel(dialog, "New Project", true);
                            // The panel is not used after showFor returns, so its reference is
                            // dropped at once.
                            boolean proceed = dlg.showFor(pi,true);
                            dlg = null;
                            // On confirmation the file is recorded as last opened and
                            // OpenProjectCommand is scheduled; on cancel the interface is only
                            // initialized.
                            if (proceed) {
            ProjectConfigHelper.setLastOpenedProject(file.getCanonicalURL());
                  TaskScheduler.getInstance().execute(new OpenProjectCommand(pi,controller));
                            }
                            else {
                              pi.initialize();
                            }
                    } catch (IOException e) {
                            // An IOException from the factory or the URL lookup is only traced,
                            // and the user sees nothing.
                            if (ProjectUiTrace.projectUiErrorEnabled )
                              Diagnostic.trace("ProjectUI.error", e);
                    }
            }
   }

   /**
    * Scheduled by newProject. execute only starts the dialog thread and returns null, and
    * isUndoStop returns true.
    */
   public static final class NewProjectCommand extends UndoNormalCommand {
    public final ProjectUIController controller;

    public final VirtualFile file;


    public NewProjectCommand(VirtualFile file, ProjectUIController pui) {
      this.file = file;
      this.controller = pui;
    }



    public Object execute() {
        controller.createNewProject( file );
        return null;
    }



    public boolean isUndoStop() {
      return true;
           }



    public String getName() {
        return "New project";
           }
   }

   /**
    * The suffix test is case-sensitive, so a name such as "A.TPR" is rejected.
    */
   public static final class TprFileFilter extends IdeFileFilter {
    public boolean accept(File f) {
              return (f.getName().endsWith(".tpr"));
          }
    public String getMask() {
            return "*.tpr";
            }
    public String getDescription() {
            return "Together project files";
            }
   }

   /**
    * Scheduled by openProject(VirtualFile). It runs doOpenProject on its file, and isUndoStop
    * returns true.
    */
   public static final class OpenProjectFileCommand extends UndoNormalCommand {
    public final ProjectUIController controller;

    public final VirtualFile file;


    public OpenProjectFileCommand(VirtualFile file, ProjectUIController pui) {
       this.file = file;
       this.controller = pui;
    }



    public Object execute() {
      controller.doOpenProject(file);
      return null;
    }



    public boolean isUndoStop() {
      return true;
        }



    public String getName() {
      // The command's name is "Open " followed by the file's short name.
      return "Open " + file.getShortName();
        }
   }

   /**
    * Shows the properties of a project on a copy of it: a new ProjectInterface for the same file
    * with the properties copied over. Cancelling therefore leaves the real project unchanged, and
    * confirming passes the copy to UpdateProjectCommand.
    */
   static final public class ProjectPropertiesDialogThread extends Thread
   {
      public final ProjectInterface project;
      public final ProjectUIController controller;

      public ProjectPropertiesDialogThread(ProjectInterface project, ProjectUIController controller)
      {
        this.project = project;
        this.controller = controller;
      }

      public void run()
      {
        try {
          ProjectInterface tempProject = 
            ProjectAccess.getProjectFactory().newProjectInterface(project.getVirtualFile());
          // The copy is pointed at the original project's file, so later operations on it act on
          // that same file.
          tempProject.setVirtualFile(project.getVirtualFile());
          tempProject.copyPropertiesFrom(project.getProperties());
          IdeDialog dialog = WindowSystemAccess.
            getWindowManager().createDialog(null, "Project Properties", true);
          ProjectPropertiesDialogPanel propertiesDialog = 
            new ProjectPropertiesDialogPanel(dialog, "Project Properties", false);
          if (propertiesDialog.showFor(tempProject, false)) {
            TaskScheduler.getInstance().execute(
              new UpdateProjectCommand(tempProject, controller));
          } else {
            // When the dialog is cancelled, only the temporary copy is initialized, and the open
            // project is not touched.
            tempProject.initialize();
          }
        }
        catch (ProjectLoadException exc) {
          // A load failure shows the exception's own message, while other IOExceptions get a
          // generic message with the project file's URL.
          IdeAccess.getWindowManager().showMessageDialog("Together", 3, exc.getMessage());
        }
        catch (IOException exc) {
          IdeAccess.getWindowManager().showMessageDialog("Together", 3,
            new StringBuffer("Could not load project file\n").append(project.getVirtualFile().getURL()).toString());
        }
      }
   }
 }
