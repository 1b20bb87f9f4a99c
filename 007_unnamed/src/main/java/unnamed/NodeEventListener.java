/*
 * Callbacks for node insertion, removal, selection change and update, each receiving a
 * NodeActionEvent.
 */
package unnamed;

public interface NodeEventListener
{
  public abstract void nodeInserted(NodeActionEvent event);
  
  public abstract void nodeRemoved(NodeActionEvent event);
  
  public abstract void selectionChanged(NodeActionEvent event);
  
  public abstract void nodeUpdated(NodeActionEvent event);
}
