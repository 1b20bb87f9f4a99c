package com.cyrenia.together.component.modelTree;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiReferenceOwner;

/**
 * Defines a element in the model tree.
 * 
 * 
 * @see com.cyrenia.together.service.rwi.update.RwiTreeModel
 */
public interface ModelTreeElement extends RwiReferenceOwner, RwiElementOwner {
    
    /**
     * The fully qualified name of this interface.
     */
    static final String oi_className = "com.cyrenia.together.component.modelTree.ModelTreeElement";

    /**
     * Returns the model tree, which contains this element.
     * 
     * @return 
     */
    ModelTree getTree();

    /**
     * Returns the parent of this element in the model tree.
     * If this is the root of the model tree, the parent is null.
     * 
     * @return 
     */
    ModelTreeElement getParent();
    
    /**
     * Returns the RwiElement, which is represented in this model tree.
     * 
     * @return 
     * @see #getRwiReference
     */
    RwiElement getRwiElement();
    
    /**
     * Returns the reference of the RwiElement, which is represented in this model tree.
     * 
     * @return 
     */
    RwiReference getRwiReference();
}
