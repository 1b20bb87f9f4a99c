/*
 * Command that passes the toggle button's current selection state to the diagram's toggle setting
 * when executed.
 */
package unnamed;

import javax.swing.JToggleButton;

public final class CheckboxSelectAction extends AbstractCommand {
    public final JToggleButton toggle;
    public final CachedViewDiagram model;

    public CheckboxSelectAction(JToggleButton toggle, CachedViewDiagram model) {
        this.toggle = toggle;
        this.model = model;
    }

    public Object execute() {
        model.applyToggle(toggle.isSelected());
        return null;
    }
}
