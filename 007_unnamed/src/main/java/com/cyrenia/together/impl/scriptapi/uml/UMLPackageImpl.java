/*
 * Wraps an openapi package for scripts, and the diagram wrappers extend it. Most queries wrap the
 * matching openapi enumeration in a script-API enumeration, and getFile and saveToGIF forward
 * directly. The subpackage and class-diagram queries instead copy elements into a Vector and leave
 * out each entry whose identity object is an RwiDiagram carrying the $physicalPackage property.
 * The underlying openapi package is read through getPackage from the identity object on every
 * call, so nothing is cached here.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.scriptapi.UML.UMLPackage;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLActorEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLClassDiagramEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLClassEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLElementEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLInteractionDiagramEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLInterfaceEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLNoteEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLObjectEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLPackageEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLStateDiagramEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLUseCaseDiagramEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLUseCaseEnumeration;
import com.cyrenia.openapi.uml.UMLElement;

import java.io.File;
import java.util.Vector;

public class UMLPackageImpl extends UMLGeneralizableElementImpl implements UMLPackage
{
	public static final String className = "com.cyrenia.together.impl.scriptapi.uml.UMLPackageImpl";
public UMLPackageImpl() {
	super();
}
public UMLPackageImpl(com.cyrenia.openapi.uml.UMLPackage umlp) {
	super(umlp);
}
public void accept(UMLVisitor visitor)
{
	visitor.visitPackage(this);
}
public UMLActorEnumeration getActors()
{
	return new UMLActorEnumeration(getPackage().actors());
}
public UMLElementEnumeration getAllElements()
{
	return new UMLElementEnumeration(getPackage().allElements());
}
public UMLElementEnumeration getAllElementsRecursive()
{
	return new UMLElementEnumeration(getPackage().allElementsRecursive());
}
/**
 * Filters rather than wrapping directly. For example, three subpackages, one of which is an
 * RwiDiagram holding $physicalPackage, yield two entries. Elements that are not RwiDiagrams are
 * always kept.
 */
public UMLPackageEnumeration getAllSubpackages()
{
    // A new Vector per call, so the result reflects the package at call time.
    Vector elements = new Vector();
	com.cyrenia.openapi.uml.enum_.UMLPackageEnumeration enumBase = getPackage().allSubpackages();
	while (enumBase.hasMoreElements())
	{
        // The element is kept in its openapi form, and the enumeration built at the end wraps it.
        UMLElement elementBase = enumBase.nextUMLPackage();
        
        // skip diagrams that carry the $physicalPackage property
        if (!((elementBase.getIdentityObject() instanceof RwiDiagram) &&
              (((RwiDiagram) elementBase.getIdentityObject()).hasProperty("$physicalPackage"))))
           elements.addElement (elementBase);
	}

	// The filtered elements are handed to an enumeration wrapper; if nothing survives the filter,
	// the enumeration is empty.
	return new UMLClassDiagramEnumeration (elements.elements());
}
public UMLClassDiagramEnumeration getClassDiagrams()
{
    // The same filtering as the subpackage query, applied to class diagrams.
    Vector elements = new Vector();
	com.cyrenia.openapi.uml.enum_.UMLClassDiagramEnumeration enumBase = getPackage().classDiagrams();
	while (enumBase.hasMoreElements())
	{
        // The instanceof check comes first, so the cast to RwiDiagram only runs on diagram
        // identities.
        UMLElement elementBase = enumBase.nextUMLClassDiagram();
        
        // skip diagrams that carry the $physicalPackage property
        if (!((elementBase.getIdentityObject() instanceof RwiDiagram) &&
              (((RwiDiagram) elementBase.getIdentityObject()).hasProperty("$physicalPackage"))))
           elements.addElement (elementBase);
	}

	// Only the elements that passed the $physicalPackage filter appear in the result.
	return new UMLClassDiagramEnumeration (elements.elements());
}
public UMLClassEnumeration getClasses()
{
	return new UMLClassEnumeration(getPackage().classes());
}
public UMLPackageEnumeration getDependencies()
{
	return new UMLPackageEnumeration(getPackage().dependencies());
}
/**
 * Forwards directly to the openapi package.
 */
public File getFile()
{
	return getPackage().getFile();
}
public UMLInteractionDiagramEnumeration getInteractionDiagrams()
{
	return new UMLInteractionDiagramEnumeration(getPackage().interactionDiagrams());
}
public UMLInterfaceEnumeration getInterfaces()
{
	return new UMLInterfaceEnumeration(getPackage().interfaces());
}
public UMLNoteEnumeration getNotes()
{
	return new UMLNoteEnumeration(getPackage().notes());
}
public UMLObjectEnumeration getObjects()
{
	return new UMLObjectEnumeration(getPackage().objects());
}
/**
 * The cast holds for any wrapper built from an openapi UMLPackage, which includes the
 * state-diagram subclass.
 */
private com.cyrenia.openapi.uml.UMLPackage getPackage()
{
	return (com.cyrenia.openapi.uml.UMLPackage)getIdentityObject();
}
public UMLElementEnumeration getSelectedElements()
{
	return new UMLElementEnumeration(getPackage().selectedElements());
}
public UMLStateDiagramEnumeration getStateDiagrams()
{
	return new UMLStateDiagramEnumeration(getPackage().stateDiagrams());
}
public UMLUseCaseDiagramEnumeration getUseCaseDiagrams()
{
	return new UMLUseCaseDiagramEnumeration(getPackage().useCaseDiagrams());
}
public UMLUseCaseEnumeration getUseCases()
{
	return new UMLUseCaseEnumeration(getPackage().useCases());
}
/**
 * The file name goes straight to the openapi package, which performs the export.
 */
public void saveToGIF(String fileName) {
	getPackage().saveToGIF(fileName);
}
}
