/*
 * Shows an item collection in one tree, with a toolbar of version control actions above it and a
 * status box to its right in a split pane. Each selection change rebuilds the status box from the
 * single selected entry, hands the selection to every action that is an ElementHandler, and
 * refills the toolbar; a right-click shows the same actions in a popup. setRenderer swaps in a new
 * model but keeps expanded and selected paths by matching node labels. Most methods need tree2,
 * which exists only after getView has run; getTree forces that.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class VcsNavigatorPanel extends TreeView implements TreeSelectionListener, MouseListener {
   public Component rootPanel;
   public JToolBar toolBar;
   public JTree tree2;
   public JSplitPane splitPane;
   public Vector actions;
   public String separator = ", ";

   public VcsNavigatorPanel(ItemCollection renderer) {
      super(renderer);
      // Actions appear in the toolbar and popup in this order, each with this panel as its host
      // view.
      this.addHandler(new VcsAddAction(this));
      this.addHandler(new VcsCheckInAction(this));
      this.addHandler(new VcsCheckOutAction(this));
      this.addHandler(new VcsGetAction(this));
      this.addHandler(new DifferenceCommandBase(this));
      this.addHandler(new VcsRefreshAction(this));
   }

   /**
    * The list is created on first use and accepts duplicates, so adding one action twice shows it
    * twice.
    */
   public void addHandler(HostedAction action) {
      if (this.actions == null) {
         this.actions = new Vector();
      }

      this.actions.addElement(action);
   }

   private Box buildStatusBox() {
      Box box = Box.createVerticalBox();
      Vector labels = this.collectStatusLabels();
      // The header is always added; when there is no single selected entry it is the only label.
      box.add(new JLabel("Status:"));

      for (int i = 0; i < labels.size(); ++i) {
         box.add((JLabel) labels.elementAt(i));
      }

      return box;
   }

   public void rebuildToolBar() {
      if (this.toolBar == null) {
         this.toolBar = new JToolBar(JToolBar.HORIZONTAL);
      }

      // Clearing first lets this run on every selection change without piling up buttons.
      this.toolBar.removeAll();
      this.toolBar.setFloatable(false);
      if (this.actions != null) {
         for (int i = 0; i < this.actions.size(); ++i) {
            this.toolBar.add((HostedAction) this.actions.elementAt(i));
         }
      }

   }

   // Splits the status text at each separator into one label per part
   private Vector splitStatusLabels(VcsStatus status) {
      Vector labels = new Vector();
      if (status == null) {
         return labels;
      } else {
         String text = status.getText();
         int index;
         // Example with separator ", ": "M, locked" gives label "M" at index 1, text becomes
         // "locked", no separator remains, and "locked" is added as the last label after the loop.
         for (index = text.indexOf(this.separator); index > -1; index = text.indexOf(this.separator)) {
            labels.addElement(new JLabel(text.substring(0, index)));
            // When nothing follows the separator, the last label is empty; for example "a, " yields
            // "a" and "".
            if (index + this.separator.length() < text.length()) {
               text = text.substring(index + this.separator.length());
            } else {
               text = "";
            }
         }

         labels.addElement(new JLabel(text));
         return labels;
      }
   }

   // Finds the path in the current model whose nodes carry the same labels as the given path
   private TreePath findEquivalentPath(TreePath path) {
      Object result = null;
      // Only the root path has no parent, and it maps to the root of tree2's current model. Each
      // deeper level recurses on the parent, then takes the first child whose toString equals the
      // old node's; if any level finds no match the whole result is null. Example: old path root,
      // src, Main finds the new root, its child "src", then that child's "Main".
      if (path.getParentPath() != null) {
         TreePath parentPath = this.findEquivalentPath(path.getParentPath());
         if (parentPath != null) {
            String label = ((TreeNode) path.getLastPathComponent()).toString();
            Enumeration children = ((TreeNode) parentPath.getLastPathComponent()).children();
            TreeNode child;

            do {
               if (!children.hasMoreElements()) {
                  return null;
               }

               child = (TreeNode) children.nextElement();
            } while (!child.toString().equals(label));

            return parentPath.pathByAddingChild(child);
         }

         return null;
      } else {
         return new TreePath(((DefaultTreeModel) this.tree2.getModel()).getRoot());
      }
   }

   /**
    * Labels come only when exactly one entry is selected; none or several give an empty list. The
    * status is the value setAttribute("$vcs_status", null) returns for that entry.
    */
   private Vector collectStatusLabels() {
      Enumeration nodes = this.getOwner().nodes();
      if (!nodes.hasMoreElements()) {
         return new Vector();
      } else {
         ItemEntry node = (ItemEntry) nodes.nextElement();
         if (!nodes.hasMoreElements()) {
            VcsStatus status = (VcsStatus) node.setAttribute("$vcs_status", null);
            return this.splitStatusLabels(status);
         } else {
            return new Vector();
         }
      }
   }

   public ModelNode getOwner() {
      // A new FileSelection is made on every call, a snapshot of the selection at that moment; it
      // is empty before getView has built tree2 or when nothing is selected.
      ModelNode selection = new FileSelection();
      if (this.tree2 == null) {
         return selection;
      } else {
         TreePath[] selectionPaths = this.tree2.getSelectionPaths();
         if (selectionPaths == null) {
            return selection;
         } else {
            for (int i = 0; i < selectionPaths.length; ++i) {
               Object lastComponent = selectionPaths[i].getLastPathComponent();
               // Paths ending in anything but a ModelTreeNode add nothing; the same entry selected
               // twice is kept once by addNode.
               if (lastComponent instanceof ModelTreeNode) {
                  selection.addNode(((ModelTreeNode) lastComponent).getEntry());
               }
            }

            return selection;
         }
      }
   }

   private Enumeration getExpandedPaths() {
      TreePath rootPath = new TreePath(((DefaultTreeModel) this.tree2.getModel()).getRoot());
      Enumeration expanded = this.tree2.getExpandedDescendants(rootPath);
      // getExpandedDescendants returns null when the root is not expanded, so it is swapped for an
      // empty enumeration callers can walk.
      if (expanded == null) {
         expanded = EmptyEnumeration.getInstance();
      }

      return expanded;
   }

   public Component getView() {
      if (this.rootPanel == null) {
         this.rootPanel = Box.createVerticalBox();
         Container toolBarRow = Box.createHorizontalBox();
         this.rebuildToolBar();
         toolBarRow.add(this.toolBar);
         toolBarRow.add(Box.createHorizontalGlue());
         ((Box) this.rootPanel).add(toolBarRow);
         ((Box) this.rootPanel).add(Box.createVerticalStrut(0));
         Container contentRow = Box.createHorizontalBox();
         contentRow.add(Box.createHorizontalStrut(0));
         this.tree2 = this.createTree(new ModelTreeRootNode(this.getRenderer()), true, true);
         this.tree2.addTreeSelectionListener(this);
         this.tree2.addMouseListener(this);
         JScrollPane treeScroll = new JScrollPane(this.tree2);
         Box statusBox = this.buildStatusBox();
         this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false, treeScroll, statusBox);
         contentRow.add(this.splitPane);
         contentRow.add(Box.createHorizontalStrut(0));
         ((Box) this.rootPanel).add(contentRow);
         ((Box) this.rootPanel).add(Box.createVerticalStrut(0));
         // A starting size of 600 by 300 with the divider at 500 pixels gives the tree most of the
         // width.
         this.rootPanel.setSize(600, 300);
         this.splitPane.setDividerLocation(500);
      }

      return this.rootPanel;
   }

   /** The navigator shows its entries in its own tree. */
   public JTree getTree() {
      // getView is called for its side effect, so tree2 is built and not null on return.
      this.getView();
      return this.tree2;
   }

   public void mouseClicked(MouseEvent event) {
   }

   public void mouseEntered(MouseEvent event) {
   }

   public void mouseExited(MouseEvent event) {
   }

   public void mousePressed(MouseEvent event) {
      // A new popup holding every action is made on each right-button press and shown at the
      // pointer, in tree2's coordinates.
      if (SwingUtilities.isRightMouseButton(event)) {
         JPopupMenu menu = new JPopupMenu();
         if (this.actions != null) {
            for (int i = 0; i < this.actions.size(); ++i) {
               menu.add((HostedAction) this.actions.elementAt(i));
            }
         }

         menu.setEnabled(true);
         menu.show(this.tree2, event.getX(), event.getY());
      }
   }

   public void mouseReleased(MouseEvent event) {
   }

   public void removeHandler(HostedAction action) {
      if (this.actions != null) {
         this.actions.removeElement(action);
      }
   }

   public void setRenderer(ItemCollection entries) {
      super.setRenderer(entries);
      if (this.tree2 != null) {
         // Selection and expansion are read before setModel, because after setModel the tree has
         // nothing expanded or selected.
         TreePath[] selectionPaths = this.tree2.getSelectionPaths();
         Enumeration expanded = this.getExpandedPaths();
         DefaultTreeModel model = new DefaultTreeModel(new ModelTreeRootNode(this.getRenderer()));
         this.tree2.setModel(model);

         TreePath path;
         while (expanded.hasMoreElements()) {
            // Old paths point at nodes of the old model, so each is matched by labels onto the new
            // one; expanded paths with no match are skipped.
            path = this.findEquivalentPath((TreePath) expanded.nextElement());
            if (path != null) {
               this.tree2.expandPath(path);
            }
         }

         if (selectionPaths != null) {
            for (int i = 0; i < selectionPaths.length; ++i) {
               path = this.findEquivalentPath(selectionPaths[i]);
               this.tree2.addSelectionPath(path);
            }
         }

      }
   }

   public void valueChanged(TreeSelectionEvent event) {
      if (this.splitPane != null) {
         // The right side of the split pane is replaced so the status shows the new selection.
         this.splitPane.setRightComponent(this.buildStatusBox());
      }

      // The actions take the selected entries as the files they act on, before their buttons are
      // made again.
      for (int i = 0; this.actions != null && i < this.actions.size(); ++i) {
         // getOwner runs again for each handler, so every handler gets its own FileSelection of
         // the same selection.
         if (this.actions.elementAt(i) instanceof ElementHandler) {
            ((ElementHandler) this.actions.elementAt(i)).handle(new TreeEntryImpl(event, this.getOwner()));
         }
      }

      this.rebuildToolBar();
   }
}
