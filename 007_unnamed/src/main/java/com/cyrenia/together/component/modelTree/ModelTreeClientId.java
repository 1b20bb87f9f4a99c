package com.cyrenia.together.component.modelTree;

import com.cyrenia.together.component.ide.IdeContextHolder;
import com.cyrenia.together.util.actionSystem.ClientHolder;
import com.cyrenia.together.util.variable.ClientIdVariable;

/**
 * Defines a clientId.
 * 
 * 
 * @see com.cyrenia.together.component.modelTree.ModelTree#getClientIdVariable
 */
public interface ModelTreeClientId extends ClientIdVariable,ClientHolder,IdeContextHolder {

}
