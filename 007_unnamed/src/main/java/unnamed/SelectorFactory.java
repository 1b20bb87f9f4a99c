package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyProvider;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;
import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.Component;
import java.awt.event.ActionListener;

/**
 * The element selector factory of the RWI selector addin: model trees, chooser views and
 * selector dialogs made by the element chooser factory.
 */
public class SelectorFactory implements TreeModelProvider {
    public final TreeModelFactory factory = new TreeModelFactoryImpl();

    public RwiTreeModel createTreeModel(RwiTreeModelFilter rwiTreeModelFilter, boolean showPackageComponent) {
        return factory.createModel(rwiTreeModelFilter, showPackageComponent);
    }

    public ActionHandler createNavigatorView(PropertyProvider provider, RwiTreeModel rwiTreeModel) {
        return factory.createPanel(provider, rwiTreeModel);
    }

    public ActionHandler createNavigatorViewWithMode(PropertyProvider provider, RwiTreeModel rwiTreeModel, int viewMode) {
        return factory.createPanel(provider, rwiTreeModel, viewMode);
    }

    public ActionHandler createNavigatorViewWithOptions(PropertyProvider provider, RwiTreeModel rwiTreeModel, int options, boolean selectionLinked) {
        return factory.createPanel(provider, rwiTreeModel, options, selectionLinked);
    }

    /**
     * The handler must be a chooser made by this factory; it keeps the view mode its caller gave it
     * (view mode 2 lets it select several), whatever multiSelection says.
     */
    public IdeDialog createSelectorDialog(Component component, ActionHandler actionHandler, boolean multiSelection, ActionListener okListener, ActionListener cancelListener) {
        TreeChooser chooser = (TreeChooser) actionHandler;
        return factory.createDialog2(component, chooser, false, okListener, cancelListener);
    }
}
