package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.component.ide.IdeContextHolder;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeAccess;
import com.cyrenia.together.service.gdi.GdiDiagram;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;

import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * An explorer tab showing the model as a tree (packages, diagrams, classes and their members):
 * the navigator view and its model made by the registered navigator factories, kept in step with
 * the model by a model tree over the model's elements that the filter accepts, and built again when
 * the project's show-hidden setting changes.
 */
public class NavigatorView implements ExplorerView, IdeContextHolder, PropertyChangeListener {
    public String title;
    public String iconPath;
    public RwiTreeModelFilter filter;
    public ModelTree modelTree;
    public IPropertiesRO projectConfig;

    public NavigatorView(String title, String iconPath, RwiTreeModelFilter filter) {
        this.title = title;
        this.iconPath = iconPath;
        this.filter = filter;
    }

    public String getTitle() {
        return title;
    }

    public Component open() {
        ModelTreeView view = TreeViewFactory.getNavigatorFactory().createNavigatorWithFlags(0, true, false);
        NavigatorModel model = TreeViewFactory.getModelFactory().createIconNode(iconPath);
        if (model instanceof NavigatorDiagram) {
            ((NavigatorDiagram) model).setOpened(true);
        }
        view.setRootNode(model);
        RwiTreeModel treeModel = ((RwiModelEx) RwiModelAccess.getModel()).getTreeModelFactory().createMainModel(filter);
        modelTree = ModelTreeAccess.getModelTreeFactory().createModelTree((GdiDiagram) view, treeModel,
                TreeViewFactory.getNavigatorFactory().getDefaultViewMap(), true);
        // the tree follows the project's show-hidden setting
        projectConfig = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
        if (projectConfig != null) {
            projectConfig.addPropertyChangeListener(this);
        }
        return modelTree.getComponent();
    }

    public void propertyChange(PropertyChangeEvent event) {
        if (ShowHiddenFilter.SHOW_HIDDEN_OPTION.equals(event.getPropertyName())) {
            refresh();
        }
    }

    /** The context of the elements selected in the tree (the model root when none is). */
    public IdeContext getIdeContext() {
        return modelTree == null ? null : modelTree.getClientIdVariable().getIdeContext();
    }

    /** The tree is built again from the model (the filter may answer otherwise now). */
    public void refresh() {
        if (modelTree != null) {
            modelTree.update();
        }
    }

    public void close() {
        if (projectConfig != null) {
            projectConfig.removePropertyChangeListener(this);
            projectConfig = null;
        }
        if (modelTree != null) {
            modelTree.dispose();
            modelTree = null;
        }
    }
}
