/*
 * Shows a UINode hierarchy in a JTree inside a scroll pane, which createContainer builds once with
 * a TreeNodeModel, a delegating renderer and a delegating editor. A UINode finds its
 * ConfigTreeNode through an attribute keyed by a Pair of "TreeViewNode" and the current model, and
 * expandNode, collapseNode, setSelectedNode, findNode and the expansion queries all rely on this.
 * Enter, double-click, popup triggers and selection changes become NodeActionEvents carrying
 * UINodes, sent through fireNodeAdded, fireNodeRemoved or fireNodeChanged. Methods that use tree
 * or model need createContainer to have run first, and dispose sets them back to null.
 */
package unnamed;

import COM.objectspace.jgl.Pair;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.ui.DialogHelper;
import com.cyrenia.openapi.util.ui.PopupTriggerHandler;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Class that manages a JTree visualizing a hierarchical structure of UINodes.<BR>
 * Note:<BR>
 * The TreeNodes in the JTree correspond to UINodes, but are implemented as ConfigTreeNodes!
 * The connected UINode knows its corresponding ConfigTreeNode
 * via the Attribute "TreeViewNode".
 * NodeActionEvents transport the corresponding UINodes to the outside world.
 *
 * @see UINode
 *
 */
public class TreeNodeUI
  extends BasicInspectorNodeUI
  implements TreeExpansionListener, TreeSelectionListener
{
  /**
   * Attribute of the parent model where only Boolean.FALSE hides the root; any other value, or
   * none, shows it.
   */
  public static final String ROOT_SHOWN_KEY = "rootShown";
  /**
   * Attribute of the parent model read by parseExpandLevel, as an Integer, a numeric string or
   * "all".
   */
  public static final String EXPAND_LEVEL_KEY = "view.expandLevel";  
  /**
   * Attribute of the parent model where only Integer 2 switches to discontiguous selection;
   * anything else keeps single selection.
   */
  public static final String SELECTION_MODE_KEY = "view.selectionMode";

  /**
   * setTreeCellRenderer and setTreeCellEditor replace only the delegates, so the tree keeps these
   * same wrapper instances.
   */
  public DelegatingTreeCellRenderer renderer;
  public DelegatingTreeCellEditor editor;

  /**
   * Null until createContainer runs, and null again after dispose.
   */
  public TreeNodeModel model;
  public JTree tree;
  public JScrollPane scrollPane;
  public MouseListener popupListener; 
  public KeyListener keyListener;
  
	/**
	 * Set only when a double-click lands on a row whose path has no components; a double-click
	 * that fires an event clears it.
	 */
	public Point lastClickPoint = null;

  public TreeNodeUI(UINode node, NodeUIFactory factory) {
    super(node, factory);
  }

  public void collapseNode(UINode node) {
  	// The lookup key combines the name with this tree's model. A null result means no tree node
  	// exists yet, and nothing is collapsed.
  	ConfigTreeNode treeNode = (ConfigTreeNode)node.getAttribute(new Pair("TreeViewNode",model));
  	if (treeNode != null) {
  		tree.collapsePath(new TreePath(treeNode.getPath()));
  	}
  }

  public Container createContainer() {
    // Builds everything on the first call only; later calls return the same scroll pane until
    // dispose clears it.
    if (scrollPane == null) {
      tree = new JTree(){
        // Returns the "view.tooltip" attribute of the hovered node, or null when the pointer is
        // over no row, which shows no tooltip.
        public String getToolTipText(MouseEvent e){
          String tipText = null;
          if(getRowForLocation(e.getX(), e.getY()) == -1)
            return null;

          TreePath path = getPathForLocation(e.getX(),e.getY());
          if(path.getLastPathComponent() instanceof ConfigTreeNode)
            tipText = (String)((ConfigTreeNode)path.getLastPathComponent()).getUINode().getAttribute("view.tooltip");
          return tipText;
        }
      };
      tree.putClientProperty("JTree.lineStyle", "Angled");
      // An empty tip registers the tree with Swing's tooltip manager, so the overridden
      // getToolTipText is consulted.
      tree.setToolTipText("");
      int rowSize = UIManager.getInt("Tree.rowHeight");
      if (rowSize == 0) {
      	rowSize = 16;
      }
      
      scrollPane = new JScrollPane(tree) {
        // Passes focus requests on the container to the tree, where the key listeners are
        // attached.
        public void requestFocus() {
          tree.requestFocus();
        }
      };

      // If the root node should not be visible, set the ROOT_SHOWN_KEY attribute
      // to Boolean.FALSE in the parent model.
      tree.setRootVisible(!Boolean.FALSE.equals(getModel().getAttribute(ROOT_SHOWN_KEY)));
      tree.setShowsRootHandles(true);

      // The model is created before the renderer and editor because both take it as an argument.
      model = new TreeNodeModel(getModel(), tree, parseExpandLevel(getModel().getAttribute(EXPAND_LEVEL_KEY)));
      renderer = new DelegatingTreeCellRenderer(this.model);
      editor = new DelegatingTreeCellEditor(this.model, tree, renderer);
      tree.setCellRenderer(renderer);
      tree.setCellEditor(editor);
      tree.setModel(model);
      // The root is refreshed only after the tree holds the model.
      model.refreshRoot();
      
      // The expansion listener is not attached yet, so this first root expansion does not reach
      // treeExpanded or scheduleFill.
      tree.expandPath(new TreePath(model.getRoot()));             
      tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

      if(getModel().getAttribute(SELECTION_MODE_KEY) instanceof Integer &&
         ((Integer)getModel().getAttribute(SELECTION_MODE_KEY)).intValue() == 2) {
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
      }
      
      tree.setRowHeight(16);
      tree.setVisibleRowCount(10);

      tree.addTreeExpansionListener(this);
      tree.addTreeSelectionListener(this);
      keyListener = new KeyAdapter() {
      	public void keyPressed(KeyEvent e) {
      		// Only a bare Enter counts. Every selected node is sent through fireNodeAdded, and the
      		// event source is this KeyAdapter, not the TreeNodeUI.
      		if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiers() == 0) {
      			if (tree.getSelectionCount() == 0)
      				return;
      			TreePath[] paths = tree.getSelectionPaths();
      			UINode[] nodes = new UINode[paths.length];
      			for (int i=0; i<paths.length; i++) {
      				nodes[i] = ((ConfigTreeNode)paths[i].getLastPathComponent()).getUINode();
      			}
      			fireNodeAdded(new NodeActionEvent(this, nodes));
      		}
      	}
      };
      popupListener = new PopupTriggerHandler() {
        public void invokePopup(MouseEvent e) {
          // Needs both a selection and a node under the pointer. The event carries every selected
          // node, not only the one clicked, along with the tree and the click point.
          if (tree.getSelectionCount() == 0)
            return;
          TreePath path = tree.getPathForLocation(e.getX(), e.getY());
          if ( (path == null) || (path.getPathCount() <= 0)) {
            return;
          }
          TreePath[] paths = tree.getSelectionPaths();
          UINode[] nodes = new UINode[paths.length];
          for (int i=0; i<paths.length; i++) {
            nodes[i] = ((ConfigTreeNode)paths[i].getLastPathComponent()).getUINode();
          }
          Point eventPoint = e.getPoint();
          fireNodeRemoved(new NodeActionEvent(this, nodes, tree, eventPoint));
        }
        
        public void mouseClicked(MouseEvent e) {
          super.mouseClicked(e);
          int rowIndex = tree.getRowForLocation(e.getX(), e.getY());
          TreePath path = tree.getPathForLocation(e.getX(), e.getY());
          
          // Fires only for a double-click on an actual row, sending that single node through
          // fireNodeAdded.
          if (e.getClickCount() == 2 && rowIndex != -1) {
          	if (path.getPathCount() <= 0) {
          		// no node in the path, keep point
          		lastClickPoint = new Point(e.getX(), e.getY());
          		return;
          	}
          	UINode node = ((ConfigTreeNode)path.getLastPathComponent()).getUINode();
          	fireNodeAdded(new NodeActionEvent(this, new UINode[] {node}));
          	lastClickPoint = null;
          }
        }
      };
      
      tree.addMouseListener(popupListener);      
      tree.addKeyListener(keyListener);

      // ESC key handling by the dialog helper
      tree.addKeyListener(DialogHelper.createKeyListener(tree, KeyEvent.VK_ESCAPE)); //escape: 27   	
    }
    return scrollPane;
  }

  public void dispose() {
    // When createContainer never ran, only the superclass cleanup happens.
    if (tree != null) {
      // Listeners are removed first, so no events arrive while the tree is being torn down.
      tree.removeTreeExpansionListener(this);
      tree.removeTreeSelectionListener(this);
      tree.removeMouseListener(popupListener);
      popupListener = null;
      tree.removeKeyListener(keyListener);
      keyListener = null;
      if (this.renderer != null) {
          this.renderer.dispose();
          this.renderer = null;
      }
      if (this.editor != null) {
          this.editor.dispose();
          this.editor = null;
      }
      // The tree's parent is the scroll pane's viewport; after this the tree is detached from its
      // model and UI.
      tree.getParent().remove(tree);
      tree.setModel(null);
      tree.setUI(null);
      tree = null;
      scrollPane = null;
      // The model is disposed only after the tree no longer references it.
      model.dispose();
      model = null;
    }
    super.dispose();
  }

  public void expandNode(UINode node) {
    final ConfigTreeNode treeNode = (ConfigTreeNode)node.getAttribute(new Pair("TreeViewNode",model));
  	if (treeNode != null) {
      // Expansion is deferred to the event dispatch thread, and tree is read when the runnable
      // executes.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          tree.expandPath(new TreePath(treeNode.getPath()));
        }
      });
  	}
  }

  /**
   * Examples: null gives 0, an Integer 3 gives 3 (a negative Integer passes through unchanged),
   * "all" in any case gives -1, "5" gives 5, and "-2" or "x" gives 0.
   */
  private int parseExpandLevel(Object levelValue) {
    if (levelValue == null) {
      return 0;
    }
    if (levelValue instanceof Integer) {
      return ((Integer)levelValue).intValue();
    }
    else if ("all".equalsIgnoreCase(levelValue.toString())) {
      return -1;
    }
    else {
      try {
        int value = Integer.parseInt(levelValue.toString());
        return value >= 0 ? value : 0;
      }
      catch (NumberFormatException ex) {
        return 0;
      }
    }
  }

  public boolean shouldLoadChildren() {
    return false;
  }

  public String toString() {
    return "[NewTreeViewNodeUI]";
  }

  private void trace(String msg) {
    Diagnostic.trace("TreeViewNodeUI", msg);
  }

  public void treeCollapsed(TreeExpansionEvent event) { }

  /**
   * The wait cursor covers only the scheduleFill call, and the expanded component must be an
   * InspectorTreeNode.
   */
  public void treeExpanded(TreeExpansionEvent event) {
    tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    model.scheduleFill((InspectorTreeNode)event.getPath().getLastPathComponent());
    tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Components other than ConfigTreeNode and null UINodes are skipped. The event fires even with
   * an empty array, for example after clearSelection.
   */
  public void valueChanged(TreeSelectionEvent e) {
    Vector elemList = new Vector();
    TreePath[] selectedPath = tree.getSelectionPaths();
    if (selectedPath != null) {
      for (int i=0; i<selectedPath.length; i++) {
        Object userObject = selectedPath[i].getLastPathComponent();
        if (userObject instanceof ConfigTreeNode) {
          UINode node = ((ConfigTreeNode)userObject).getUINode();
          if (node != null) {
            elemList.addElement(node);
          }
        }
      }
    }
    UINode[] nodes = new UINode[elemList.size()];
    for (int i=0; i<elemList.size(); i++) {
      nodes[i] = (UINode)elemList.elementAt(i);
    }
    fireNodeChanged(new NodeActionEvent(this, nodes));
  }

  /**
   * editor is null until createContainer has run.
   */
  public void setTreeCellEditor(TreeCellEditor cellEditor) {
    editor.setDelegate(cellEditor);
  }

  public void setTreeCellRenderer(TreeCellRenderer cellRenderer) {
    renderer.setDelegateRenderer(cellRenderer);
  }

  /**
   * A match on the parent model's own "NodeID" returns it without touching the selection. A null
   * id selects the root tree node and returns null.
   */
  public UINode setSelectedNode(Object nodeID) {
    if (nodeID != null && nodeID.equals(getModel().getAttribute("NodeID"))) {
      return getModel();
    }
    if (nodeID == null) {
      tree.clearSelection();
      tree.addSelectionPath(new TreePath(model.getRootNode().getPath()));
      return null;
    }

    // findNode searches only loaded tree nodes, so a node under an unloaded branch yields null.
    UINode node = findNode(nodeID, getModel());
    if (node == null) {
      return null;
    }
    
    // now we have to find the tree node corresponding to this UINode.
    // Search has 2 phases: look at the TreeNode corresponding to the found UINode,
    // and if this doesn't exist look at it's parent.
    
    ConfigTreeNode treeNode =
        (ConfigTreeNode)node.getAttribute(new Pair("TreeViewNode",model));
    // Falls back to the parent's tree node. The parent row is then selected, but the UINode found
    // is still returned.
    if (treeNode == null) {
      // try parent
      if (node.getParent2() == null) {
        return null;
      }
      treeNode =
          (ConfigTreeNode)node.getParent2().getAttribute(new Pair("TreeViewNode",model));
      if (treeNode == null) {
        return null;
      }
    }
    final ConfigTreeNode target = treeNode; // must be final for access in inner class
    // Runs later on the event thread. The parent is expanded first so the target row exists before
    // it is selected and scrolled into view.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        tree.clearSelection();
        TreePath treePath = new TreePath(target.getPath());

        if(target.getParent() != null){
          TreePath parentPath = new TreePath(((ConfigTreeNode)target.getParent()).getPath());
          tree.expandPath(parentPath);
        }
        tree.addSelectionPath(treePath);
        tree.scrollPathToVisible(treePath);
      }
    });
    return node;
  }

  /**
   * Depth-first and returns the first match. Descent stops at any node whose tree node is missing
   * or not yet loaded.
   */
  private UINode findNode(Object nodeID, UINode node) {
    if (nodeID == null) {
      return null;
    }
    if (nodeID.equals(node.getAttribute("NodeID"))) {
      return node;
    }
    
    // find the TreeNode corresponding to the UINode, and only search if this TreeNode
    // is loaded:
    
    ConfigTreeNode treeNode =
        (ConfigTreeNode)node.getAttribute(new Pair("TreeViewNode",model));
    if (treeNode == null || !treeNode.isLoaded()) {
      return null;
    }
    
    //now loop for all children
    
    for (int i=0; i<node.getChildCount2(); i++) {
      UINode child = node.getChild(i);
      if (child != null) {
        UINode ch = findNode(nodeID, child);
        if (ch != null) {
          return ch;
        }
      }
    }
    return null;
  }

  public TreeCellEditor getTreeCellEditor() {
    // Returns the delegate when one is set, otherwise the wrapper itself.
    return editor.getDelegate() != null ? editor.getDelegate() : editor;
  }

  public TreeCellRenderer getTreeCellRenderer() {
    return renderer.getDelegateRenderer() != null ? renderer.getDelegateRenderer() : renderer;
  }

  /**
   * Same lookup as setSelectedNode but without changing the selection.
   */
  public UINode getNode(Object nodeID) {
    if (nodeID != null && nodeID.equals(getModel().getAttribute("NodeID"))) {
      return getModel();
    }
    else if (nodeID == null) {
      return null;
    }
    else {
      return findNode(nodeID, getModel());
    }
  }

  public JTree getJTree() {
    return tree;
  }

  public boolean isNodeCollapsed(UINode node) {
    ConfigTreeNode treeNode = (ConfigTreeNode) node.getAttribute(new Pair("TreeViewNode",model));
    if (treeNode != null) {
      return tree.isCollapsed(new TreePath(treeNode.getPath()));
    }
    // A node with no tree node counts as collapsed here and as not expanded below.
    return true;
  }

  public boolean isNodeExpanded(UINode node) {
    ConfigTreeNode treeNode = (ConfigTreeNode) node.getAttribute(new Pair("TreeViewNode",model));
    if (treeNode != null) {
      return tree.isExpanded(new TreePath(treeNode.getPath()));
    }
    return false;
  }
  
  public Container getUIContainer(Object nodeID) {
    // The node is selected after the superclass builds the container.
    Container container = super.getUIContainer(nodeID);
    setSelectedNode(nodeID);
    return container;
  }
}
