package com.cyrenia.together.component.modelTree.extension;

import com.cyrenia.together.component.modelTree.ModelTreeFactory;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;

/**
 * Manager of custom model tree factories. 
 * Custom factory is registered in this manager, and is used 
 * during model tree creation.
 */
public interface ModelTreeExtensionManager
{
	/**
	 * Find a custom model tree factory.
	 * @return a first factory that can create this model tree, from the list 
	 * of registered model tree factories, or <code>null</code> if no one 
	 * of registered factories can create this model tree.
	 * @param modelTree - a model tree to create.
	 */
	public ModelTreeFactory findModelTreeFactory(RwiTreeModel modelTree);
	
	/**
	 * Register a new model tree factory.
	 * @param factory - model tree factory to register.
	 */
	public void registerModelTreeFactory(ModelTreeCustomFactory factory);
}
