package com.cyrenia.openapi.uml;

/**
 * A type as written in the model: a name, a name expression and, when it can be resolved, a
 * classifier.
 */
public interface UMLType {
	/**
		Returns the classifier element this type refers to or null
		if not found.
	*/
	com.cyrenia.openapi.uml.UMLClassifier getClassifier();
	/**
	 * getName and getNameExpression can differ. getClassifier may return null even when a name is
	 * present.
	 */
	String getName();
	String getNameExpression();
}
