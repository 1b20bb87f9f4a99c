/*
 * Declares a handler around a Swing component. Buttons and element selection listeners are
 * attached with bind calls and detached with the matching unbind calls. The view can be shown,
 * hidden, refreshed and disposed, and it exposes its tree view, tree filter, property provider and
 * an int view mode, for which two constants are declared.
 */
package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyProvider;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;

import java.awt.Component;

import javax.swing.AbstractButton;

public interface ActionHandler {
  public static final int MODE_FIRST = 1;

  public static final int MODE_SECOND = 2;

  public void bindButton(AbstractButton button);

  public void bindSelection(ElementSelectionListener selectionListener);
  
  public void show();
  
  public void hide();

  public PropertyProvider getPropertyProvider();

  public ModelTreeView getRwiTree();

  public RwiTreeModelFilter getTreeFilter();

  public int getViewMode();

  public Component getComponent();

  public void unbindSelection(ElementSelectionListener selectionListener);

  public void refresh();

  public void unbindButton(AbstractButton button);

  public void setTreeFilter(RwiTreeModelFilter rwiTreeModelFilter);

  public void setViewMode(int newViewMode);

  public void dispose();

  /** Writes the elements chosen in the tree into the property provider. */
  public void applySelection();
}
