package unnamed;

import java.awt.Component;

public interface UndoContext {
    
    public boolean isActive();
    
    public Component getComponent();
    
    /**
     * Decides whether this context takes the given edit.
     */
    public boolean accepts(Object edit);
    
}
