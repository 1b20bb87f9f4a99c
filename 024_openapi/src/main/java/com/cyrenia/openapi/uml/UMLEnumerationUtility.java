package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLActivityDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLActorEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLBusinessEntityEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLBusinessProcessDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLBusinessWorkerEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLComponentDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLComponentEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLDeploymentDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLDeploymentNodeEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLERAttributeEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLEREntityEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLElementEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLEntityRelationshipDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLInterfaceEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLObjectEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLStateEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLSubsystemEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLSwimLaneEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLSystemBoundaryEnumeration;

/**
 * The <tt>UMLEnumerationUtility</tt> interface picks the elements of one kind out of an element
 * enumeration.
 */
public interface UMLEnumerationUtility {
    /**
     * Returns the activity diagrams among the elements.
     */
    UMLActivityDiagramEnumeration activityDiagrams(UMLElementEnumeration elements);
    /**
     * Returns the actors among the elements.
     */
    UMLActorEnumeration actors(UMLElementEnumeration elements);
    /**
     * Returns the business entities among the elements.
     */
    UMLBusinessEntityEnumeration businessEntities(UMLElementEnumeration elements);
    /**
     * Returns the business process diagrams among the elements.
     */
    UMLBusinessProcessDiagramEnumeration businessProcessDiagrams(UMLElementEnumeration elements);
    /**
     * Returns the business workers among the elements.
     */
    UMLBusinessWorkerEnumeration businessWorkers(UMLElementEnumeration elements);
    /**
     * Returns the component diagrams among the elements.
     */
    UMLComponentDiagramEnumeration componentDiagrams(UMLElementEnumeration elements);
    /**
     * Returns the components among the elements.
     */
    UMLComponentEnumeration components(UMLElementEnumeration elements);
    /**
     * Returns the deployment diagrams among the elements.
     */
    UMLDeploymentDiagramEnumeration deploymentDiagrams(UMLElementEnumeration elements);
    /**
     * Returns the deployment nodes among the elements.
     */
    UMLDeploymentNodeEnumeration deploymentNodes(UMLElementEnumeration elements);
    /**
     * Returns the ER attributes among the elements.
     */
    UMLERAttributeEnumeration erAttributes(UMLElementEnumeration elements);
    /**
     * Returns the entity relationship diagrams among the elements.
     */
    UMLEntityRelationshipDiagramEnumeration erDiagrams(UMLElementEnumeration elements);
    /**
     * Returns the ER entities among the elements.
     */
    UMLEREntityEnumeration erEntities(UMLElementEnumeration elements);
    /**
     * Returns the interfaces among the elements.
     */
    UMLInterfaceEnumeration interfaces(UMLElementEnumeration elements);
    /**
     * Returns the objects among the elements.
     */
    UMLObjectEnumeration objects(UMLElementEnumeration elements);
    /**
     * Returns the states among the elements.
     */
    UMLStateEnumeration states(UMLElementEnumeration elements);
    /**
     * Returns the subsystems among the elements.
     */
    UMLSubsystemEnumeration subsystems(UMLElementEnumeration elements);
    /**
     * Returns the swim lanes among the elements.
     */
    UMLSwimLaneEnumeration swimLanes(UMLElementEnumeration elements);
    /**
     * Returns the system boundaries among the elements.
     */
    UMLSystemBoundaryEnumeration systemBoundaries(UMLElementEnumeration elements);
}
