package unnamed;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * An icon button of the make panel's tool bar for one build action.
 */
public class BuildActionButton extends JButton {
    public BuildContext context;

    public BuildActionButton(BuildContext context, Action action) {
        super(action);
        this.context = context;
        if (getIcon() != null)
            setText(null);
        setMargin(new Insets(1, 1, 1, 1));
        setFocusPainted(false);
    }
}
