/*
 * Shows an ItemCollection as one JTree whose rows are drawn through a StatusRenderer. The renderer
 * set with setLayout is read on every cell paint, so changing it takes effect on the next repaint.
 * The tree and its scroll pane are built lazily by getView, and setRenderer swaps the collection,
 * installing a new tree model only if the tree already exists. Entries can be selected from code
 * by searching the tree model.
 */
package unnamed;

import java.awt.Component;
import java.awt.Color;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Single-tree view of a ItemCollection; the tree is built on the first getView call.
 */
public class TreeView implements CommandContext {

  public JTree tree;
  public Component component;
  public ItemCollection model;
  public StatusRenderer renderer;
  /**
   * Created by getOwner on first use and then reused.
   */
  public ModelNode comparator;

  public TreeView(ItemCollection model) {
    this.model = model;
    // ColorRenderer's shared singleton is the default; subclasses replace it in their
    // constructors.
    setLayout(ColorRenderer.getInstance());
  }

  /**
   * Handler and listener registration is accepted but has no effect here.
   */
  public void addHandler(HostedAction action) {
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
  }

  public JTree createTree(TreeNode root, boolean showSource, boolean showTarget) {
    JTree tree = new JTree(root);
    // The root is hidden, so the collection's entries appear as top-level rows with expand
    // handles.
    tree.setShowsRootHandles(true);
    tree.setRootVisible(false);
    tree.setCellRenderer(createCellRenderer(showSource, showTarget));
    return tree;
  }

  public TreeCellRenderer createCellRenderer(final boolean showSource, final boolean showTarget) {
    return new DefaultTreeCellRenderer() {
      // The local JLabel named renderer hides the StatusRenderer field, which is reached through
      // getLayout. Only ModelTreeNode rows are restyled, and each value handed to the
      // StatusRenderer is the label's own, so a renderer can leave it as is. showSource and
      // showTarget reach the renderer as showExisting and showAdded.
      public Component getTreeCellRendererComponent(JTree tree,
                                                    Object value,
                                                    boolean selected,
                                                    boolean expanded,
                                                    boolean leaf,
                                                    int row,
                                                    boolean focus) {
        JLabel renderer = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focus);
        if (TreeView.this.getLayout() != null && value instanceof ModelTreeNode) {
          ItemEntry entry = ((ModelTreeNode) value).getEntry();
          Icon icon = renderer.getIcon();
          Color color = TreeView.this.getLayout().getForeground(entry, selected, showSource, showTarget, renderer.getForeground());
          Color background = TreeView.this.getLayout().getBackground(entry, selected, showSource, showTarget, renderer.getBackground());
          icon = TreeView.this.getLayout().getIcon(entry, expanded, showSource, showTarget, renderer.getIcon());
          String text = TreeView.this.getLayout().getText(entry, showSource, showTarget, renderer.getText());
          renderer.setBackground(background);
          renderer.setForeground(color);
          renderer.setText(text);
          renderer.setIcon(icon);
        }
        return renderer;
      }
    };
  }

  public ItemCollection getRenderer() {
    return model;
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
  }

  public void removeHandler(HostedAction action) {
  }

  public ModelNode getOwner() {
    if (comparator == null) {
      comparator = new FileSelection();
    }
    return comparator;
  }

  public StatusRenderer getLayout() {
    return renderer;
  }

  public Component getView() {
    if (component == null) {
      // Both sides are shown, so renderers get showExisting and showAdded both true.
      tree = createTree(new ModelTreeRootNode(getRenderer()), true, true);
      component = new JScrollPane(tree);
    }
    return component;
  }

  public void setRenderer(ItemCollection model) {
    this.model = model;
    if (tree != null) {
      // Until getView has built the tree, only the field changes, and getView then builds from the
      // new collection.
      tree.setModel(new DefaultTreeModel(new ModelTreeRootNode(this.model)));
    }
  }

  public void setLayout(StatusRenderer renderer) {
    this.renderer = renderer;
  }

  /** The tree the entries are shown in, the view built first if need be. */
  public JTree getTree() {
    if (tree == null)
      getView();
    return tree;
  }

  /** Deselects every entry. */
  public void clearSelection() {
    getTree().clearSelection();
  }

  /** Adds the row of the entry to the selection, expanding its parents; an entry not shown is ignored. */
  public void addSelection(ItemEntry entry) {
    JTree shown = getTree();
    javax.swing.tree.TreePath path = findPath(shown.getModel(), new javax.swing.tree.TreePath(shown.getModel().getRoot()), entry);
    if (path != null) {
      shown.addSelectionPath(path);
      shown.scrollPathToVisible(path);
    }
  }

  /**
   * The search is depth-first, taking children in model order, and returns the path of the first
   * node whose entry is the same object (identity, not equals). It returns null when none matches.
   * The search walks every node under the root.
   */
  private javax.swing.tree.TreePath findPath(javax.swing.tree.TreeModel treeModel, javax.swing.tree.TreePath parent, ItemEntry entry) {
    Object node = parent.getLastPathComponent();
    if (node instanceof ModelTreeNode && ((ModelTreeNode) node).getEntry() == entry)
      return parent;
    for (int i = 0; i < treeModel.getChildCount(node); i++) {
      javax.swing.tree.TreePath found = findPath(treeModel, parent.pathByAddingChild(treeModel.getChild(node, i)), entry);
      if (found != null)
        return found;
    }
    return null;
  }
}
