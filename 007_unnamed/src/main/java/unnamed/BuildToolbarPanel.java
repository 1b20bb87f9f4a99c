/*
 * Toolbar panel with an etched border that stacks three buttons in one column: make project,
 * rebuild project and stop compilation. Each button is built from the controller's build context
 * and an action bound to that controller. One GridBagConstraints object is reused for every row,
 * and a trailing empty label takes up the spare vertical space.
 */
package unnamed;

import com.cyrenia.together.impl.builder.core.BldIcons;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BuildToolbarPanel extends JPanel
{
    public final BuildPanelController  panel;

    public BuildToolbarPanel( BuildPanelController panel )
    {
        super( new GridBagLayout() );
        this.panel = panel;
        setBorder( BorderFactory.createEtchedBorder() );

        // Zero weights and no fill keep each button at its preferred size and centred in its cell.
        // Reusing this object is fine because GridBagLayout copies the constraints when a
        // component is added.
        GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                       GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );

        BuildActionButton b = new BuildActionButton( panel.getContext(),
                                                            new MakeProjectAction( panel, "Make project Shift+F5", (char) 0, "Make project", BldIcons.icon5 ) );
        c.gridx = 0;
        c.gridy = 0;
        add( b, c );

        b = new BuildActionButton( panel.getContext(),
                                            new RebuildProjectAction( panel, "Rebuild project Ctrl+Shift+F5", (char) 0, "Rebuild project", BldIcons.bullet ) );
        c.gridx = 0;
        c.gridy = 1;
        add( b, c );

        b = new BuildActionButton( panel.getContext(), new StopCompilationAction( panel, "Stop compilation", (char) 0, "Stop compilation", BldIcons.icon2 ) );
        c.gridx = 0;
        c.gridy = 2;
        add( b, c );

        c.gridx = 0;
        c.gridy = 3;
        // Only the filler label gets weighty 1.0, which pushes the three buttons to the top of the
        // panel instead of centring them vertically.
        c.weighty = 1.0;
        add( new JLabel(), c );
    }
}
