/*
 * Declares a container of ItemEntry nodes and ElementHandler listeners, with a TreeEntry selection
 * and a clear operation.
 */
package unnamed;

import java.util.Enumeration;

public interface ModelNode {

    public void addNode(ItemEntry node);
    public void addListener(ElementHandler listener);

    public Enumeration nodes();

    public void setSelection(TreeEntry selection);
    public void clear();

    public void removeNode(ItemEntry node);
    public void removeListener(ElementHandler listener);
}
