/*
 * Tree model operations over UINode: reading the root and root paths, inserting and removing
 * nodes, firing change notices and registering ElementListeners.
 */
package unnamed;

public interface EditableTreeModel {
	public void addTreeListener(ElementListener listener);

	public UINode[] getPathNodes(UINode node);

	public UINode getRootNode();

	public void insertNode(UINode newChild, UINode parent, int index);

	public void fireNodeChanged(UINode node);

	public void fireStructureChanged(UINode node);

	public void removeTreeListener(ElementListener listener);

	public void removeNode(UINode node);

	public void setRootNode(UINode rootNode);
}
