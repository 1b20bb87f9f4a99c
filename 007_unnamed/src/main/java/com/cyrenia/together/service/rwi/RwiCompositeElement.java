package com.cyrenia.together.service.rwi;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * A model element that stands for a part of another element: it acts as the wrapped element and
 * carries the object it stands for.
 */
public interface RwiCompositeElement extends RwiElementEx {
    Object getObject();
    RwiElement getRwiElement();
}
