package unnamed;

/**
 * Builds a SettingsComponent for a given ComponentContext.
 */
public interface ComponentFactory {
    SettingsComponent create (ComponentContext context);
}
