package com.cyrenia.together.service.rwi;

import com.cyrenia.openapi.rwi.RwiDiagramReference;

/**
 * A reference to a diagram.
 */
public interface RwiDiagramReferenceEx extends RwiDiagramReference, RwiReferenceEx {

}

