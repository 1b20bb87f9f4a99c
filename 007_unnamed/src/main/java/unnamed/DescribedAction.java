package unnamed;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * A debugger action with a name, a mnemonic, a description and an icon; onValueChanged lets it
 * bring its state up to date when what it acts on changes.
 */
public abstract class DescribedAction extends AbstractAction {

    public DescribedAction() {
    }

    public DescribedAction(String name, char mnemonic, String description) {
        super(name);
        if (mnemonic != '\0')
            putValue(MNEMONIC_KEY, new Integer(Character.toUpperCase(mnemonic)));
        if (description != null && description.length() > 0)
            putValue(SHORT_DESCRIPTION, description);
    }

    public DescribedAction(String name, char mnemonic, String description, Icon icon) {
        this(name, mnemonic, description);
        setSmallIcon(icon);
    }

    public void setSmallIcon(Icon icon) {
        putValue(SMALL_ICON, icon);
    }

    /** Called when the value the action depends on changed; updates the enabled state. */
    public void onValueChanged(Object value) {
        setEnabled(value != null);
    }
}
