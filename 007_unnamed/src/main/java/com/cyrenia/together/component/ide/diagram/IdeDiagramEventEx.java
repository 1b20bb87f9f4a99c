/*
 * Diagram event that also carries an int modifiers value.
 */
package com.cyrenia.together.component.ide.diagram;

import com.cyrenia.openapi.ide.diagram.IdeDiagramEvent;

public interface IdeDiagramEventEx extends IdeDiagramEvent {
    int getModifiers();
}
