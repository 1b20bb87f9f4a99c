/*
 * Names a query sequence of virtual files; the element class constant names VirtualFileOwner, so
 * elements are declared as owners, not files.
 */
package com.cyrenia.together.service.io.query;

import com.cyrenia.component.query.Sequence;

/**
 * A sequence of virtual files.
 */
public interface VirtualFileSequence extends Sequence {
    public final static String oi_elementClassName = "com.cyrenia.together.service.io.query.VirtualFileOwner";
    public final static String oi_className = "com.cyrenia.together.service.io.query.VirtualFileSequence";
}
