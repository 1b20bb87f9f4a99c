package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLActivityDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLActorEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLBusinessProcessDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLClassDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLClassEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLComponentDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLDeploymentDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLElementEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLEntityRelationshipDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLFileEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLInteractionDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLInterfaceEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLNoteEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLObjectEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLPackageEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLStateDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLStateEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLSwimLaneEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLUseCaseDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLUseCaseEnumeration;

/**
 * The <tt>UMLPackage</tt> interface is an element which can contain elements
 * (classes, interfaces, collaborations, use cases etc.) and diagrams and
 * includes the constraints imposed by its parent in a namespace.
 *
 * @see UMLElement
 */
public interface UMLPackage extends UMLGeneralizableElement {
    /**
     * Each constant is one value that getPackageType reports. Callers compare against the text, so
     * renaming a constant is safe but changing its string breaks any match on the old text.
     */
    String PHYSICAL_PACKAGE = "Physical Package";
    String USECASE_DIAGRAM = "UseCase Diagram";
    String COLLABORATION_DIAGRAM = "Collaboration Diagram";
    String SEQUENCE_DIAGRAM = "Sequence Diagram";
    String CLASS_DIAGRAM = "Class Diagram";
    String STATE_DIAGRAM = "State Diagram";
    String ACTIVITY_DIAGRAM = "Activity Diagram";
    String DEPLOYMENT_DIAGRAM = "Deployment Diagram";
    String COMPONENT_DIAGRAM = "Component Diagram";
    /**
     * The ER value is abbreviated, unlike the others. Code that builds these strings from a
     * diagram kind name would not produce it.
     */
    String ER_DIAGRAM = "ER Diagram";
    /**
     * Returns an activities residing in this package.
     *
     * @return an enumeration of activities
     */
    UMLStateEnumeration activities();
    /**
     * Returns an activity diagrams residing in this package.
     *
     * @return an enumeration of activity diagrams
     */
    UMLActivityDiagramEnumeration activityDiagrams();
    /**
     * Returns an actors residing in this package.
     *
     * @return an enumeration of actors
     */
    UMLActorEnumeration actors();
    /**
     * Returns an all elements defined in this package.
     *
     * @return an enumeration of elements
     */
    UMLElementEnumeration allElements();
    /**
     * Returns an all elements in this package and in all its subpackages.
     *
     * @return an enumeration of elements
     */
    UMLElementEnumeration allElementsRecursive();
    /**
     * Returns an packages residing in this package.
     *
     * @return an enumeration of subpackages
     */
    UMLPackageEnumeration allSubpackages();
    /**
     * Returns an business process diagrams residing in this package.
     *
     * @return an enumeration of business process diagrams
     */
    UMLBusinessProcessDiagramEnumeration businessProcessDiagrams();
    /**
     * Returns an class diagrams residing in this package.
     *
     * @return an enumeration of class diagrams
     */
    UMLClassDiagramEnumeration classDiagrams();
    /**
     * Returns an classes residing in this package.
     *
     * @return an enumeration of classes
     */
    UMLClassEnumeration classes();
    /**
     * Returns an component diagrams residing in this package.
     *
     * @return an enumeration of component diagrams
     */
    UMLComponentDiagramEnumeration componentDiagrams();
    /**
     * Returns an decisions residing in this package.
     *
     * @return an enumeration of decisions
     */
    UMLStateEnumeration decisions();
    /**
     * Returns an dependencies residing in this package.
     *
     * @return an enumeration of dependencies
     */
    UMLPackageEnumeration dependencies();
    /**
     * Returns an deployment diagrams residing in this package.
     *
     * @return an enumeration of deployment diagrams
     */
    UMLDeploymentDiagramEnumeration deploymentDiagrams();
    /**
     * Returns an diagrams residing in this package.
     *
     * @param diagramType:
     * return:  an enumeration of diagrams
     */
    UMLDiagramEnumeration diagrams(String diagramType);
    /**
     * Returns an directories (UMLdirectoryNode) residing in this package.
     *
     * @return an enumeration of directories
     */
    UMLFileEnumeration directories();
    /**
     * Returns an entity relationship diagrams residing in this package.
     *
     * @return an enumeration of entity relationship diagrams
     */
    UMLEntityRelationshipDiagramEnumeration entityRelationshipDiagrams();
    /**
     * Returns an type of diagrams this package contains.
     *
     * @return type (UMLPackage.PHYSICAL_PACKAGE, UMLPackage.USECASE_DIAGRAM, etc.)
     */
    String getPackageType();
    /**
     * Returns an primary physical diagram residing in this package.
     *
     * @return physical diagram
     */
    UMLDiagram getPhysicalDiagram();
    /**
     * Returns an interaction diagrams residing in this package.
     *
     * @return an enumeration of interaction diagrams
     */
    UMLInteractionDiagramEnumeration interactionDiagrams();
    /**
     * Returns an interfaces residing in this package.
     *
     * @return an enumeration of interfaces
     */
    UMLInterfaceEnumeration interfaces();
    /**
     * Returns an notes residing in this package.
     *
     * @return an enumeration of notes
     */
    UMLNoteEnumeration notes();
    /**
     * Returns an objects residing in this package.
     *
     * @return an enumeration of objects
     */
    UMLObjectEnumeration objects();
    /**
     * Returns an packages residing in this package.
     *
     * @param packageType:
     * return:  an enumeration of subpackages
     */
    UMLPackageEnumeration packages(String packageType);
    /**
     * Generates a GIF image for this package.
     *
     * @param fileName:
     * return:  void
     */
    void saveToGIF(String fileName);
    /**
     * Returns the selected elements of this package.
     *
     * @return an enumeration of elements
     */
    UMLElementEnumeration selectedElements();
    /**
     * Returns an signal receipts residing in this package.
     *
     * @return an enumeration of signal receipts
     */
    UMLStateEnumeration signalReceipts();
    /**
     * Returns an signal sendings residing in this package.
     *
     * @return an enumeration of signal sendings
     */
    UMLStateEnumeration signalSendings();
    /**
     * Returns an state diagrams residing in this package.
     *
     * @return an enumeration of state diagrams
     */
    UMLStateDiagramEnumeration stateDiagrams();
    /**
     * Returns an packages residing in this package.
     *
     * @return an enumeration of subpackages
     */
    UMLPackageEnumeration subpackages();
    /**
     * Returns an swim lanes residing in this package.
     *
     * @return an enumeration of swim lanes
     */
    UMLSwimLaneEnumeration swimLanes();
    /**
     * Returns an use case diagrams residing in this package.
     *
     * @return an enumeration of use case diagrams
     */
    UMLUseCaseDiagramEnumeration useCaseDiagrams();
    /**
     * Returns an use cases residing in this package.
     *
     * @return an enumeration of use cases
     */
    UMLUseCaseEnumeration useCases();
}
