/*
 * Build action, enabled only during a build, that cancels the controller's running work. It
 * terminates the active process if there is one, terminates the task's own process and marks the
 * controller as not running. It then reports the cancellation both as a status message and as a
 * line in the output.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class StopCompilationAction extends AbstractBuildAction
{
    public final BuildPanelController panel;

    public StopCompilationAction( BuildPanelController panel, String acceleratorDesc, char mnemonic, String description, Icon icon )
    {
        super( acceleratorDesc, mnemonic, description, icon );
        this.panel = panel;
    }

    public void actionPerformed( ActionEvent actionevent )
    {
        // With no process on the controller nothing happens, even while the action is enabled.
        if ( panel.getProcess() != null )
        {
            if (BuildPanelController.activeProcess(panel) != null){
                BuildPanelController.activeProcess(panel).terminate();
            }
            panel.terminateProcess();
            BuildPanelController.setRunning(panel, false);
            panel.reportMessage( BuildPanelController.getTaskName(panel) + " cancelled" );
            panel.appendOutput( "\n*** " + BuildPanelController.getTaskName(panel) + " cancelled\n" );
        }
    }

    public void update( Object obj )
    {
        setEnabled( panel.isBuilding() );
    }
}
