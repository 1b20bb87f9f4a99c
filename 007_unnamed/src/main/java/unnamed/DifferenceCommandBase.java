/*
 * Runs a VCS difference for the selected files and opens the result in a two-file diff view. If
 * the constructor found the target or either file model missing, actionPerformed hands the click
 * to the superclass. Otherwise it queues a task on the IDE command queue. The task executes the
 * file or folder operation, gets a diff request for the current provider and a "DoubleFile View"
 * factory from the registry, and opens the first file's result on the Swing thread. An
 * actionStartedEvent property change goes from false to true before the task is queued, and back
 * from true to false at each of the task's returns.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Difference command implementation
 */
public class DifferenceCommandBase extends SourceFileAction {
    /**
     * This flag is false when the constructor found target, filesModel or foldersModel null;
     * actionPerformed then hands the click to the superclass instead of queuing the diff.
     */
    public boolean ready2 = true;

    public DifferenceCommandBase() {
        this(null);
    }

    public DifferenceCommandBase(CommandContext viewService) {
        super("Difference",
            new ImageIcon(IconLoader.getResource("", "VCSNavigator/vcs-differencses.gif",null)),
            viewService,
            "getRawDifference", com.cyrenia.component.i18n.ResourceManager.getMessage("vcs", "diff_command_tooltip"));
        // Without a command target and both models, the action is bound to the "showDifference"
        // node, marked not ready and its readiness is refreshed.
        if(target == null || filesModel == null || foldersModel == null) {
            bindToNode("showDifference");
            ready2 = false;
            refreshReady();
        }
    }

    public void actionPerformed(ActionEvent e) {
        if(ready2 == false) {
            // When not ready, the superclass handles the click through the node bound in the
            // constructor.
            super.actionPerformed(e);
            return;
        }

        if(!isEnabled()) {
            //Compare command is not possible
            return;
        }

        // A missing IDE manager ends the action before the start event is fired, so no end event
        // is owed.
        final IdeManager manager =  IdeAccess.getIdeManager();
        if(manager == null) {
            return;
        }
        // The start event is fired before the task is queued; the task fires the matching
        // true-to-false event when it returns, so listeners see each start paired with an end.
        firePropertyChange(actionStartedEvent, new Boolean(false), new Boolean(true));
        manager.addCommandToQueue(new Runnable(){
            public final DifferenceCommandBase owner;

            {
                owner = DifferenceCommandBase.this;
            }

            public void run() {
                VcsOperation current = null;
                // The files model is used only when it has at least one entry. Otherwise the
                // folders model is chosen even if it is empty. A null result means there is
                // nothing to compare.
                if(((SourceFileAction)owner).filesModel != null && ((SourceFileAction)owner).filesModel.getFileEntries().hasMoreElements())
                    current = ((SourceFileAction)owner).filesModel;
                else
                if(((SourceFileAction)owner).foldersModel != null)
                    current = ((SourceFileAction)owner).foldersModel;
                if(current == null) {
                    owner.firePropertyChange(actionStartedEvent, new Boolean(true), new Boolean(false));
                    return;
                }
                // The operation is executed here, on the queued task, and its result for a file is
                // read back below through getResult.
                current.execute();

                // The default factories are registered before the registry lookups that follow;
                // the parser factory is selected by the current provider's ID.
                DefaultDiffFactories.registerDefaultFactories();
                DiffRequest request = FactoryRegistryHolder.getRegistry().getParserFactory(owner.viewService.getProvider().getID()).getHandle();
                if(request == null) {
                    owner.firePropertyChange(actionStartedEvent, new Boolean(true), new Boolean(false));
                    return;
                }

                DiffViewFactory factory = FactoryRegistryHolder.getRegistry().getViewFactory("DoubleFile View");
                if(factory == null) {
                    owner.firePropertyChange(actionStartedEvent, new Boolean(true), new Boolean(false));
                    return;
                }

                // only the first file is compared
                VirtualFileEnumeration enumeration = current.getVirtualFiles();
                // Only the first entry is taken. A failed result, or a value that is not a
                // DiffOutput, opens nothing but still reaches the end event below.
                if(enumeration.hasMoreElements()) {
                    VirtualFile file = enumeration.nextVirtualFile();

                    VcsCommandResult vcsResult = current.getResult(file);
                    if(vcsResult.isSuccess()) {
                        Object raw = vcsResult.getValue();
                        if(raw instanceof DiffOutput) {
                            DiffOutput diffRes = (DiffOutput)raw;
                            request.setLabel(diffRes.getTitle().toString());

                            try {
                                // invokeAndWait blocks this queued task until the opener has run
                                // on the event dispatch thread, so the end event fires only after
                                // the opener finishes.
                                SwingUtilities.invokeAndWait(new DiffViewOpener(diffRes, file, request, factory));
                            }
                            catch(InterruptedException ex) {
                                // On interruption or an error in the opener the end event is fired
                                // here once and the task ends.
                                owner.firePropertyChange(actionStartedEvent, new Boolean(true), new Boolean(false));
                                return;
                            }
                            catch(InvocationTargetException ex) {
                                owner.firePropertyChange(actionStartedEvent, new Boolean(true), new Boolean(false));
                                return;
                            }
                        }
                    }
                }
                owner.firePropertyChange(actionStartedEvent, new Boolean(true), new Boolean(false));
            }
        });
    }
}
