package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * An item of an inspector tree (a link to a model element, a URL entry): a tree node with an
 * icon, an icon for its expanded state and popup actions, the first of which is its default
 * action.
 */
public class TreeItem extends PropertyNode {

  public void setIcon(Icon icon) {
    setClosedIcon(icon);
  }

  public Icon getIcon() {
    return getClosedIcon();
  }

  public void setExpandedIcon(Icon icon) {
    setOpenIcon(icon);
  }

  public void handleKeyEvent(KeyEvent event) {
    handleKey(event);
  }

  /** Enter runs the default action. */
  public void handleKey(KeyEvent event) {
    Action[] actions = getActions();
    if (event != null && event.getKeyCode() == KeyEvent.VK_ENTER && actions != null && actions.length > 0 && actions[0] != null)
      actions[0].actionPerformed(null);
  }
}
