package unnamed;

/**
* This class is an observer for default configuration changes
*/
public final class DefaultConfigListener implements java.beans.PropertyChangeListener {

    /**
     * Reloads the key bindings from the default configuration when it changes
     * as a whole (no property name given) and no project is open
     */
    public void propertyChange(java.beans.PropertyChangeEvent propertyChangeEvent) {
        // Single-property changes are ignored; only a change with no property name, meaning the
        // whole configuration, triggers a reload.
        if (propertyChangeEvent.getPropertyName() != null) return;
        // While a project is open the project bindings take precedence, so default changes are
        // ignored.
        if (CodeTemplateManager.projectMode) return;
        CodeTemplateManager.onDefaultConfigChanged(propertyChangeEvent);
    }

}
