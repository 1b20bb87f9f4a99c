/*
 * Lets a diagram element expose the ModelTreeElement it corresponds to.
 */
package com.cyrenia.together.component.ide.diagram;

import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.together.component.modelTree.ModelTreeElement;

public interface IdeDiagramElementEx extends IdeDiagramElement {
    ModelTreeElement getModelTreeElement();
}
