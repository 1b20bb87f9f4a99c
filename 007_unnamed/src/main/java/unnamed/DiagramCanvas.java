package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The empty area that fills the diagram tab panel while no diagram is open.
 */
public class DiagramCanvas extends JPanel {
    public DiagramCanvas() {
        super(new BorderLayout());
        Color background = UIManager.getColor("desktop");
        if (background != null)
            setBackground(background);
        setOpaque(true);
    }
}
