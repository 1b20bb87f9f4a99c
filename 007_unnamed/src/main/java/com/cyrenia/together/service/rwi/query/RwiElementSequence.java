/*
 * Names a query sequence whose element class is RwiElement itself, not an owner interface as in
 * VirtualFileSequence.
 */
package com.cyrenia.together.service.rwi.query;

import com.cyrenia.component.query.Sequence;

/**
 * A sequence of model elements.
 */
public interface RwiElementSequence extends Sequence {
    public final static String oi_elementClassName = "com.cyrenia.openapi.rwi.RwiElement";
    public final static String oi_className = "com.cyrenia.together.service.rwi.query.RwiElementSequence";
}
