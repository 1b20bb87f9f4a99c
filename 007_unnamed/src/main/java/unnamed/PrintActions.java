/*
 * Sets up the print diagram and print file actions and keeps their state in step with the IDE.
 * awsSiteActive records whether a project is active, and hasActiveProjectFlag records whether the
 * text pane site is active. install seeds both flags, registers a project listener and a site
 * listener, binds the two actions under the global client, and then applies the state. Print
 * diagram is enabled only with an active project and shown only outside the text pane, while print
 * file is shown only inside it. Print diagram first shows a preview dialog and prints only when
 * Print is chosen.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsAdapter;
import com.cyrenia.together.component.aws.AwsEvent;
import com.cyrenia.together.component.aws.AwsManager;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

public class PrintActions {
    /**
     * True while the active site is the text pane site; it is set in install and by the site
     * listener.
     */
    public boolean hasActiveProjectFlag;
    /**
     * True while a project is active. Apart from the constructor and install, only
     * setAwsSiteActive changes it.
     */
    public boolean awsSiteActive;
    /**
     * Both stay null until install binds them, and updateActionStates dereferences both, so it
     * must not run before that.
     */
    public ActionBase printDiagramAction;
    public ActionBase printFileAction;

    public PrintActions() {
        hasActiveProjectFlag = false;
        awsSiteActive = false;
        printDiagramAction = null;
        printFileAction = null;
    }

    /**
     * Static accessors that take the instance explicitly; the anonymous site listener goes through
     * them, and other classes can too.
     */
    public static boolean isAwsSiteActive(PrintActions printActions) {
        return printActions.awsSiteActive;
    }

    public static void setAwsSiteActive(PrintActions printActions, boolean value) {
        printActions.awsSiteActive = value;
    }

    public static void updateActions(PrintActions printActions) {
        printActions.updateActionStates();
    }

    public static boolean isTextPaneSite(PrintActions printActions, AwsSite awssite) {
        return printActions.isTextPaneSite(awssite);
    }

    public static boolean hasActiveProject(PrintActions printActions) {
        return printActions.hasActiveProjectFlag;
    }

    public static void setHasActiveProject(PrintActions printActions, boolean value) {
        printActions.hasActiveProjectFlag = value;
    }

    public void install() {
        IdeProjectManager projectmanager = IdeAccess.getProjectManager();
        // awsSiteActive is seeded with whether a project is active now.
        awsSiteActive = projectmanager.getActiveProject() != null;
        projectmanager.addProjectListener(new ProjectListenerAdapterTwo(this));
        AwsManager awsmanager = AwsAccess.getAwsManager();
        // hasActiveProjectFlag is seeded with whether the text pane site is active now.
        hasActiveProjectFlag = isTextPaneSite(awsmanager.getActiveAwsSite());
        awsmanager.addAwsListener(new AwsAdapter() {
            public final PrintActions owner;

            // Only activation or deactivation of the text pane site changes state; other sites are
            // ignored. Example: activating the text pane hides print diagram and shows print file.
            public void awsSiteActivated(AwsEvent awsevent) {
                if (PrintActions.isTextPaneSite(owner, awsevent.getAwsSite())) {
                    PrintActions.setHasActiveProject(owner, true);
                    PrintActions.updateActions(owner);
                }
            }

            public void awsSiteDeactivated(AwsEvent awsevent) {
                if (PrintActions.isTextPaneSite(owner, awsevent.getAwsSite())) {
                    PrintActions.setHasActiveProject(owner, false);
                    PrintActions.updateActions(owner);
                }
            }

            {
                // Instance initializer that captures the enclosing PrintActions for the listener
                // methods.
                owner = PrintActions.this;
            }
        });
        printDiagramAction =
                ActionSupport.getActionWithListener(GlobalActionsAddin.getGlobalClientName(), "_printDiagram", new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        IdeDiagram d = IdeAccess.getDiagramManager().getActiveDiagram();
                        // With no active diagram, the action does nothing.
                        if (d == null)
                            return;
                        // the diagram's print preview first (its scale lays the pages out again); its
                        // Print hands the diagram on to the print job
                        final RwiDiagram[] diagrams = new RwiDiagram[] { d.getRwiDiagram() };
                        final PrintPreviewPanel preview = new PrintPreviewPanel();
                        preview.handleDiagrams(diagrams, false);
                        // The panel is redrawn with the same single diagram on every item change
                        // it reports.
                        preview.addItemListener(new ItemListener() {
                            public void itemStateChanged(ItemEvent event) {
                                preview.handleDiagrams(diagrams, false);
                            }
                        });
                        String[] buttons = { "Print", "Cancel" };
                        // The dialog returns the index of the chosen button, and only 0, Print,
                        // starts the print job. Cancel or closing the dialog prints nothing.
                        if (JOptionPane.showOptionDialog(WindowSystemAccess.getWindowManager().getApplicationFrame(),
                                new Object[] { preview.getMainPanel(), preview.getScrollPane() }, "Print Preview",
                                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, buttons, buttons[0]) == 0)
                            new DiagramPrintJob().handleDiagrams(diagrams, false);
                    }
                });
        printFileAction =
                ActionSupport.getActionWithListener(GlobalActionsAddin.getGlobalClientName(), "_printFile", new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Print file opens a new dialog on each action, and no state is kept here.
                        new PrintFileDialog().showDialog();
                    }
                });
        updateActionStates();
    }

    /**
     * A null site is not the text pane; the name must equal TextPaneSite exactly.
     */
    private boolean isTextPaneSite(AwsSite awssite) {
        boolean flag = false;
        if (awssite != null) {
            flag = awssite.getName().equals("TextPaneSite");
        }
        return flag;
    }

    /**
     * Example: with a project active and the text pane active, print diagram is enabled but hidden
     * and print file is visible.
     */
    private void updateActionStates() {
        printDiagramAction.setEnabled(awsSiteActive);
        printDiagramAction.setVisible(!hasActiveProjectFlag);
        printFileAction.setVisible(hasActiveProjectFlag);
    }
}
