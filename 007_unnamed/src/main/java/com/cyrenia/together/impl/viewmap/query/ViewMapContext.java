package com.cyrenia.together.impl.viewmap.query;

import com.cyrenia.together.service.rwi.query.RwiDiagramOwner;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiReferenceOwner;

import unnamed.DiagramQueryContext;

/**
 * The context the view-map queries run in: the view map of the shown diagram, with the element of
 * the node being drawn, the diagram and the element's reference on it.
 */
public interface ViewMapContext extends DiagramQueryContext, RwiElementOwner, RwiDiagramOwner, RwiReferenceOwner {
}
