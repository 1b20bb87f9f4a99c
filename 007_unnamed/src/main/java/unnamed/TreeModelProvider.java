package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyProvider;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;
import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.Component;
import java.awt.event.ActionListener;

/**
 * Builds tree models, plus navigator views and selector dialogs on top of an existing handler or
 * model.
 */
public interface TreeModelProvider {
  public RwiTreeModel createTreeModel(RwiTreeModelFilter rwiTreeModelFilter, boolean showPackageComponent);

  public ActionHandler createNavigatorView(PropertyProvider provider, RwiTreeModel rwiTreeModel);

  public ActionHandler createNavigatorViewWithMode(PropertyProvider provider, RwiTreeModel rwiTreeModel, int viewMode);

  public ActionHandler createNavigatorViewWithOptions(PropertyProvider provider, RwiTreeModel rwiTreeModel, int options, boolean selectionLinked);

  /**
   * The OK and cancel listeners are supplied at creation; the handler picks one element or, set to
   * view mode 2 by its caller, several (multiSelection does not change it).
   */
  public IdeDialog createSelectorDialog(Component component, ActionHandler actionHandler, boolean multiSelection, ActionListener okListener, ActionListener cancelListener);
}
