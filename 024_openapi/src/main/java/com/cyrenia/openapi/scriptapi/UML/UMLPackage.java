package com.cyrenia.openapi.scriptapi.UML;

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

/**
 * Script-API view of a package; diagrams are packages too.
 */
public interface UMLPackage extends UMLGeneralizableElement {
    /**
     * Returns the actors of this package.
     */
    UMLActorEnumeration getActors();
    /**
     * Returns all elements of this package.
     */
    UMLElementEnumeration getAllElements();
    /**
     * Returns all elements of this package and its subpackages.
     */
    UMLElementEnumeration getAllElementsRecursive();
    /**
     * Returns the subpackages of this package.
     */
    UMLPackageEnumeration getAllSubpackages();
    /**
     * Returns the class diagrams of this package.
     */
    UMLClassDiagramEnumeration getClassDiagrams();
    /**
     * Returns the classes of this package.
     */
    UMLClassEnumeration getClasses();
    /**
     * Returns the packages this package depends on.
     */
    UMLPackageEnumeration getDependencies();
    /**
     * Returns the interaction diagrams of this package.
     */
    UMLInteractionDiagramEnumeration getInteractionDiagrams();
    /**
     * Returns the interfaces of this package.
     */
    UMLInterfaceEnumeration getInterfaces();
    /**
     * Returns the notes of this package.
     */
    UMLNoteEnumeration getNotes();
    /**
     * Returns the objects of this package.
     */
    UMLObjectEnumeration getObjects();
    /**
     * Returns the selected elements of this package.
     */
    UMLElementEnumeration getSelectedElements();
    /**
     * Returns the state diagrams of this package.
     */
    UMLStateDiagramEnumeration getStateDiagrams();
    /**
     * Returns the use case diagrams of this package.
     */
    UMLUseCaseDiagramEnumeration getUseCaseDiagrams();
    /**
     * Returns the use cases of this package.
     */
    UMLUseCaseEnumeration getUseCases();
    /**
     * Saves the diagram of this package as a GIF image.
     */
    void saveToGIF(String fileName);
}
