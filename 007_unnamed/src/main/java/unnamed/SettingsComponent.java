package unnamed;

import java.awt.Component;

/**
 * A settings component made by a ComponentFactory for a ComponentContext (the configuration
 * inspector): a panel that shows and edits the settings of an inspected object.
 */
public interface SettingsComponent {

    Component getPanel();

    /** Shows the settings of the object. */
    void inspect2(Object target);

    Object getInspected();

    void setHeading(String heading);

    /** Writes the edited values back. */
    void apply();

    void dispose();
}
