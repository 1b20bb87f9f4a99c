/*
 * Simplest RwiElementContext: DefaultContext behaviour plus an element given at construction;
 * getRwiElement returns whatever myElement holds, null included, since nothing checks it.
 */
package com.cyrenia.together.service.rwi.query;

import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * A query context about the given model element.
 */
public class RwiElementContextImpl extends DefaultContext implements RwiElementContext {
    public RwiElement myElement;

    public RwiElementContextImpl(RwiElement element) {
        myElement = element;
    }

    public RwiElement getRwiElement() {
        return myElement;
    }
}
