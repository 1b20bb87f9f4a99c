/*
 * Presents an openapi sequence diagram as a script-API UMLSequenceDiagram. All of its behaviour
 * comes from UMLInteractionDiagramImpl; it declares only a class-name constant and two
 * constructors.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLSequenceDiagram;

public class UMLSequenceDiagramImpl extends UMLInteractionDiagramImpl implements UMLSequenceDiagram
{
	public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLSequenceDiagramImpl";
public UMLSequenceDiagramImpl() {
	super();
}
public UMLSequenceDiagramImpl(com.cyrenia.openapi.uml.UMLSequenceDiagram uml_sd) {
	super(uml_sd);
}
}
