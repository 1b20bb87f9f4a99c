package unnamed;

import com.cyrenia.util.ui.plaf.metal.OITreeCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;

/**
 * A TreeCellRenderer to add icons and color information to tree nodes.
 */
public class ThemedTreeCellRenderer extends OITreeCellRenderer implements java.beans.PropertyChangeListener{
  /**
   * These defaults are captured at construction and refreshed on a look-and-feel change; nodes
   * without their own colour fall back to them.
   */
  public Color textForeground = UIManager.getDefaults().getColor("Tree.textForeground");
  public Color selectionForeground = UIManager.getDefaults().getColor("Tree.selectionForeground");
  public Icon closedIcon = UIManager.getIcon("Tree.closedIcon");

  public ThemedTreeCellRenderer() {
    // The static UIManager holds this renderer until detachListener is called.
    UIManager.addPropertyChangeListener(this);
  }

  /**
   * Detaches this renderer from the UIManager to avoid memory leaks.
   * You must detach this renderer if it is exchanged such that it
   * will no longer be used.
   */
  public void detachListener(){
    UIManager.removePropertyChangeListener(this);
  }

  /**
   * {@inheritDoc}
   * The text color is set to <code>Color.lightGray</code>
   * if coloring is disabled in the view settings of the node.
   * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
   */
  /**
   * The node's view setting "view.colored" (Boolean): colouring is on unless the node's view
   * switched it off.
   */
  public static boolean isColored(IconNode node) {
    return !Boolean.FALSE.equals(node.getProperty("view.colored"));
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value,
      boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus) {
    if(value instanceof IconNode){
      IconNode node = (IconNode)value;
      setOpenIcon(node.getIcon("openIcon"));
      setClosedIcon(node.getIcon("closedIcon"));
      setLeafIcon(node.getIcon("leafIcon"));

      // When colouring is off the text is light gray; when on, the node's own colour is used,
      // falling back to the theme default.
      Color nodeColor = (Color)node.getProperty("view.foreground");
      if(isSelected)
        setTextSelectionColor(isColored(node)?(nodeColor == null ? selectionForeground : nodeColor):Color.lightGray);
      else
        setTextNonSelectionColor(isColored(node)?(nodeColor == null ? textForeground : nodeColor):Color.lightGray);
    }
    else{
      // Values that are not IconNodes show the closed folder icon in every state.
      setOpenIcon(closedIcon);
      setClosedIcon(closedIcon);
      setLeafIcon(closedIcon);
    }
    return super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);
  }

  public void propertyChange(PropertyChangeEvent e) {
    // The name is compared ignoring case. Every icon and colour is reloaded from the new look and
    // feel so that no stale theme values stay in use.
    if ("lookandfeel".equalsIgnoreCase(e.getPropertyName())){
      setLeafIcon(UIManager.getIcon("Tree.leafIcon"));
      setClosedIcon(UIManager.getIcon("Tree.closedIcon"));
      setOpenIcon(UIManager.getIcon("Tree.openIcon"));
      setTextSelectionColor(UIManager.getColor("Tree.selectionForeground"));
      setTextNonSelectionColor(UIManager.getColor("Tree.textForeground"));
      setBackgroundSelectionColor(UIManager.getColor("Tree.selectionBackground"));
      setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));
      setBorderSelectionColor(UIManager.getColor("Tree.selectionBorderColor"));

      textForeground = UIManager.getDefaults().getColor("Tree.textForeground");
      selectionForeground = UIManager.getDefaults().getColor("Tree.selectionForeground");
      closedIcon = UIManager.getIcon("Tree.closedIcon");
      // Reinstalls the component UI so the new theme applies.
      updateUI();
    }
  }
}
