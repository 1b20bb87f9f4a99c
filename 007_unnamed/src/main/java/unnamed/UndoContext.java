package unnamed;

import java.awt.Component;

public interface UndoContext {
    
    public boolean isActive();
    
    public Component getComponent();
    
    /**
     * Decides whether this context takes the given edit.
     */
    public boolean accepts(Object edit);

    /**
     * Applies the edits of the panel (the dialog's OK and Apply buttons): writes the edited values
     * back to their object. BeanPropertySheet does this in isActive().
     */
    public default void apply() {
        isActive();
    }
    
}
