package com.cyrenia.openapi.ide.diagram;

import java.util.EventListener;

/**
 * SKELETON IdeDiagramListener.
 */
public interface IdeDiagramListener extends EventListener {
}
