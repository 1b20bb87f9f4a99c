package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Whether a Java project is open for debugging (the debugger Workspace sets it when it opens and
 * closes the project); listeners - the debugger actions - hear "projectActive" changes.
 */
public class ProjectStateNotifier {
    public static final String PROJECT_ACTIVE = "projectActive";

    public static boolean projectActive = false;
    public static final PropertyChangeSupport changes = new PropertyChangeSupport(ProjectStateNotifier.class);

    public static boolean isProjectActive() {
        return projectActive;
    }

    public static void setProjectActive(boolean active) {
        boolean old = projectActive;
        projectActive = active;
        changes.firePropertyChange(PROJECT_ACTIVE, old, active);
    }

    public static void addListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public static void removeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }
}
