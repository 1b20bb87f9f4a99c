/*
 * Places an action group's children inline in the parent menu container instead of in a submenu.
 * visibleComponent marks where the group begins: the component of the first displayed child, or an
 * empty-text placeholder item when no child is displayed, and getStartIndex looks it up. Each
 * change to the displayed children goes through updatePlaceholder, given the index where the group
 * started before the change. Separator refreshes wait until the group is pinned.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.AncestorListener;

public class GenericPopupGroupNode extends MenuItemNodeBase implements ActionGroupNode {

    public MenuContainer container;
    public Component visibleComponent;
    public JMenuItem placeholderItem;

    public boolean   deferredShow = false;

    public GenericPopupGroupNode(ActionGroup group) {
        super(group);
    }

    public void addActionListener(ActionListener listener) {
    }

    public void addAncestorListener(AncestorListener listener) {
    }

    /**
     * The first index is read before the superclass changes the layout, so a needed placeholder
     * goes where the group began.
     */
    public void setChildDisplayed(int position, boolean parentDisplayed) {
        if(!isVisible()) {
              return;
        }
        int oldStartIndex = getFirstIndex();
        super.setChildDisplayed(position, parentDisplayed);
        updatePlaceholder(oldStartIndex);
  }


  public void addChild(ActionNode child) {
    placeholderItem = new JMenuItem("");
  }

  /**
   * No single component stands for the group, so null is returned.
   */
  public Component getComponent() {
    return null;
  }

  public Container getContainer() {
    return container;
  }

  public int getBaseIndex() {
    return getStartIndex();
  }

  public int getStartIndex() {
    return indexOfComponent(visibleComponent);
  }

  /**
   * Ends at the last displayed child's end index, or at the start index when none is displayed.
   */
  public int getEndIndex() {
    int childDisplayed = countDisplayedChildren();
     if (childDisplayed == 0) {
        return getStartIndex();
     } else {
         return ((ActionNode)getDisplayedChild(childDisplayed - 1)).getEndIndex();
     }
  }

  /**
   * Child components are placed only while the group is displayed; otherwise -1 is passed on, and
   * updatePlaceholder returns early because the group is not displayed.
   */
  public void insertChild(ActionNode child, int position) {
    int relativePosition = -1;
    if(isDisplayed()) {
        relativePosition = computeSiblingIndex(position);
        child.addComponent(container, relativePosition);
    }
    super.insertChild(child, position);
    updatePlaceholder(relativePosition);
  }

  public void addComponent(Container container, int componentPosition)
  {
    if(container instanceof MenuContainer) {
        this.container = (MenuContainer)container;
        if(componentPosition < 0)
            componentPosition = this.container.getComponentCount();
        removeComponentAt(componentPosition);
        refreshGroupSeparators();
    }
    else
        throw new IllegalArgumentException("Can't insert generic menu group in " + container.getClass().getName());
  }

  /**
   * Inserting children from last to first at the same index leaves them in order: with A, B, C at
   * 5, C goes in at 5, B pushes it to 6, and A ends at 5.
   */
  public void removeComponentAt(int componentIndex) {
    if(isVisible() && !isDisplayed()) {
        setDisplayed(true);
        for(int i = getChildCount()-1; i >= 0; i--)
            ((ActionNode)getChildAt(i)).addComponent(container, componentIndex);

        updatePlaceholder(componentIndex);
    }
  }

  public JSeparator createSeparator(int position) {
        return container.insertSeparator(position);
  }

  public boolean isFlat() {
    return false;
  }

  public void dispose() {
    super.dispose();
    container = null;
    visibleComponent = null;
    placeholderItem = null;
  }

  /**
   * The group's first index is taken before removal so a placeholder can fill that spot if no
   * displayed child remains.
   */
  public void remove(int index) {
    ActionNode child = (ActionNode)getChildAt(index);
    int startIndexToRemove = getFirstIndex();
    child.removeSeparators();
    super.remove(index);
    updatePlaceholder( startIndexToRemove );
  }

  public void removeActionListener(ActionListener listener) {
  }

  public void removeAncestorListener(AncestorListener listener) {
  }

  /**
   * Children are taken out in reverse, then the placeholder if it is showing, leaving
   * visibleComponent null.
   */
  public void removeSeparators() {
    if(!isDisplayed())
        return;
    setDisplayed(false);

    super.removeSeparators();
    for(int i = getChildCount()-1; i >= 0; i--) {
        ((ActionNode)getChildAt(i)).removeSeparators();
    }

    if(visibleComponent == placeholderItem) {
        container.remove(placeholderItem);
        visibleComponent = null;
    }
  }

  public void removeSeparatorComponent(JSeparator separator) {
    container.remove(separator);
  }

    public void setPinned(boolean isPinned) {
       super.setPinned(isPinned);

       if(isPinned && deferredShow) {
            super.refreshGroupSeparators();
            // reset the flag
            deferredShow = false;
        }
   }

    public void refreshGroupSeparators() {

        if (!isPinned()) {
            // defer showing the separators
            // until the group becomes pinned
            deferredShow = true;
        }
        else {
            super.refreshGroupSeparators();
        }
    }

  /**
   * With no displayed child the placeholder is inserted once at updateIndex; otherwise any
   * placeholder is removed and visibleComponent becomes the component at the first displayed
   * child's start index.
   */
  private void updatePlaceholder( int updateIndex ) {
      if( !isDisplayed() )
          return;

      if( countDisplayedChildren() == 0 ) {
           if( visibleComponent != placeholderItem ) {
              visibleComponent = placeholderItem;
              container.insertComponent(placeholderItem, updateIndex);
           }
      }else {
           if(visibleComponent == placeholderItem)
                container.remove(placeholderItem);

           ActionNode firstChild = (ActionNode)getDisplayedChild(0);
           int firstChildIndex = firstChild.getStartIndex();
           visibleComponent = container.getComponent(firstChildIndex );
       }

       return;
   }
}
