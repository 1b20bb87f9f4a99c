/*
 * Base for menu nodes that locates a node's component within its MenuContainer.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;

import java.awt.Component;
import java.awt.Container;

public abstract class MenuItemNodeBase extends ActionNode {

  public MenuItemNodeBase(ActionBase actionBase) {
    this(actionBase, null);
  }

  public MenuItemNodeBase(ActionBase actionBase, ActionNode parentNode) {
    super(actionBase, parentNode);
  }

  private final Component[] getContainerComponents() {
    Container container = getContainer();
    if(container instanceof MenuContainer)
        return ((MenuContainer)container).getComponents();
    else
        return new Component[0];
  }

  /**
   * Scans the container from the end and compares with equals; returns -1 for a null component, a
   * container that is not a MenuContainer, or no match.
   */
  public final int indexOfComponent(Component component) {

        if(component == null) {
            return -1;
        }

        Component components[] = getContainerComponents();

        for(int i = components.length-1; i >= 0;  i--)
            if(components[i].equals(component))
                return i;

        return -1;
    }
}
