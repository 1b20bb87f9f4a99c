package unnamed;

/**
 * An interface for the listener used by TabbedDebugPanel to notify all listeners
 * for page being added/removed.
 */
public interface TabPageListener {
   /**
    * Notifies when a page was added.
    * @param panel
    *   the panel notifying the added page.
    * @param page
    *   the added page.
    */
   public void pageAdded( TabbedDebugPanel panel, TabPage page );


   /**
    * Notifies when a page was removed.
    * @param panel
    *   the panel notifying the removed page.
    * @param page
    *   the removed page.
    */
   public void pageRemoved( TabbedDebugPanel panel, TabPage page );
}
