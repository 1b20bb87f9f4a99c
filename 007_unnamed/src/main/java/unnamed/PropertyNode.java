package unnamed;

import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Base tree node carrying icons and popup actions. getRenderer and getDescription return null
 * here.
 */
public class PropertyNode extends DefaultMutableTreeNode {

  public Icon openIcon;
  public Icon closedIcon;
  public Action[] actions;

  /**
   * Process keyboard events for element node
   * @param keyevent the keyboard event
   */
  public void handleKeyEvent(KeyEvent keyevent) {
  }

  /**
   * Return the actions list
   * @return actions list
   */
  public Action[] getActions() {
    return actions;
  } // Action[] getActions

  /**
   * Returning null makes TreeNodeRenderer use its own icon handling.
   */
  public DefaultTreeCellRenderer getRenderer() {
    return null;
  } // DefaultTreeCellRenderer getRenderer

  public Icon getClosedIcon() {
    return closedIcon;
  } // Icon getClosedIcon

  public Icon getOpenIcon() {
    return openIcon;
  } // Icon getOpenIcon

  public static Icon getIcon2(String icon) {
    return IdeResourceManagerAccess.getResourceManager().getIcon(icon);
  } // Icon getIcon2

  /**
   * Get property description
   * @return description 
   */
  public String getDescription() {
    return null;
  } // String getDescription

  /**
   * A null action list shows nothing and returns null. Null entries become separators, and an
   * empty array still shows an empty menu.
   */
  public JPopupMenu showPopup(Component component, Point point) {
  	
    Action[] actionarray = getActions();    
    JPopupMenu popupmenu = null;
    
    if (actionarray != null) {
      popupmenu = new JPopupMenu();
    } else {
      return popupmenu;
    }
    
    for (int i = 0; i < actionarray.length; i++) {
      Action action = actionarray[i];
      if (action == null) {
        popupmenu.addSeparator();
      } else {
        popupmenu.add(action);
      }
    } // for

    popupmenu.show(component, point.x, point.y);
    return popupmenu;                
  
  } // JPopupMenu showPopup

  /**
   * The array itself is kept, so later changes by the caller appear in the next popup.
   */
  public void setActions(Action[] action) {
    actions = action;
  } // void setActions

  public void setClosedIcon(Icon icon) {
    closedIcon = icon;
  } // void setClosedIcon

  public void setOpenIcon(Icon icon) {
    openIcon = icon;
  } // void setOpenIcon

}
