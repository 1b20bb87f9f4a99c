package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLBusinessWorker;

/**
 * Enumeration of business workers. The typed next method and nextElement advance the same cursor.
 */
public interface UMLBusinessWorkerEnumeration extends UMLClassifierEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLBusinessWorker</tt>.
     *
     * @return UMLBusinessWorker
     */
    UMLBusinessWorker nextUMLBusinessWorker();
}
