/*
 * Presents an openapi signal as a script-API UMLSignal, with all of its behaviour inherited from
 * UMLGeneralizableElementImpl.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLSignal;

public class UMLSignalImpl extends UMLGeneralizableElementImpl implements UMLSignal
{
public UMLSignalImpl() {
	super();
}
public UMLSignalImpl(com.cyrenia.openapi.uml.UMLSignal sig) {
	super(sig);
}
}
