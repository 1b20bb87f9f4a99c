/*
 * Shows a comparison as two trees side by side in a JSplitPane, the left with only source-side
 * labels and the right with only target-side ones. Both trees share one root node and one
 * selection model, and after setRenderer they also share one tree model. A listener mirrors every
 * expand and collapse from one tree to the other, so the rows stay aligned.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;

public class SplitTreeView extends TreeView {

  public Component splitPane;
  public JTree leftTree;
  public JTree rightTree;

  public static JTree getLeftTree(SplitTreeView splitTree) {
    return splitTree.leftTree;
  }


  public static JTree getRightTree(SplitTreeView splitTree) {
    return splitTree.rightTree;
  }

  public SplitTreeView(ItemCollection model) {
    super(model);
  }

  public Component getView() {
    if (splitPane == null) {
      // One root serves both trees, so a TreePath taken from one tree is valid in the other.
      ModelTreeRootNode rightRoot = new ModelTreeRootNode(getRenderer());
      leftTree = createTree(rightRoot, true, false);
      rightTree = createTree(rightRoot, false, true);
      rightTree.setSelectionModel(leftTree.getSelectionModel());

      // keeps both trees expanded and collapsed alike
      TreeWillExpandListener treeListener = new TreeWillExpandListener() {
        // Set while mirroring: expanding or collapsing the other tree fires this listener again,
        // and the flag makes that nested call return at once instead of bouncing back.
        private volatile boolean expanding = false;

        public void treeWillCollapse(TreeExpansionEvent event) {
          if (expanding) return;
          expanding = true;
          if (getLeftTree(SplitTreeView.this).equals(event.getSource())) {
            getRightTree(SplitTreeView.this).collapsePath(event.getPath());
          }
          if (getRightTree(SplitTreeView.this).equals(event.getSource())) {
            getLeftTree(SplitTreeView.this).collapsePath(event.getPath());
          }
          expanding = false;
        }

        public void treeWillExpand(TreeExpansionEvent event) {
          if (expanding) return;
          expanding = true;
          if (getLeftTree(SplitTreeView.this).equals(event.getSource())) {
            getRightTree(SplitTreeView.this).expandPath(event.getPath());
          }
          if (getRightTree(SplitTreeView.this).equals(event.getSource())) {
            getLeftTree(SplitTreeView.this).expandPath(event.getPath());
          }
          expanding = false;
        }
      };
      rightTree.addTreeWillExpandListener(treeListener);
      leftTree.addTreeWillExpandListener(treeListener);
      splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false, leftTree, rightTree);
    }
    return splitPane;
  }


  /**
   * Both trees get the same new model, so they show the same rows. If getView has not run yet,
   * neither tree exists and the new collection is used when they are built.
   */
  public void setRenderer(ItemCollection model) {
    super.setRenderer(model);
    DefaultTreeModel treeModel = new DefaultTreeModel(new ModelTreeRootNode(getRenderer()));
    if (leftTree != null) {
      leftTree.setModel(treeModel);
    }
    if (rightTree != null) {
      rightTree.setModel(treeModel);
    }
  }

}
