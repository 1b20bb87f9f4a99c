package unnamed;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Delegates tree rendering to specific nodes
 */
public class TreeNodeRenderer extends DefaultTreeCellRenderer {

  /**
   * Returns this TreeCellRenderer's component. Overridden to set icons.
   */
  public Component getTreeCellRendererComponent( JTree tree,Object value,
                                                  boolean selected, boolean expanded,
                                                 boolean leaf, int row, boolean hasFocus)
  {
    // Icons are set on this shared renderer, so values that are not PropertyNodes get the
    // default icons back.
    if (value instanceof PropertyNode) {

    	PropertyNode node = (PropertyNode)value;

    	// A node with its own renderer bypasses the icon setup entirely.
    	if (node.getRenderer() != null) {
        return node.getRenderer().getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    	}
    	
      setOpenIcon(node.getOpenIcon());
      setClosedIcon(node.getClosedIcon());
      // Leaves use the closed icon.
      setLeafIcon(node.getClosedIcon());
      
    } else {
      setOpenIcon(getDefaultOpenIcon());
      setClosedIcon(getDefaultClosedIcon());
      setLeafIcon(getDefaultLeafIcon());
    } // if PropertyNode
    
    return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        
  } // Component getTreeCellRendererComponent
    
}
