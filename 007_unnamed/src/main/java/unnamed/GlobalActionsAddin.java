/*
 * Installs the application's global actions at startup. It binds action ids under two client names
 * to their listeners, installs the close-all, print and save actions, and activates the global
 * client. A project listener switches the project client on when a project opens and off when it
 * closes. An application-started listener then opens a project, either the first .tpr argument
 * that resolves or, if auto-open is set, the last opened one. It also runs a named script and
 * shows the main frame when a GUI is enabled. Project opening, scripts, save-all and exit are
 * queued as TaskScheduler commands rather than run inline.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.service.application.ApplicationAccess;
import com.cyrenia.together.service.application.ApplicationAdapter;
import com.cyrenia.together.service.application.ApplicationEvent;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectAdapter;
import com.cyrenia.together.service.project.ProjectEvent;
import com.cyrenia.together.service.windowSystem.WindowManager;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;

public class GlobalActionsAddin
        implements Addin {

    /**
     * These are created when the class loads and shared by every instance; startup calls install
     * on each. saveAction is a CloseAllAction and printAction a SaveActionListener.
     */
    public static CloseAllAction saveAction = new CloseAllAction();
    public static SaveActionListener printAction = new SaveActionListener();
    public static PrintActions printActions = new PrintActions();

    /**
     * Client names under which actions are looked up and switched on or off. The global client is
     * activated once in startup, while the project client follows project open and close.
     */
    public static String globalClientName =
            "_globalClient";

    public static String globalProjectClientName =
            "_globalProjectClient";

    /**
     * Saves the active text editor when a text pane is active, otherwise saves all file caches.
     */
    public static class SaveActionListener implements ActionListener {
        /**
         * Set by install; it is null before then.
         */
        public ActionBase action;

        /**
         * In the text pane site, only the active editor is saved; elsewhere all virtual-file
         * caches are saved. An I/O failure there is printed as a level 3 message carrying the
         * exception class and text.
         */
        public void actionPerformed(ActionEvent actionEvent) {
            AwsSite awssite = AwsAccess.getAwsManager().getActiveAwsSite();
            if (isTextPaneSite(awssite)) {
                IdeEditor editor = IdeAccess.getEditorManager().getActiveEditor();
                // With no active editor in the text pane, nothing is saved and no message is
                // shown.
                if (editor != null)
                    editor.save();
            } else {
                try {
                    VirtualFileAccess.getVirtualFileManager().saveAllCaches(this);
                } catch (IOException ex) {
                    IdeMessageManagerAccess.printMessage(3,
                            (new StringBuffer("I/O problem - ")).
                            append(ex.getClass().getName()).append(" : ").
                            append(ex.getMessage()).toString());
                }
            }
        }

        /**
         * Binds this listener to the _save action of the global client and keeps the returned
         * action.
         */
        public void install() {
            action = ActionSupport.getActionWithListener(getGlobalClientName(),
                    "_save", this);
        }

        /**
         * A null site never counts as the text pane; the name must equal TextPaneSite exactly.
         */
        private boolean isTextPaneSite(AwsSite awssite) {
            return awssite != null && awssite.getName().equals("TextPaneSite");
        }
    }

    /**
     * The project is opened by a command queued on the task scheduler, not directly by the caller.
     */
    private void scheduleOpenProject(IdeProject project) {
        OpenProjectCommand cmd = new OpenProjectCommand(project);
        TaskScheduler.getInstance().execute(cmd);
    }

    /**
     * Static route to scheduleOpenProject, used by the application-started listener through its
     * owner field.
     */
    public static void openProject(GlobalActionsAddin globalactionsaddin,
                                   IdeProject ideproject) {
        globalactionsaddin.scheduleOpenProject(ideproject);
    }

    /**
     * Each call pairs an action id with its listener. Ids under globalProjectClientName belong to
     * the client that the project listener below switches on open and off on close.
     */
    public void startup() {
        ActionSupport.getActionWithListener(globalProjectClientName, "_saveAll", new SaveAllListener());

        ActionSupport.getActionWithListener(globalClientName, "_systemPropertiesReload",
                new ReloadConfigListener());

        ActionSupport.getActionWithListener(globalClientName, "_defaultOptions",
                new DefaultOptionsListener());

        ActionSupport.getActionWithListener(globalProjectClientName, "_projectOptions",
                new ProjectOptionsListener());

        ActionSupport.getActionWithListener(globalClientName, "_externalTools",
                new ExternalToolsListener());

        ActionSupport.getActionWithListener(globalClientName, "_contents",
                new ContentsHelpListener());

        ActionSupport.getActionWithListener(globalClientName, "_gettingStarted",
                new GettingStartedListener());

        ActionSupport.getActionWithListener(globalClientName, "_reference",
                new ReferenceHelpListener());

        ActionSupport.getActionWithListener(globalClientName, "_userGuide",
                new UserGuideHelpListener());

        // Exit is queued as an ExitCommand, the same way save-all and project opening are.
        ActionSupport.getActionWithListener(globalClientName, "_exit", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TaskScheduler.getInstance().execute(new ExitCommand());
            }
        });

        // These are installed after the listener bindings; each install looks up its own actions
        // under the global client.
        saveAction.install();
        printActions.install();
        printAction.install();

        // Only the global client is activated here; the project client is first activated by
        // projectOpened.
        ActionSupport.setActionActive(globalClientName, true);

        ProjectAccess.getProject().addProjectListener(new ProjectAdapter() {
            // Project actions are switched off once the project has closed, so a vetoed close
            // leaves them on.
            public void projectClosed(ProjectEvent projectevent) {
                ActionSupport.setActionActive(GlobalActionsAddin.getGlobalProjectClientName(), false);
            }

            public void projectOpened(ProjectEvent projectevent) {
                ActionSupport.setActionActive(GlobalActionsAddin.getGlobalProjectClientName(), true);
            }
        });

        // This work runs when the application reports it has started, not during startup itself.
        ApplicationAccess.getApplication().addApplicationListener(new ApplicationAdapter() {
            // Set in the instance initializer below to the enclosing addin, and passed to
            // openProject.
            public final GlobalActionsAddin owner;

            public void applicationStarted(ApplicationEvent applicationevent) {
                ConfigCore configcore = ConfigAccess.getConfigCore();
                IdeProject ideproject = null;
                String argument = null;
                // Values come from the property names that propertyNames returns for argument; the
                // first value ending in .tpr that the project manager resolves is opened. Example:
                // with a.txt, b.tpr (unresolved) and c.tpr (resolved), a.txt is skipped, b.tpr
                // leaves ideproject null, and c.tpr is opened.
                for (Enumeration enumeration = ((ConfigCoreRO) configcore).propertyNames("argument");
                     enumeration.hasMoreElements();) {
                    // A property that has a name but no value gives null here and is skipped.
                    argument = ((IPropertiesRO) configcore).getProperty((String) enumeration.nextElement(), null);
                    if (argument != null && argument.endsWith(".tpr")) {
                        ideproject = IdeAccess.getProjectManager().getProject(argument);
                        if (ideproject != null) {
                            GlobalActionsAddin.openProject(owner, ideproject);
                            break;
                        }
                    }
                }

                // The last opened project is used only when no argument opened one and
                // project.autoOpenLast parses as true. A missing value gives false through
                // Boolean.valueOf.
                if (ideproject == null) {
                    if (Boolean.valueOf(((IPropertiesRO) configcore).getProperty("project.autoOpenLast", null)).
                            booleanValue()) {
                        String lastOpenedPath = ((IPropertiesRO) configcore).getProperty("project.lastOpened", null);
                        if (lastOpenedPath != null) {
                            IdeProject ideproject1 = IdeAccess.getProjectManager().
                                    getProject(lastOpenedPath);
                            if (ideproject1 != null)
                                GlobalActionsAddin.openProject(owner, ideproject1);
                        }
                    }
                }

                // A script named by the script property is queued as a ScriptRunCommand. Without a
                // GUI, a ShutdownCommand is queued right after it. An unknown script name is
                // reported on standard output and as a level 3 message only when there is no GUI;
                // with a GUI it is ignored silently.
                if (((IPropertiesRO) configcore).getProperty("script", null) != null) {
                    String scriptName = ((IPropertiesRO) configcore).getProperty("script", null);
                    ScriptModule script = ScriptRegistry.getInstance().findScript(scriptName);
                    if (script != null) {
                        ScriptRunCommand cmd = new ScriptRunCommand(script);
                        TaskScheduler.getInstance().execute(cmd);
                        if (!ApplicationAccess.getApplication().isGUIEnabled()) {
                            ShutdownCommand cmd2 = new ShutdownCommand();
                            TaskScheduler.getInstance().execute(cmd2);
                        }
                    } else
                    if (!ApplicationAccess.getApplication().
                            isGUIEnabled()) {
                        System.out.println((new StringBuffer("Script not found: ")).
                                append(scriptName).toString());
                        IdeMessageManagerAccess.printMessage(3,
                                (new StringBuffer("Script not found : ")).
                                append(scriptName).toString());
                    }
                }
                // The main frame is made visible last, after the project and script commands are
                // queued; with no window manager this step is skipped.
                if (ApplicationAccess.getApplication().isGUIEnabled()) {
                    WindowManager windowmanager = WindowSystemAccess.getWindowManager();
                    if (windowmanager != null)
                        windowmanager.getApplicationFrame().setVisible(true);
                }
            }

            {
                // Instance initializer that captures the enclosing addin so the owner field is set
                // before any event arrives.
                owner = GlobalActionsAddin.this;
            }
        });
    }

    public static final String ADDIN_CLASS_NAME = "com.cyrenia.together.addin.GlobalActionsAddin";

    public static String getGlobalProjectClientName() {
        return globalProjectClientName;
    }

    public static String getGlobalClientName() {
        return globalClientName;
    }

}
