package unnamed;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * A button action of the make panel (make, rebuild, stop): its tool tip names the action and its
 * accelerator; update sets whether it is enabled for the panel's current state.
 */
public abstract class AbstractBuildAction extends AbstractAction implements UpdatableAction {

    public AbstractBuildAction(String acceleratorDesc, char mnemonic, String description, Icon icon) {
        super(description, icon);
        putValue(SHORT_DESCRIPTION, acceleratorDesc);
        putValue(LONG_DESCRIPTION, description);
        if (mnemonic != 0)
            putValue(MNEMONIC_KEY, new Integer(Character.toUpperCase(mnemonic)));
    }

    /** Sets the enabled state for the state of the build. */
    public abstract void update(Object state);
}
