/*
 * Build action identical to MakeProjectAction except that performBuild receives 2, and also
 * enabled only when no build is running.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class RebuildProjectAction extends AbstractBuildAction
{
    public final BuildPanelController panel;

    public RebuildProjectAction( BuildPanelController panel, String acceleratorDesc,
        char mnemonic, String description, Icon icon )
    {
        super( acceleratorDesc, mnemonic, description, icon );
        this.panel = panel;
    }

    public void actionPerformed( ActionEvent actionevent )
    {
        BuildPanelController.startBuild( panel, panel.getTarget().getCommand() );
        // startBuild runs first with the target's command, then performBuild(2).
        panel.performBuild( 2 );
    }

    public void update( Object obj )
    {
        setEnabled( !panel.isBuilding() );
    }
}
