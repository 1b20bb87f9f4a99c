/*
 * Sequence interface over RwiElementSequence that adds only two constants: the fully qualified
 * names of its element class and of itself.
 */
package com.cyrenia.together.component.modelTree.query;

import com.cyrenia.together.service.rwi.query.RwiElementSequence;

public interface ModelTreeElementSequence extends RwiElementSequence
{
     static final String oi_elementClassName = "com.cyrenia.together.component.modelTree.ModelTreeElement";
     static final String oi_className = "com.cyrenia.together.component.modelTree.query.ModelTreeElementSequence";
}
