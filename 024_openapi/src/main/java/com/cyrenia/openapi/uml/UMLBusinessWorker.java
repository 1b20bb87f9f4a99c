package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLBusinessWorker</tt> interface is a business worker of a business process diagram.
 */
public interface UMLBusinessWorker extends UMLClassifier {
}
