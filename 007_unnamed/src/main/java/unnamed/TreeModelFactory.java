package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyProvider;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;
import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.Component;
import java.awt.event.ActionListener;

/**
 * Makes the parts of an element chooser: the filtered model tree, the chooser panel over it and
 * the dialog around the panel.
 */
public interface TreeModelFactory {
    RwiTreeModel createModel(RwiTreeModelFilter filter, boolean includeDiagram);

    TreeChooser createPanel(PropertyProvider selectedElements, RwiTreeModel model);

    TreeChooser createPanel(PropertyProvider selectedElements, RwiTreeModel model, int filterTypeBinding);

    TreeChooser createPanel(PropertyProvider selectedElements, RwiTreeModel model, int filterTypeBinding, boolean spawnThread);

    IdeDialog createDialog2(Component frame, TreeChooser chooser, boolean selfDestruct, ActionListener okAction, ActionListener cancelAction);
}
