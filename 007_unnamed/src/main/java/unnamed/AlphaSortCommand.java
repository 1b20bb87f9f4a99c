package unnamed;

import javax.swing.JToggleButton;

/**
 * Turns the navigator's alphabetical sorting on or off as the toggle button now shows.
 */
public final class AlphaSortCommand extends AbstractCommand {
    public final JToggleButton button;
    public final NavigatorContext model;

    public AlphaSortCommand(JToggleButton button, NavigatorContext model) {
        this.button = button;
        this.model = model;
    }

    public Object execute() {
        model.setAlphaSort(button.isSelected());
        return null;
    }
}
