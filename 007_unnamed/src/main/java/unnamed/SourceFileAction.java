/*
 * Swing action that runs a version-control command on the files under a selected tree node.
 * bindToNode looks up the command for a node type and, when it is in the menu, takes a file-list
 * model and a folder resolver from SourceControlSettings; setHostView registers the action with
 * the host's owner and recomputes readiness. handle sorts each child's VirtualFile into one of the
 * two models and updates the enabled flag. actionPerformed schedules a runnable, on the event
 * thread or the IDE command queue, that runs the model with entries and, unless the command needs
 * a selection, posts an ActionRunner.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileManager;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

public class SourceFileAction extends HostViewAction implements ElementHandler
{
        public FileListModel filesModel;
        public VcsFileResolver foldersModel;

        public VcsSupport viewService;
        public VcsCommand target;

        /**
         * Created on the first actionPerformed call from the host view current at that moment.
         */
        public VcsRefreshAction menu = null;
        public ModelNode selection = null;
        /**
         * isEnabled is ready && actionEnabled; refreshReady sets ready and updateEnabledState sets
         * actionEnabled.
         */
        public boolean actionEnabled = false;
        public boolean ready = false;

        public static String defaultDescription = "Default description";

        public static String showDialogKey = "ShowDialog";
        public static String showDotsKey = "ShowDotsInPopupMenu";
        public static String actionStartedEvent = "ActionStarted";

        public SourceFileAction(String target, CommandContext hostView, String title)
        {
                this(target, null, hostView, title);
        }

        public SourceFileAction(String name, Icon icon, CommandContext hostView, String title)
        {
                this(name, icon, hostView, title, null);
        }

        public SourceFileAction(String name, Icon icon, CommandContext hostView, String title, String toolTip)
        {
                super(name, icon);
                putValue(LONG_DESCRIPTION, toolTip);

                // bindToNode must run before setHostView, because setHostView calls refreshReady,
                // which needs filesModel and foldersModel; in the other order ready would stay
                // false until the host is set again.
                bindToNode(title);
                setHostView(hostView);
        }

        public void prepare()
        {
                // muss von Kindern ueberschrieben werden und enthaelt spezielle Logik
        }
        public void actionPerformed(final ActionEvent event)
        {
                if (menu == null)
                        menu = new VcsRefreshAction(getHostView());
                // This is the overriding isEnabled below, so a host alone is not enough; both
                // models and a ready entry set are also needed.
                if (!isEnabled())
                        return;

                boolean onCmdQueue = true;
                Object rawValue = getValue(showDialogKey);
                // A missing or non-Boolean ShowDialog value leaves the default true, so by default
                // the runnable is posted to the event thread and the models run with runOnEdt;
                // Boolean.FALSE sends it to the IDE command queue and the models run inline.
                if (rawValue != null && rawValue instanceof Boolean)
                        onCmdQueue = ((Boolean)rawValue).booleanValue();

                final boolean useEdt = onCmdQueue;

                final IdeManager manager = IdeManagerAccess.getManager();
                // With no IdeManager the action returns before any ActionStarted event is fired.
                if (manager == null)
                        return;

                // The start is announced before scheduling; when the command needs a selection,
                // the runnable fires the opposite change, TRUE to FALSE.
                firePropertyChange(actionStartedEvent, Boolean.FALSE, Boolean.TRUE);
                Runnable runnable = new Runnable()
                {
                        public void run()
                        {
                                // The file model takes precedence when it has entries; the folder
                                // resolver runs only when the file model is empty or null.
                                if (filesModel != null && filesModel.getFileEntries().hasMoreElements())
                                        if (useEdt)
                                                filesModel.runOnEdt();
                                        else
                                                filesModel.runInline();
                                else if (foldersModel != null)
                                        if (useEdt)
                                                foldersModel.runOnEdt();
                                        else
                                                foldersModel.runInline();

                                // target is null only when bindToNode found no command, but then
                                // both models are null, ready stays false and actionPerformed has
                                // already returned.
                                if (!target.requiresSelection())
                                {
                                        prepare();
                                        VirtualFileManager vfMgr = VirtualFileAccess.getVirtualFileManager();
                                        if (vfMgr != null)
                                                vfMgr.checkPhysicalStructure();

                                        // prepare and the physical structure check run first, then
                                        // the ActionRunner is posted to the event thread with the
                                        // original event and this action.
                                        SwingUtilities.invokeLater(new ActionRunner(event, SourceFileAction.this));
                                }
                                else
                                        firePropertyChange(actionStartedEvent, Boolean.TRUE, Boolean.FALSE);
                        }
                };
                if (useEdt)
                        SwingUtilities.invokeLater(runnable);
                else
                        manager.addCommandToQueue(runnable);
        }

        /**
         * Overrides only to make AbstractAction's protected firePropertyChange callable as public.
         */
        public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
        {
                super.firePropertyChange(propertyName, oldValue, newValue);
        }

        public boolean isEnabled()
        {
                return ready && actionEnabled;
        }

        public boolean isTargetAvailable()
        {
                return target.isInMenu();
        }

        /**
         * Example: files has entries, folders is empty and filesModel.isReady is true, so the
         * action is enabled; with entries in both models, or in neither, it is disabled.
         */
        public void updateEnabledState()
        {
                if (ready)
                {
                        if (filesModel.getEntries().hasMoreElements() && foldersModel.getEntries().hasMoreElements())
                        {
                                actionEnabled = false;
                                return;
                        }

                        if (filesModel.getEntries().hasMoreElements())
                        {
                                if (filesModel.isReady())
                                        actionEnabled = true;
                                else
                                        actionEnabled = false;
                        }
                        else if (foldersModel.getEntries().hasMoreElements())
                        {
                                if (foldersModel.isReady())
                                        actionEnabled = true;
                                else
                                        actionEnabled = false;
                        }
                        else
                                actionEnabled = false;
                }
                else
                        actionEnabled = false;
        }

        public void refreshReady()
        {
                // super.isEnabled is HostViewAction's check, so ready needs a host, the
                // AbstractAction flag and both models.
                if (super.isEnabled() && filesModel != null && foldersModel != null)
                        ready = true;
                else
                        ready = false;

                if (ready)
                        updateEnabledState();
        }

        public void handle(TreeEntry entry)
        {
                if (ready)
                {
                        filesModel.clearFiles();
                        foldersModel.clearFiles();

                        // Every child of the selected node must carry a VirtualFile under
                        // "$source"; the first child without one disables the action and returns
                        // with the models only partly filled.
                        selection = entry.getNode();
                        Enumeration entries = selection.nodes();
                        for (; entries.hasMoreElements();)
                        {
                                ItemEntry node = (ItemEntry )entries.nextElement();
                                // The value returned by setAttribute is what gets tested as the
                                // child's source file.
                                Object source = node.setAttribute("$source", null);
                                if (!(source instanceof VirtualFile) || source == null)
                                {
                                        // der sourcefile-Knoten verweist nicht mehr auf eine Datei
                                        actionEnabled = false;
                                        return;
                                }

                                VirtualFile source2 = (VirtualFile )source;
                                // Plain files and stable directories go to filesModel; a directory
                                // whose isStable is false goes to foldersModel.
                                if (source2 != null && (!source2.isDirectory() || source2.isStable()) )
                                        filesModel.addFile(source2);
                                else if (source2 != null)
                                        foldersModel.addFile(source2);
                        }

                        updateEnabledState();
                }
        }
        public void bindToNode(String nodeType)
        {
                viewService = SourceControlSettings.getInstance();
                target = viewService.findRevision(nodeType);

                if (target != null && target.isInMenu())
                {
                        filesModel = viewService.getHistory(target);
                        foldersModel = viewService.getStatus(target);
                        foldersModel.setProperty
                                (4, new Boolean(true));
                        // Goes through this class's setProperty, so both models receive the
                        // default description and the enabled state is recomputed.
                        setProperty( 3, defaultDescription);
                }
                else
                {
                        filesModel = null;
                        foldersModel = null;
                }
        }

        /**
         * Forwards the setting to whichever models exist, so it is a no-op on models when
         * bindToNode found no menu command, but the enabled state is always recomputed.
         */
        public void setProperty(int which, Object properties)
        {
                if (filesModel != null)
                        filesModel.setProperty(which, properties);
                if (foldersModel != null)
                        foldersModel.setProperty(which, properties);

                updateEnabledState();
        }
        
        public void setHostView(CommandContext hostView)
        {
                // A null host is ignored and the previous host is kept.
                if (hostView == null)
                        return;

                // Removing before adding keeps a repeated call with the same host from registering
                // this action twice on that owner.
                hostView.getOwner().removeListener(this);
                super.setHostView(hostView);
                hostView.getOwner().addListener(this);

                // Readiness depends on the host, so it is recomputed after every accepted host
                // change.
                refreshReady();
        }
}
