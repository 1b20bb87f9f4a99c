/*
 * Narrows a stream of UML elements down to one element kind and wraps the matches in the typed
 * enumeration for that kind. Each public method hands its input to one of two private filters. All
 * but states match on the element's name string; states match on being a UMLState instance. Both
 * filters read the caller's enumeration to its end, copying matches into a Vector, and return an
 * enumeration over that copy. So the input has been read through after any call.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLEnumerationUtility;
import com.cyrenia.openapi.uml.UMLState;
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

import java.util.Enumeration;
import java.util.Vector;

public class UmlEnumerationUtilityImpl implements UMLEnumerationUtility {
	/**
	 * Like most methods here, it selects by exact name, so an element is kept only when its name
	 * is "BusinessWorker" in that case.
	 */
	public UMLBusinessWorkerEnumeration businessWorkers(UMLElementEnumeration arg) {
		return new BusinessWorkerEnumeration(filterByName(arg, "BusinessWorker"));
	}

	// Collects the elements that are instances of the given class.
	private Enumeration filterByClass(UMLElementEnumeration arg, Class cls) {
		// Matches are gathered first, so the returned enumeration walks this Vector rather than
		// the source, whose position ends up past its last element.
		Vector elements = new Vector();
		while (arg.hasMoreElements()) {
			UMLElement el = arg.nextUMLElement();

			// isInstance also accepts subclasses and implementations of the given type. It returns
			// false for a null element, which is therefore dropped.
			if (cls.isInstance(el)) {
				elements.addElement(el);
			}
		}

		return elements.elements();
	}

	// Collects the elements whose kind name equals the given one.
	private Enumeration filterByName(UMLElementEnumeration arg, String name) {
		Vector elements = new Vector();
		while (arg.hasMoreElements()) {
			// The cast assumes every input element is a LinkedElement; any other element throws
			// ClassCastException and aborts the whole filter.
			LinkedElement el = (LinkedElement)arg.nextUMLElement();

			// String.equals is exact and case-sensitive: an element named "actor" is not returned
			// by actors, and no prefix matching happens, so "Component" does not pick up
			// "ComponentDiagram".
			if (el.getName().equals(name)) {
				elements.addElement(el);
			}
		}

		return elements.elements();
	}

	public UMLActivityDiagramEnumeration activityDiagrams(UMLElementEnumeration arg) {
		return new ActivityDiagramIterator(filterByName(arg, "ActivityDiagram"));
	}

	public UMLActorEnumeration actors(UMLElementEnumeration arg) {
		return new ActorIterator(filterByName(arg, "Actor"));
	}

	public UMLBusinessEntityEnumeration businessEntities(UMLElementEnumeration arg) {
		return new BusinessEntityIterator(filterByName(arg, "BusinessEntity"));
	}

	public UMLBusinessProcessDiagramEnumeration businessProcessDiagrams(UMLElementEnumeration arg) {
		return new BusinessProcessDiagramEnumeration(filterByName(arg, "BusinessProcessDiagram"));
	}

	public UMLComponentDiagramEnumeration componentDiagrams(UMLElementEnumeration arg) {
		return new ComponentDiagramEnumeration(filterByName(arg, "ComponentDiagram"));
	}

	public UMLComponentEnumeration components(UMLElementEnumeration arg) {
		return new ComponentEnumeration(filterByName(arg, "Component"));
	}

	public UMLDeploymentDiagramEnumeration deploymentDiagrams(UMLElementEnumeration arg) {
		return new DeploymentDiagramEnumeration(filterByName(arg, "DeploymentDiagram"));
	}

	public UMLDeploymentNodeEnumeration deploymentNodes(UMLElementEnumeration arg) {
		// Deployment nodes are matched by the plain name "Node".
		return new DeploymentNodeEnumeration(filterByName(arg, "Node"));
	}

	public UMLEntityRelationshipDiagramEnumeration erDiagrams(UMLElementEnumeration arg) {
		return new EntityRelationshipDiagramEnumeration(filterByName(arg, "ERDiagram"));
	}

	/**
	 * The erAttribute and erEntity names start lowercase, unlike the other kind names, and must
	 * match in that case.
	 */
	public UMLERAttributeEnumeration erAttributes(UMLElementEnumeration arg) {
		return new ERAttributeEnumerator(filterByName(arg, "erAttribute"));
	}

	public UMLEREntityEnumeration erEntities(UMLElementEnumeration arg) {
		return new UMLEREntityEnumerator(filterByName(arg, "erEntity"));
	}

	public UMLInterfaceEnumeration interfaces(UMLElementEnumeration arg) {
		return new InterfaceEnumeration(filterByName(arg, "Interface"));
	}

	public UMLObjectEnumeration objects(UMLElementEnumeration arg) {
		return new ObjectEnumeration(filterByName(arg, "Object"));
	}

	/**
	 * States are the only kind selected by Java type rather than by name, so elements here need
	 * not be LinkedElement instances.
	 */
	public UMLStateEnumeration states(UMLElementEnumeration arg) {
		return new StateEnumeration(filterByClass(arg, UMLState.class));
	}

	public UMLSubsystemEnumeration subsystems(UMLElementEnumeration arg) {
		return new SubsystemEnumerator(filterByName(arg, "Subsystem"));
	}

	public UMLSwimLaneEnumeration swimLanes(UMLElementEnumeration arg) {
		return new SwimLaneEnumerator(filterByName(arg, "SwimLane"));
	}

	public UMLSystemBoundaryEnumeration systemBoundaries(UMLElementEnumeration arg) {
		return new SystemBoundaryEnumerator(filterByName(arg, "SystemBoundary"));
	}

}
