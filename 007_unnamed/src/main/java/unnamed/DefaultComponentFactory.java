/*
 * Creates a new ConfigInspector for each ComponentContext passed to create.
 */
package unnamed;

public class DefaultComponentFactory implements ComponentFactory {
    public SettingsComponent create (ComponentContext type) {
        return new ConfigInspector(type);
    }
}
