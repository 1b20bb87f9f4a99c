/*
 * Extends the public diagram with activate and close calls, listener registration, access to its
 * AWT component and model tree, and a lookup that maps a ModelTreeElement to its
 * IdeDiagramElement.
 */
package com.cyrenia.together.component.ide.diagram;

import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.ide.diagram.IdeDiagramListener;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;

import java.awt.Component;

public interface IdeDiagramEx extends IdeDiagram {
    void activate();

    void addIdeDiagramListener(IdeDiagramListener listener);

    void close();

    Component getUIComponent();

    ModelTree getModelTree();

    IdeDiagramElement getIdeDiagramElement(ModelTreeElement element);

    void removeIdeDiagramListener(IdeDiagramListener listener);
}
