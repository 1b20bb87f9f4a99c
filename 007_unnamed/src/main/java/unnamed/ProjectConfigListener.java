package unnamed;

/**
* This class is an observer for project configuration changes
*/
public final class ProjectConfigListener implements java.beans.PropertyChangeListener {

    /**
     * reloads the key bindings from the project configuration when it changes
     * as a whole (no property name given)
     */
    public void propertyChange(java.beans.PropertyChangeEvent propertyChangeEvent) {
        // Single-property changes are ignored; only a change with no property name, meaning the
        // whole configuration, triggers a reload.
        if (propertyChangeEvent.getPropertyName() != null) return;
        CodeTemplateManager.onProjectConfigChanged(propertyChangeEvent);
    }

}
