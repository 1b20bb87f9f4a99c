package com.cyrenia.together.service.rwi.query;

import com.cyrenia.component.query.Sequence;

/**
 * A sequence of properties of a model element.
 */
public interface RwiPropertySequence extends Sequence {
    public final static String oi_elementClassName = "com.cyrenia.openapi.rwi.RwiProperty";
    public final static String oi_className = "com.cyrenia.together.service.rwi.query.RwiPropertySequence";
}
