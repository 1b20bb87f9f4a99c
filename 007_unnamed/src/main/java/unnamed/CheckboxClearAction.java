/*
 * Command that passes the toggle button's current selection state to the diagram's clear setting
 * when executed.
 */
package unnamed;

import javax.swing.JToggleButton;

public final class CheckboxClearAction extends AbstractCommand {
    public final JToggleButton toggle;
    public final CachedViewDiagram model;

    public CheckboxClearAction(JToggleButton toggle, CachedViewDiagram model) {
        this.toggle = toggle;
        this.model = model;
    }

    public Object execute() {
        model.applyClear(toggle.isSelected());
        return null;
    }
}
