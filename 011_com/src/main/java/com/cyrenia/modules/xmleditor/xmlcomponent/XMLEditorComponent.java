package com.cyrenia.modules.xmleditor.xmlcomponent;

import com.cyrenia.modules.xmleditor.xmltree.ElementInst;
import com.cyrenia.modules.xmleditor.xmltree.XMLTreeManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The <b>XMLEditorComponent</b> class is the panel used to edit an XML document tree.<br><br>
 *
 * In this class there's the left part of the panel that contains a JTree, in the right part there is a JSplitPane with two panels<br>
 * that are used to show respectively, the InspectorPane for the itemInst and the Panel that contains the create buttons.<br>
 *
 */
public class XMLEditorComponent extends JPanel {

  /**
   * The XMLTreeManger instance that manages all the model of the component.
   */
  private XMLTreeManager m_xmlTreeManager = null;

  /**
   * The JTree of all nodes.
   */
  JTree m_tree = null;

  /**
   * The DefaultTreeModel used to show and manage the JTree.
   */
  private DefaultTreeModel m_treeModel;

  /**
   * The JSplitPane that manage left and right part of the panel.<br>
   * In the left part there is a JTree, in the right part there is a JSplitPane with two panels<br>
   * that are used to show respectively, the InspectorPane for the itemInst and the Panel that contains the create buttons.<br>
   */
  private JSplitPane m_mainSplitPane = null;

  /**
   * The JSplitPane that manage the top and bottom part of the right pane of the panel.<br>
   * In the top part there is the InspectorPane, in the bottom part there is the panel that
   * contains the buttons.
   */
  private JSplitPane m_rightSplitPane = null;

  /**
   * The current selected node.
   */
  private DefaultMutableTreeNode m_selectedNode = null;


  /**
   * Constructs a new XMLEditorComponent.
   */
  public XMLEditorComponent() {
    // The tree starts with no model, so nothing is shown until setXMLTreeManager supplies a
    // document.
    m_tree = new JTree((TreeModel) null);

    m_tree.putClientProperty("JTree.lineStyle", "Angled");

    // Enable tool tips for the tree
    ToolTipManager.sharedInstance().registerComponent(m_tree);

    // Set the tree renderer
    m_tree.setCellRenderer(new XMLTreeCellRenderer());
    // Single selection keeps getLastSelectedPathComponent unambiguous for the selection listener
    // and the Delete key handler.
    m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    // Set the event listeners for a selected node
    m_tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        // Fires with null when the selection is cleared; nodeSelected treats null as clearing the
        // right side panel.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_tree.getLastSelectedPathComponent();
        nodeSelected(node);
      }
    });
    m_tree.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        int key = e.getKeyCode();
        // Delete is consumed here and never forwarded, so the panel's own key processing does not
        // see it; a root node is silently ignored by deleteNode.
        if (key == KeyEvent.VK_DELETE) {
          DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_tree.getLastSelectedPathComponent();
          if (node != null) {
            deleteNode(node, true);
          }
          return;
        }
        // Every other key is passed on to this panel's key processing.
        processKeyEvent2(e);
      }
    });

    // Add the JScrollPane of the JTree in the left part
    // of the JSplitPanel m_mainSplitPanel
    JScrollPane treeView = new JScrollPane(m_tree);
    // The right split pane starts empty; its top and bottom components are swapped in per selected
    // node by nodeSelected.
    m_rightSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    m_mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeView, m_rightSplitPane);

    setLayout(new BorderLayout());
    add(m_mainSplitPane, BorderLayout.CENTER);
  }

  /**
   * Constructs recursively the tree nodes and their relative elements structure starting from<br>
   * root element instance.
   * @param elementInst The root ElementInst instance.
   * @return a DefaultMutableTreeNode instance that contains the new tree relative to the root element instance.
   */
  public DefaultMutableTreeNode createNode(ElementInst elementInst) {
    // Each tree node wraps a NodeManager, and the NodeManager keeps a back reference to its tree
    // node; other methods here cast getUserObject to NodeManager relying on this.
    NodeManager nodeManager = new NodeManager(this, elementInst);
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(nodeManager);
    nodeManager.setTreeNode(node);

    // Recursion depth equals the element nesting depth of the document; children keep their
    // element order.
    Enumeration childElementEnum = elementInst.children();
    while (childElementEnum.hasMoreElements()) {
      ElementInst childElementInst = (ElementInst) childElementEnum.nextElement();
      DefaultMutableTreeNode childNode = createNode(childElementInst);
      node.add(childNode);
    }

    return node;
  }

  /**
   * Delete an existing node starting from a DefaultMutableTreeNode instance.
   * @param node The DefaultMutableTreeNode instance representing the node to delete.
   * @param askConfirm A boolean value. If true a dialog is displayed asking for confirm.
   */
  public void deleteNode(DefaultMutableTreeNode node, boolean askConfirm) {
    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
    // The root has no parent, so it can never be deleted; neither confirmation nor model change
    // happens.
    if (parentNode == null) {
      return; // The current node doesn't have a parent. It is the root.
    }

    NodeManager nodeManager = (NodeManager) node.getUserObject();
    ElementInst elementInst = nodeManager.getElementInst();

    if (askConfirm) {
      String[] btns = new String[2];
      btns[0] = "yes";
      btns[1] = "no";
      String answer =
              IdeWindowManagerAccess.getWindowManager().showConfirmDialog(this, "Confirmation",
              "Element '" + elementInst.getElementDef().getFullName() + "' will be deleted.\nContinue?", btns);
      // Any answer other than exactly "yes", including a closed dialog, cancels the deletion.
      if (!"yes".equals(answer)) {
        return;
      }
    }

    // Try to select the next or previous sibling, or the parent node.
    DefaultMutableTreeNode newSelectedNode = node.getNextSibling();
    // The replacement selection is chosen before removal, because afterwards the node has no
    // siblings or parent to ask.
    if (newSelectedNode == null) {
      newSelectedNode = node.getPreviousSibling();
    }
    if (newSelectedNode == null) {
      newSelectedNode = parentNode;
    }

    // Delete the element instance through the NodeManager of the parent node.
    NodeManager parentNodeManager = (NodeManager) parentNode.getUserObject();
    // The element model is updated before the tree model, so the listener fired by the removal
    // sees a consistent element tree.
    parentNodeManager.deleteChildElementInst(elementInst);

    // Delete the node from the tree.
    m_treeModel.removeNodeFromParent(node);

    // Selecting explicitly keeps the inspector in step, since removing the selected node alone
    // would leave the right side pointing at the deleted node.
    selectNode(newSelectedNode);
  }

  /**
   * Return the current selected tree node.
   * @return The current DefaultMutableTreeNode instance that represents the selected node.
   */
  public DefaultMutableTreeNode getSelectedNode() {
    return m_selectedNode;
  }

  /**
   * Returns the current selected node manager.
   * @return The NodeManager instance of the currente selected node.
   */
  public NodeManager getSelectedNodeManager() {
    // Throws NullPointerException when nothing is selected; callers must check getSelectedNode
    // first.
    return (NodeManager) m_selectedNode.getUserObject();
  }

  /**
   * Gets the XMLTreeManager instance that manages the tree.
   * @return The XMLTreeManager instance that described the current document structure.
   */
  public XMLTreeManager getXMLTreeManager() {
    return m_xmlTreeManager;
  }

  /**
   * Inserts a new node in the tree, starting from an a parent node and a new ElementInst node.
   * @param parentNode The DefaultMutableTreeNode instance that represents the parent node of the new child node.
   * @param childElementInst The ElementInst instance that relates to the new child node.
   * @param childIndex The index to use to insert the new node.
   */
  public void insertChildNode(DefaultMutableTreeNode parentNode, ElementInst childElementInst, int childIndex) {
    DefaultMutableTreeNode childNode = createNode(childElementInst);
    // Goes through the model so the JTree receives an insertion event and repaints.
    m_treeModel.insertNodeInto(childNode, parentNode, childIndex);
    selectNode(childNode);
  }

  /**
   * Performe the notification of the change of the selected node.<br>
   * This method is called by the TreeSelectionListener to alert the Panel that the current selected<br>
   * node in the tree is changed.
   * @param node The node selected.
   */
  private void nodeSelected(DefaultMutableTreeNode node) {
    // Edits of the node being left are committed before the right side panel is swapped.
    if (m_selectedNode != null) {
      stopEditing();
      // Save the current position of the divider.
      NodeManager nodeManager = (NodeManager) m_selectedNode.getUserObject();
      // Height counts the button pane's minimum height on top of the maximum divider location; for
      // example 300 plus 60 gives 360, and a divider at 180 is stored as 0.5.
      int availableHeight = m_rightSplitPane.getMaximumDividerLocation() + nodeManager.getButtonPane().getMinimumSize().height;
      nodeManager.dividerProportionalLocation = (double) (m_rightSplitPane.getDividerLocation()) / availableHeight;
    }
    // Refresh the widgets in the right side panel (InspectorPane & ElementButtonPane)
    m_selectedNode = node;
    // A null node leaves the previous panes in place; selectNode(null) is what hides them.
    if (node == null) {
      return;
    }

    NodeManager nodeManager = (NodeManager) node.getUserObject();
    InspectorPane inspectorPane = nodeManager.getInspectorPane();
    ElementButtonPane buttonPane = nodeManager.getButtonPane();
    m_rightSplitPane.setTopComponent(inspectorPane);
    m_rightSplitPane.setBottomComponent(buttonPane);
    // Set the divider location in the right side verticalPanel of the node.
    int availableHeight = m_rightSplitPane.getMaximumDividerLocation() + buttonPane.getMinimumSize().height;
    // A negative proportion marks a node never shown before; a stored one is reapplied, so 0.5 on
    // a 400 pixel height puts the divider at 200.
    if (nodeManager.dividerProportionalLocation >= 0) {
      // The divider proportional location is defined.
      // Calculate the new location of the divider from the latest location of this nodeManager.
      int dividerLocation = (int) (availableHeight * nodeManager.dividerProportionalLocation);
      m_rightSplitPane.setDividerLocation(dividerLocation);
    } else {
      int inspectorHeight = inspectorPane.getPreferredSize().height;
      int buttonHeight = buttonPane.getPreferredSize().height;
      int dividerLocation = availableHeight - buttonHeight;
      // By default the button pane gets its preferred height; if both panes do not fit and the
      // buttons would take half or more, the space is split evenly.
      if (availableHeight < (inspectorHeight + buttonHeight) && buttonHeight >= availableHeight / 2) {
        dividerLocation = availableHeight / 2;
      }
      m_rightSplitPane.setDividerLocation(dividerLocation);
    }
    // Component swaps need a new layout pass before they are visible.
    validate();
    repaint();
  }

  /**
   * Forwards a key event of the tree to this panel's own key processing.
   * @param e The key event to process.
   */
  final void processKeyEvent2(KeyEvent e) {
    processKeyEvent(e);
  }

  /**
   * Selects a new element in the tree, that means that its relative property inspector panel and button panel<br>
   * are set in the right side of the panel.
   * @param node Theh node to select.
   */
  private void selectNode(DefaultMutableTreeNode node) {
    // Setting the selection path fires the selection listener, which updates the right side panel
    // through nodeSelected.
    if (node != null) {
      TreePath nodePath = new TreePath(node.getPath());
      m_tree.setSelectionPath(nodePath);
      m_tree.scrollPathToVisible(nodePath);
    }
    // Hide the widgets in the right side (InspectorPane & ElementButtonPane)
    else {
      m_rightSplitPane.setTopComponent(null);
      m_rightSplitPane.setBottomComponent(null);
    }
  }

  /**
   * Sets the XMLTreeManager instance that has to be used to manages the tree.
   * @param xmlTreeManager The XMLTreeManager instance used to manages the tree.
   */
  public void setXMLTreeManager(XMLTreeManager xmlTreeManager) {
    m_xmlTreeManager = xmlTreeManager;
    // Cleared first so nodeSelected does not try to save divider state for a node of the previous
    // document.
    m_selectedNode = null;
    DefaultMutableTreeNode rootNode = null;
    if (xmlTreeManager != null) {
      rootNode = createNode(m_xmlTreeManager.getRootElementInst());
      m_treeModel = new DefaultTreeModel(rootNode);
      m_tree.setModel(m_treeModel);
    } else {
      // With no manager m_treeModel keeps the old model, so deleteNode and insertChildNode must
      // not be called until a new manager is set.
      m_tree.setModel(null);
    }
    // Proportional placement gives the tree 40% of the width.
    m_mainSplitPane.setDividerLocation(0.4D);

    selectNode(rootNode);
    repaint();
  }

  /**
   * Stop the editing of the current Panel.
   */
  public void stopEditing() {
    if (m_selectedNode != null) {
      NodeManager nodeManager = (NodeManager) m_selectedNode.getUserObject();
      nodeManager.stopEditing();
    }
  }
}
