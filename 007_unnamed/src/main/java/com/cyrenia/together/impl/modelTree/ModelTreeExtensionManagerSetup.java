package com.cyrenia.together.impl.modelTree;

import com.cyrenia.together.component.modelTree.ModelTreeAccess;
import com.cyrenia.together.component.modelTree.ModelTreeFactory;
import com.cyrenia.together.component.modelTree.extension.ModelTreeCustomFactory;
import com.cyrenia.together.component.modelTree.extension.ModelTreeExtensionManager;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;

import java.util.Vector;

/**
 * Installs the model tree extension manager: modules register custom model tree factories, and
 * the newest one that can build a tree for a model is used; otherwise the standard factory.
 */
public class ModelTreeExtensionManagerSetup implements ModelTreeExtensionManager {
    public Vector myFactories = new Vector();

    public static void execute() {
        ModelTreeAccess.setModelTreeExtensionManager(new ModelTreeExtensionManagerSetup());
    }

    public ModelTreeFactory findModelTreeFactory(RwiTreeModel model) {
        for (int i = myFactories.size() - 1; i >= 0; i--) {
            ModelTreeCustomFactory factory = (ModelTreeCustomFactory) myFactories.elementAt(i);
            if (factory.canCreateModelTree(model)) {
                return factory;
            }
        }
        return ModelTreeAccess.getModelTreeFactory();
    }

    public void registerModelTreeFactory(ModelTreeCustomFactory factory) {
        if (!myFactories.contains(factory)) {
            myFactories.addElement(factory);
        }
    }
}
