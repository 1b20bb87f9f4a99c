package com.cyrenia.together.component.modelTree.extension;

import com.cyrenia.together.component.modelTree.ModelTreeFactory;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;

/**
 * Custom factory interface. Custom implementation of this interface
 * is used by {@link ModelTreeExtensionManager} implementation for 
 * model tree creation.
 */
public interface ModelTreeCustomFactory extends ModelTreeFactory
{
	/**
	 * Check model tree.
	 * @return boolean - true if this factory implementation can create 
	 * a model tree, and false in other case.
	 * @param modelTree - a model tree for checking.
	 */
	public boolean canCreateModelTree(RwiTreeModel modelTree);
}
