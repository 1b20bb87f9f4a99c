/*
 * Swing panel that fills its center with the owner's content component, inside a five-pixel margin
 * and at an 800 by 400 preferred size.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ContentPanel extends JPanel {

    public DebuggerEnvironment owner;

    public ContentPanel(DebuggerEnvironment owner) {
        this.owner = owner;
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(5, 5, 5, 5));
        setPreferredSize(new Dimension(800, 400));
        add(this.owner.getContentComponent(), BorderLayout.CENTER);
    }
}
