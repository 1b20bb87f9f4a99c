package unnamed;

/**
 * Interface to Select child node by user.
 */
public interface NodeSelectionListener
{
   /**
    * Receives the node the user picked.
    */
   void setNode(UINode node);
}
