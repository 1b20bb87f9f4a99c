/*
 * Carries the changed ExpertModel as the EventObject source, and getExpertModel casts that source
 * back.
 */
package com.cyrenia.openapi.expert.event;

import com.cyrenia.openapi.expert.ExpertModel;

import java.util.EventObject;

/**
 * Tells an ExpertModelListener which model changed.
 */
public class ExpertModelEvent extends EventObject {

    public ExpertModelEvent(ExpertModel model) {
        super(model);
    }

    public ExpertModel getExpertModel() {
        return (ExpertModel) getSource();
    }
}
