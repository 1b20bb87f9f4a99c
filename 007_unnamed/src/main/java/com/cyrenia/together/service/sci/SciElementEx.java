package com.cyrenia.together.service.sci;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;

/**
 * A source code element with its change stamp, deletion state and user data.
 */
public interface SciElementEx extends SciElement {
    long getTimeStamp();
    Object getUserData();
    void setUserData(Object data);
    void visitReferences(SciReferenceVisitor visitor, boolean deep);
}

