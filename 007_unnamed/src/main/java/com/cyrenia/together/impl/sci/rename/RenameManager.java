/*
 * Declares the rename operations: prepareToRename returns a record as an Object, which
 * existsObject and renameReferences take back. Optimizers can be added and removed, and contexts
 * can be swapped singly or in arrays.
 */
package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.together.service.sci.SciRenameOptimizer;

public interface RenameManager
{
	void changeContext(SciObject oldContext, SciObject newContext);
	void changeContext(SciObject oldContext[], SciObject newContext[]);
	boolean existsObject(Object renameData);
	Object prepareToRename(SciObject sciObject);
	void renameReferences(SciObject renamedObject, Object renameData);
	void addRenameOptimizer(SciRenameOptimizer supplier);
	void removeRenameOptimizer(SciRenameOptimizer supplier);
}
