package com.cyrenia.together.service.rwi;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlLink;

/**
 * A diagram's view was updated from the model.
 */
public interface RwiDiagramUpdatedEvent {
    RwiDiagram getRwiDiagram();
    TwlDiagram getTwlDiagram();
    void removeTwlLink(TwlDiagram diagram, TwlLink link);
}
