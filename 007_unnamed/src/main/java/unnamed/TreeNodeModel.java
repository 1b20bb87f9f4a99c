/*
 * Keeps a Swing tree in step with an inspector model's UINode hierarchy. The constructor finds the
 * EditableTreeModel for the root item, subscribes to it and binds the root tree node. fillChildren
 * then builds child nodes on demand, recursing down to expandLevel; it is called directly or
 * queued by scheduleFill. The model's add, change, remove and refresh callbacks find the affected
 * tree node through the nodeKey property of an item and patch the tree. Expansion and repaint work
 * is posted with invokeLater, and those tasks re-read the tree so they do nothing once dispose has
 * cleared it.
 */
package unnamed;

import COM.objectspace.jgl.Pair;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.enum_.EnumerationCopy;
import com.cyrenia.util.ui.OISwingUtilities;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Swing tree model built lazily over a UINode hierarchy. An unexpanded expandable node holds
 * a single "loading..." placeholder child until its real children are filled in.
 */
public class TreeNodeModel extends DefaultTreeModel implements ElementListener {
  public InspectorTreeNode rootNode;
  public EditableTreeModel inspectorModel;
  public JTree tree;
  /**
   * -1 means no limit and 0 expands nothing. Otherwise, nodes whose depth below the root is less
   * than expandLevel are filled and opened, so 2 opens the root and its children.
   */
  public int expandLevel = 0;
  /**
   * Property key under which each UINode is expected to store its tree node, so change events
   * can find the node. Being paired with this model keeps the keys of different models apart.
   */
  public Pair nodeKey = new Pair("TreeViewNode", this);

  public TreeNodeModel(UINode rootItem) {
    this(rootItem, null, 0);
  }

  public TreeNodeModel(UINode diagramItem, JTree jtree, int expandLevel) {
    super(new InspectorTreeNode(null));
    tree = jtree;
    this.expandLevel = expandLevel;
    if (diagramItem == null) {
      throw new IllegalArgumentException("Root node is null");
    } else {
      // Accepted when the root's InspectorModel property is an EditableTreeModel, or when the root
      // is a PropertyEditorBinding whose getInspectorModel() is one.
      if ((!(diagramItem instanceof PropertyEditorBinding) || !(((PropertyEditorBinding)diagramItem).getInspectorModel() instanceof EditableTreeModel)) && !(diagramItem.getProperty("InspectorModel") instanceof EditableTreeModel)) {
        throw new IllegalArgumentException("The type of \"InpectorModel\" property is not com.cyrenia.component.inspector.InspectorModel or null");
      }
      // The property is taken first; the binding's model is used only when the property is null.
      inspectorModel = (EditableTreeModel)diagramItem.getProperty("InspectorModel");
      if (inspectorModel == null && diagramItem instanceof PropertyEditorBinding) {
        inspectorModel = ((PropertyEditorBinding)diagramItem).getInspectorModel();
      }
      inspectorModel.addTreeListener(this);
      // The super call created the root tree node with no item; here it is bound to this model and
      // to the root item.
      rootNode = (InspectorTreeNode)getRoot();
      rootNode.setModel(this);
      rootNode.setItem(diagramItem);
      return;

    }
  }

  public static JTree getTree(TreeNodeModel treeNodeModel) {
    return treeNodeModel.tree;
  }

  /**
   * Each placeholder child is removed from the tree, unbound from its item, and then expand() is
   * called on that item.
   */
  private void removeLoadingPlaceholders(InspectorTreeNode inspectortreenode) {
    EnumerationCopy enumerationcopy = new EnumerationCopy(inspectortreenode.children());
    while (enumerationcopy.hasMoreElements()) {
      Object obj = enumerationcopy.nextElement();
      if ((obj instanceof InspectorTreeNode) && (((InspectorTreeNode)obj).getItem() instanceof LoadingPlaceholder)) {
        removeNodeFromParent((MutableTreeNode)obj);
        UINode diagramitem = ((InspectorTreeNode)obj).getItem();
        ((InspectorTreeNode)obj).setItem(null);
        if (diagramitem != null) {
          diagramitem.expand();
        }
      }
    }
  }

  private InspectorTreeNode createNode(UINode diagramItem) {
    // A new node gets a placeholder only through addPlaceholderIfNeeded's rules.
    InspectorTreeNode inspectortreenode = new InspectorTreeNode(diagramItem, this);
    addPlaceholderIfNeeded(inspectortreenode, diagramItem);
    return inspectortreenode;
  }

  public void dispose() {
    // The tree is cleared first, so tasks already queued that re-read it through getTree stop
    // doing anything.
    tree = null;
    inspectorModel.removeTreeListener(this);
    inspectorModel = null;
    disposeNode(rootNode);
    rootNode = null;
  }

  /**
   * Unbinds the item of every node in the subtree, depth first, and leaves the nodes attached to
   * their parents. A placeholder also has expand() called after its subtree is cleared.
   */
  private void disposeNode(InspectorTreeNode inspectorTreeNode) {
    UINode diagramItem = inspectorTreeNode.getItem();
    inspectorTreeNode.setItem(null);
    for (Enumeration enumeration = inspectorTreeNode.children(); enumeration.hasMoreElements(); ) {
      Object obj = enumeration.nextElement();
      if (obj instanceof InspectorTreeNode) {
        disposeNode((InspectorTreeNode)obj);
      }
    }

    if (diagramItem instanceof LoadingPlaceholder) {
      diagramItem.expand();
    }
  }

  public void scheduleFill(InspectorTreeNode inspectorTreeNode) {
    // Only a node that is not yet filled and is still bound to an item is queued. fillChildren
    // rechecks the filled flag when it runs, so a second queued fill skips the building step.
    if (!inspectorTreeNode.isFilled() && inspectorTreeNode.getItem() != null) {
      OISwingUtilities.invokeLater(new FillChildrenTask(inspectorTreeNode, this));
    }
  }

  /**
   * Synchronized with onAdded: the model may insert children from another thread while the tree
   * fills a node, and a child already put in is not put in twice.
   */
  public synchronized void fillChildren(InspectorTreeNode inspectortreenode) {
    // Path length counts the root as 1, so the zero-based depth is this value minus 1.
    int expansionDepth = inspectortreenode.getPath().length;
    UINode diagramItem = inspectortreenode.getItem();
    if (diagramItem.isExpandable() && !inspectortreenode.isFilled()) {
      int i = diagramItem.getChildCount();
      // An expandable item with no children yet keeps or gets exactly one placeholder and is
      // collapsed. The node stays unfilled, so a later fill or onAdded can still fill it.
      if (i <= 0) {
        trace("[fillChildren.doesn't have Nodes]");
        if (!hasLoadingPlaceholder(inspectortreenode)) {
          InspectorTreeNode inspectortreenode1 = new InspectorTreeNode(new LoadingPlaceholder(), this);
          inspectortreenode.add(inspectortreenode1);
        }
        diagramItem.collapse();
        return;
      }
      trace("[fillChildren.has Nodes]");
      for (int j = 0; j < i; j++) {
        UINode diagramitem2 = diagramItem.getChild(j);
        // Children already bound to a node under this model's key, such as ones put in by onAdded,
        // are skipped.
        if (diagramitem2.getProperty(nodeKey) != null) {
          continue;
        }
        InspectorTreeNode inspectortreenode2 = new InspectorTreeNode(diagramitem2, this);
        // A placeholder gives an expandable child a child of its own, so the tree does not treat
        // it as a leaf before it is filled.
        if (diagramitem2.isExpandable()) {
          inspectortreenode2.add(new InspectorTreeNode(new LoadingPlaceholder(), this));
        }
        // Skipped children can leave fewer tree children than j. For example, j=3 with 2 existing
        // children inserts at 2.
        insertNodeInto(inspectortreenode2, inspectortreenode, Math.min(j, inspectortreenode.getChildCount()));
        // Recursion happens while the parent's path length is below expandLevel. With 2, the root
        // (length 1) fills its children, but they (length 2) do not fill theirs.
        if (expandLevel == -1 || expansionDepth < expandLevel) {
          fillChildren(inspectortreenode2);
        }
      }

      inspectortreenode.setFilled(true);
      // The placeholder goes only after the real children are in, so a node with children never
      // passes through an empty state.
      removeLoadingPlaceholders(inspectortreenode);
    }
    // This runs even when the node was already filled, so a repeated call reopens a node that lies
    // within expandLevel.
    if (tree != null) {
      trace((new StringBuffer()).append("TreeModelAdapter: Fill children. Current depth: ").append(expansionDepth - 1).append(". expandLevel: ").append(expandLevel).toString());
      if (expandLevel == -1 || expansionDepth - 1 < expandLevel) {
        tree.expandPath(new TreePath(inspectortreenode.getPath()));
      }
    }
  }

  public InspectorTreeNode getRootNode() {
    return rootNode;
  }

  private boolean hasLoadingPlaceholder(InspectorTreeNode inspectorTreeNode) {
    for (Enumeration enumeration = inspectorTreeNode.children(); enumeration.hasMoreElements(); ) {
      Object obj = enumeration.nextElement();
      if ((obj instanceof InspectorTreeNode) && (((InspectorTreeNode)obj).getItem() instanceof LoadingPlaceholder)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Once the root is marked filled, this only re-runs the expansion step and adds no new children.
   */
  public void refreshRoot() {
    rootNode = (InspectorTreeNode)getRoot();
    fillChildren(rootNode);
  }

  public void onMoved(ElementEvent elementevent) {
  }

  public void onChanged(ElementEvent elementevent) {
    // The event's path ends at the parent item, and the node bound to that item is the one marked
    // changed.
    UINode diagramItem = (UINode)elementevent.getModel().getLastPathComponent();
    diagramItem.getChild(elementevent.getIndices()[0]);
    final InspectorTreeNode treeNode = (InspectorTreeNode)diagramItem.getProperty(nodeKey);
    // An item with no node in this model is not shown, so there is nothing to update.
    if (treeNode == null) {
      return;
    }
    OISwingUtilities.invokeLater(new Runnable() {
      public void run() {
        nodeChanged(treeNode);
      }
    }
    );
    // The queued task re-reads the tree so it does nothing after dispose, and it discards any
    // exception from the UI call.
    if (tree != null && (tree.getUI() instanceof BasicTreeUI)) {
      OISwingUtilities.invokeLater(new Runnable() {
        public void run() {
          if (TreeNodeModel.getTree(TreeNodeModel.this) != null) {
            BasicTreeUI basictreeui = (BasicTreeUI)TreeNodeModel.getTree(TreeNodeModel.this).getUI();
            try {
              basictreeui.setLeftChildIndent(basictreeui.getLeftChildIndent());
            } catch (Exception ex) {
            }
          }
        }
      }
      );
    }
  }

  public synchronized void onAdded(ElementEvent elementevent) {
    UINode diagramItem = (UINode)elementevent.getModel().getLastPathComponent();
    // Only the first index of the event is read.
    int index = elementevent.getIndices()[0];
    UINode diagramItem1 = diagramItem.getChild(index);
    final InspectorTreeNode treeNode = (InspectorTreeNode)diagramItem.getProperty(nodeKey);
    // a child the tree has filled in already is not added twice
    if (treeNode == null || diagramItem1.getProperty(nodeKey) != null) {
      return;
    }
    InspectorTreeNode inspectortreenode2 = createNode(diagramItem1);
    // A real child now exists, so the parent's placeholder goes. The parent counts as filled only
    // when every child of its item has a node.
    insertNodeInto(inspectortreenode2, treeNode, Math.min(index, treeNode.getChildCount()));
    removeLoadingPlaceholders(treeNode);
    if (treeNode.getChildCount() >= diagramItem.getChildCount()) {
      treeNode.setFilled(true);
    }
    if (tree != null) {
      // A child of the root has path length 2, giving depth 1 for the new node and depth 0 for its
      // parent.
      int expansionDepth2 = inspectortreenode2.getPath().length;
      trace((new StringBuffer()).append("Node inserted. Current depth: ").append(expansionDepth2 - 1).append(". expandLevel: ").append(expandLevel).toString());
      // As fillChildren: the parent opens when its depth is below expandLevel (a hidden root too).
      if (expandLevel == -1 || expansionDepth2 - 2 < expandLevel) {
        // A leaf, or a node at expandLevel, has no path of its own worth expanding, so the
        // parent's path is expanded. Any other node has its own path expanded.
        if (isLeaf(inspectortreenode2) || expansionDepth2 - 1 == expandLevel) {
          OISwingUtilities.invokeLater(new Runnable() {
            public void run() {
              JTree currentTree = TreeNodeModel.getTree(TreeNodeModel.this);
              if (currentTree != null) {
                currentTree.expandPath(new TreePath(treeNode.getPath()));
              }
            }
          }
          );
        } else {
          OISwingUtilities.invokeLater(new ExpandPathTask(inspectortreenode2, this));
        }
      }
    }
  }

  /**
   * The removed item comes from the event's items because it is no longer among the parent's
   * children; only the first item is handled. Its node is detached and its whole subtree unbound.
   * A parent left empty may get a placeholder back, and its path is collapsed.
   */
  public void onRemoved(ElementEvent elementevent) {
    UINode diagramitem = (UINode)elementevent.getModel().getLastPathComponent();
    InspectorTreeNode inspectortreenode = (InspectorTreeNode)diagramitem.getProperty(nodeKey);
    if (inspectortreenode == null || elementevent.getItems() == null) {
      return;
    }
    InspectorTreeNode inspectortreenode1 = (InspectorTreeNode)((UINode)elementevent.getItems()[0]).getProperty(nodeKey);
    if (inspectortreenode1 == null) {
      return;
    }
    removeNodeFromParent(inspectortreenode1);
    disposeNode(inspectortreenode1);
    if (inspectortreenode.getChildCount() == 0) {
      addPlaceholderIfNeeded(inspectortreenode, diagramitem);
      if (tree != null) {
        tree.collapsePath(new TreePath(inspectortreenode.getPath()));
      }
    }
  }

  public void setTree(JTree jtree) {
    tree = jtree;
  }

  /**
   * Adds a placeholder only for an expandable item with no children yet, and only when there is no
   * tree, no parent, or the parent is not expanded. A node created under an open parent gets none.
   */
  private void addPlaceholderIfNeeded(InspectorTreeNode inspectortreenode, UINode diagramitem) {
    if (tree == null || inspectortreenode.getParent() == null || !tree.isExpanded(new TreePath(((InspectorTreeNode)inspectortreenode.getParent()).getPath()))) {
      if (diagramitem.isExpandable() && diagramitem.getChildCount() == 0) {
        InspectorTreeNode inspectortreenode1 = new InspectorTreeNode(new LoadingPlaceholder(), this);
        insertNodeInto(inspectortreenode1, inspectortreenode, inspectortreenode.getChildCount());
      }
    }
  }

  /**
   * Refreshing a shown item only drops its placeholders; children are not refilled here.
   */
  public void onRefreshed(ElementEvent elementevent) {
    UINode diagramitem = (UINode)elementevent.getModel().getLastPathComponent();
    InspectorTreeNode inspectortreenode = (InspectorTreeNode)diagramitem.getProperty(nodeKey);
    if (inspectortreenode == null) {
      return;
    }
    removeLoadingPlaceholders(inspectortreenode);
  }

  /**
   * Writes only when this trace channel is enabled, but callers build the message before the
   * check.
   */
  private void trace(String s) {
    if (Diagnostic.isTraceEnabled("TreeViewNodeUI.TreeModelAdapter")) {
      Diagnostic.trace("TreeViewNodeUI.TreeModelAdapter", s);
    }
  }

  // Temporary "loading..." child shown until the real children are filled in.
  private class LoadingPlaceholder extends PropertyEditorBinding {
    LoadingPlaceholder() {
      super(null, null);
      String s = "loading...";
      DisplayNode displayNode = new DisplayNode(s, s, s);
      setDisplayNode(displayNode);
      setActionHandler(new ActionHandlerImpl(displayNode));
    }
  }

}
