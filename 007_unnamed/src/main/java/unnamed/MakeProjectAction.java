/*
 * Build action that calls startBuild with the target's command and then performBuild(1), and that
 * is enabled only while no build is running.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class MakeProjectAction extends AbstractBuildAction
{
    public final BuildPanelController panel;

    public MakeProjectAction( BuildPanelController panel, String acceleratorDesc, char mnemonic, String description, Icon icon )
    {
        super( acceleratorDesc, mnemonic, description, icon );
        this.panel = panel;
    }

    public void actionPerformed( ActionEvent actionevent )
    {
        BuildPanelController.startBuild( panel, panel.getTarget().getCommand() );
        panel.performBuild( 1 );
    }

    public void update( Object obj )
    {
        // update disables the action during a build, so a second make cannot be started from it.
        setEnabled( !panel.isBuilding() );
    }

}
