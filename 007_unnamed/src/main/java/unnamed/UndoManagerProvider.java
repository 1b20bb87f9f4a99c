/*
 * Supplies an UndoContext through getContext; UndoManagerHolder stores one instance.
 */
package unnamed;

public interface UndoManagerProvider {
    
    public UndoContext getContext();
    
}
