/*
 * Presents one item collection as two trees side by side in a horizontal split pane, each tree in
 * its own scroll pane. getView builds everything on its first call: both trees come from the same
 * root node and share one selection model, and a single will-expand listener copies each expand or
 * collapse from either tree onto the other. setRenderer later gives both existing trees one fresh
 * model built from the new renderer.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;

public class DualTreePanel extends StyledTreeView {
   public Component splitPane;
   public JTree leftTree;
   public JTree rightTree;

   public DualTreePanel(ItemCollection entries) {
      super(entries);
   }

   /**
    * Static accessors the anonymous expansion listener uses to reach the trees of its enclosing
    * panel.
    */
   public static JTree getLeftTree(DualTreePanel panel) {
      return panel.leftTree;
   }

   public static JTree getRightTree(DualTreePanel panel) {
      return panel.rightTree;
   }

   public Component getView() {
      // The view is built once; later calls return the same split pane, and the tree fields stay
      // null until then.
      if (this.splitPane == null) {
         ModelTreeRootNode rootNode = new ModelTreeRootNode(this.getRenderer());
         this.leftTree = this.createTree(rootNode, true, false);
         this.rightTree = this.createTree(rootNode, false, true);
         // With one shared selection model, selecting a path in either tree selects it in both.
         this.rightTree.setSelectionModel(this.leftTree.getSelectionModel());
         // Mirrors expanding and collapsing between the two trees
         TreeWillExpandListener expansionSync = new TreeWillExpandListener() {
            // Re-entry guard: expandPath or collapsePath on the other tree makes that tree fire
            // its own will-expand event into this same listener, and the flag turns that nested
            // call into a no-op instead of copying it back again.
            private volatile boolean updating = false;

            public void treeWillCollapse(TreeExpansionEvent event) {
               if (!this.updating) {
                  this.updating = true;
                  // The event source tells which tree the user acted on; its path is applied
                  // unchanged to the other tree, which was built from the same root node.
                  if (DualTreePanel.getLeftTree(DualTreePanel.this).equals(event.getSource())) {
                     DualTreePanel.getRightTree(DualTreePanel.this).collapsePath(event.getPath());
                  }

                  if (DualTreePanel.getRightTree(DualTreePanel.this).equals(event.getSource())) {
                     DualTreePanel.getLeftTree(DualTreePanel.this).collapsePath(event.getPath());
                  }

                  this.updating = false;
               }
            }

            public void treeWillExpand(TreeExpansionEvent event) {
               if (!this.updating) {
                  this.updating = true;
                  if (DualTreePanel.getLeftTree(DualTreePanel.this).equals(event.getSource())) {
                     DualTreePanel.getRightTree(DualTreePanel.this).expandPath(event.getPath());
                  }

                  if (DualTreePanel.getRightTree(DualTreePanel.this).equals(event.getSource())) {
                     DualTreePanel.getLeftTree(DualTreePanel.this).expandPath(event.getPath());
                  }

                  this.updating = false;
               }
            }
         };
         // One listener instance serves both trees, so the guard flag covers both directions.
         this.rightTree.addTreeWillExpandListener(expansionSync);
         this.leftTree.addTreeWillExpandListener(expansionSync);
         // The two trees sit left and right; false turns off continuous layout while dragging the
         // divider.
         this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false, new JScrollPane(this.leftTree), new JScrollPane(this.rightTree));
      }

      return this.splitPane;
   }

   /**
    * Trees not built yet are skipped, since getView later builds them from the renderer; existing
    * trees both get the very same DefaultTreeModel instance.
    */
   public void setRenderer(ItemCollection entries) {
      super.setRenderer(entries);
      DefaultTreeModel model = new DefaultTreeModel(new ModelTreeRootNode(this.getRenderer()));
      if (this.leftTree != null) {
         this.leftTree.setModel(model);
      }

      if (this.rightTree != null) {
         this.rightTree.setModel(model);
      }

   }
}
