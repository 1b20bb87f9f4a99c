/*
 * Presents a modeling-tool package as a UML physical package whose query methods return typed
 * enumerations. Most queries take the package's diagrams, nodes or elements and pass them through
 * a FilteredElementEnumeration keyed by a type name, so wrapping and filtering happen as the
 * caller iterates. allElements, interactionDiagrams and subpackages collect into a Vector first
 * instead. allElementsRecursive builds the enumerations for the whole subpackage tree at the
 * moment it is called. Every query reads the wrapped object through getRwiPackage(), which casts
 * it to RwiPackage.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.uml.UMLDiagram;
import com.cyrenia.openapi.uml.UMLPhysicalPackage;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLActivityDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLActorEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLBusinessProcessDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLClassDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLClassEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLComponentDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLDeploymentDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLElementEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLEntityRelationshipDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLInteractionDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLInterfaceEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLNoteEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLObjectEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLPackageEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLStateDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLUseCaseDiagramEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLUseCaseEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.util.Enumeration;
import java.util.Vector;

public class PhysicalPackageImpl
    extends UmlPackageAdapter
    implements UMLPhysicalPackage {
  public PhysicalPackageImpl(Object rwiObj) {
    super(rwiObj);
  }

  public void accept(UMLVisitor visitor) {
    visitor.visitPhysicalPackage(this);
  }

  /**
   * Diagram queries like this one filter the package's diagrams by the exact string that the
   * wanted wrapper's getDiagramType() returns, here ActivityDiagram.
   */
  public UMLActivityDiagramEnumeration activityDiagrams() {
    RwiDiagramEnumeration rwiREnum = getRwiPackage().diagrams();
    FilteredElementEnumeration fe = new FilteredElementEnumeration(this,
        rwiREnum, "ActivityDiagram");
    return new ActivityDiagramIterator(fe);
  }

  /**
   * Node queries filter the package's nodes rather than its diagrams; an element passes only if
   * its reported type is exactly Actor.
   */
  public UMLActorEnumeration actors() {
    RwiNodeEnumeration rwiREnum = getRwiPackage().nodes();
    FilteredElementEnumeration fe = new FilteredElementEnumeration(this,
        rwiREnum, "Actor");
    return new ActorIterator(fe);
  }

  /**
   * Copies the raw elements into a Vector before filtering. It then filters with the empty type,
   * which keeps every element that wraps to non-null.
   */
  public UMLElementEnumeration allElements() {
    RwiElementEnumeration rwiREnum = ( (RwiContainer) getRwiPackage()).
        elements();

    Vector v = new Vector();
    while (rwiREnum.hasMoreElements()) {
      v.addElement(rwiREnum.nextRwiElement());
    }

    FilteredElementEnumeration fe = new FilteredElementEnumeration(this,
        v, "");

    return new ElementIterator(fe);
  }

  /**
   * Yields this package's own elements first, then the elements of each subpackage in
   * subpackages() order, with each subpackage supplying its own recursive enumeration.
   */
  public UMLElementEnumeration allElementsRecursive() {
    return new ElementIterator(new Enumeration() {

      PhysicalPackageImpl actualPackage = PhysicalPackageImpl.this;
      Enumeration subpackageElementsIter;
      Enumeration elementsIter;
      UMLPackageEnumeration packageIter;

      {
        // Runs when the enumeration is created. Each subpackage's recursive enumeration is built
        // now, and only non-empty ones are kept, so that switching to the next one in nextElement
        // finds an element.
        elementsIter = actualPackage.allElements();
        packageIter = allSubpackages();
        Vector vector = new Vector();
        UMLPackageEnumeration enumeration = actualPackage.allSubpackages();
        while (enumeration.hasMoreElements()) {
          com.cyrenia.openapi.uml.UMLPackage umlPackage = enumeration.
              nextUMLPackage();
          Enumeration enumeration1 = umlPackage.allElementsRecursive();
          if (enumeration1.hasMoreElements()) {
            vector.addElement(enumeration1);
          }
        }
        subpackageElementsIter = vector.elements();
      }

      // True while the current enumeration has elements or another non-empty subpackage
      // enumeration is waiting; the switch itself happens in nextElement.
      public boolean hasMoreElements() {
        if (elementsIter == null) {
          return false;
        }
        else {
          if (elementsIter.hasMoreElements()) {
            return true;
          }
          else if (subpackageElementsIter.hasMoreElements()) {
            return true;
          }
          else {
            return false;
          }
        }
      }

      // Once the current enumeration is drained, it is replaced by the next subpackage enumeration
      // and that one's first element is returned. After the last one, null is returned rather than
      // an exception.
      public Object nextElement() {
        if ( (elementsIter != null) && (elementsIter.hasMoreElements())) {
          return elementsIter.nextElement();
        }
        else if (subpackageElementsIter.hasMoreElements()) {
          elementsIter = (Enumeration) subpackageElementsIter.nextElement();
          return elementsIter.nextElement();
        }
        else {
          return null;
        }
      }

    });
  }

  /**
   * Only direct physical subpackages come back; the depth comes from allElementsRecursive calling
   * itself on each one.
   */
  public UMLPackageEnumeration allSubpackages() {
    // Same as subpackages()
    return subpackages();
  }

  public UMLBusinessProcessDiagramEnumeration businessProcessDiagrams() {
    RwiDiagramEnumeration rwiREnum = getRwiPackage().diagrams();
    FilteredElementEnumeration fe = new FilteredElementEnumeration(this,
        rwiREnum,
        "BusinessProcessDiagram");
    return new BusinessProcessDiagramEnumeration(fe);
  }

  public UMLClassDiagramEnumeration classDiagrams() {
    RwiDiagramEnumeration rwiREnum = getRwiPackage().diagrams();
    FilteredElementEnumeration fe = new FilteredElementEnumeration(this,
        rwiREnum, "ClassDiagram");
    return new ClassDiagramEnumeration(fe);
  }

  /**
   * Unlike the node queries, classes are drawn from the package's full element list and filtered
   * by the Class type.
   */
  public UMLClassEnumeration classes() {
    RwiElementEnumeration rwiEEnum = ( (RwiContainer) getRwiPackage()).
        elements();
    return new UMLClassEnumerationImpl(new FilteredElementEnumeration(this, rwiEEnum,
        "Class"));
  }

  public UMLComponentDiagramEnumeration componentDiagrams() {
    RwiDiagramEnumeration rwiEEnum = getRwiPackage().diagrams();
    return new ComponentDiagramEnumeration(
        new FilteredElementEnumeration(this, rwiEEnum,
        "ComponentDiagram"));
  }

  public UMLDeploymentDiagramEnumeration deploymentDiagrams() {
    RwiDiagramEnumeration rwiEEnum = getRwiPackage().diagrams();
    return new DeploymentDiagramEnumeration(
        new FilteredElementEnumeration(this, rwiEEnum,
        "DeploymentDiagram"));
  }

  public UMLEntityRelationshipDiagramEnumeration entityRelationshipDiagrams() {
    RwiDiagramEnumeration rwiEEnum = getRwiPackage().diagrams();
    return new EntityRelationshipDiagramEnumeration(
        new FilteredElementEnumeration(this, rwiEEnum,
        "ERDiagram"));
  }

  /**
   * The package's physical diagram goes through the shape-based factory, so the result is the
   * matching diagram subclass or a plain DiagramImpl.
   */
  public UMLDiagram getPhysicalDiagram() {
    return DiagramImpl.createDiagram2(getRwiPackage().getPhysicalDiagram());
  }

  /**
   * The cast fails if the wrapped object is not an RwiPackage.
   */
  public RwiPackage getRwiPackage() {
    return (RwiPackage) getRwiObject();
  }

  /**
   * This is the only query here that checks for a missing RwiPackage; in that case it returns an
   * empty enumeration after a trace.
   */
  public UMLInteractionDiagramEnumeration interactionDiagrams() {
    Vector v;

    if (getRwiPackage() == null) {
      Diagnostic.trace("UML",
                       "UMLPhysicalPackageImpl::getInteractionDiagrams(): can't get RwiPackage");
      return new InteractionDiagramEnumeration(EmptyEnumeration.
                                               getInstance());
    }

    v = new Vector();
    RwiDiagramEnumeration rwiREnum = getRwiPackage().diagrams();
    LinkedElement diag;
    // Sequence and collaboration diagrams are gathered into one Vector by comparing each wrapped
    // diagram's type against the two literal names; diagrams that wrap to null are skipped.
    while (rwiREnum.hasMoreElements()) {
      diag = LinkedElement.wrapElement(rwiREnum.
                                       nextRwiDiagram());
      if ( (diag != null)
          && ( (diag.getDiagramType() == "SequenceDiagram")
               ||
               (diag.getDiagramType() ==
                "CollaborationDiagram"))) {
        v.addElement(diag);
      }
    }
    return new InteractionDiagramEnumeration(v.elements());
  }

  /**
   * Interfaces, notes and objects follow the same node-filter pattern, each with its own type
   * name.
   */
  public UMLInterfaceEnumeration interfaces() {
    RwiNodeEnumeration rwiREnum = getRwiPackage().nodes();
    FilteredElementEnumeration fe =
        new FilteredElementEnumeration(this, rwiREnum, "Interface");
    return new InterfaceEnumeration(fe);
  }

  public UMLNoteEnumeration notes() {
    RwiNodeEnumeration rwiREnum = getRwiPackage().nodes();
    FilteredElementEnumeration fe =
        new FilteredElementEnumeration(this, rwiREnum, "Note");
    return new NoteEnumeration(fe);
  }

  public UMLObjectEnumeration objects() {
    RwiNodeEnumeration rwiREnum = getRwiPackage().nodes();
    FilteredElementEnumeration fe =
        new FilteredElementEnumeration(this, rwiREnum, "Object");
    return new ObjectEnumeration(fe);
  }

  public UMLStateDiagramEnumeration stateDiagrams() {
    RwiDiagramEnumeration rwiREnum = getRwiPackage().diagrams();
    FilteredElementEnumeration fe = new FilteredElementEnumeration(this,
        rwiREnum, "StateDiagram");
    return new StateDiagramEnumeration(fe);
  }


  /**
   * Each child package is wrapped through UmlPackageAdapter.wrapObject, and only wrappers that are
   * UMLPhysicalPackage instances are kept, so other package kinds and null wrappers are dropped.
   */
  public UMLPackageEnumeration subpackages() {
    RwiPackageEnumeration rwiPEnum = getRwiPackage().subpackages();
    Vector v = new Vector();
    UmlPackageAdapter umlP;
    while (rwiPEnum.hasMoreElements()) {
      umlP = UmlPackageAdapter.wrapObject(rwiPEnum.nextRwiPackage());
      if (umlP instanceof UMLPhysicalPackage) {
        v.addElement(umlP);
      }
    }
    return new PackageIterator(v.elements());
  }

  /**
   * Filters diagrams by UseCaseDiagram, the type that UseCaseDiagramImpl reports.
   */
  public UMLUseCaseDiagramEnumeration useCaseDiagrams() {
    RwiDiagramEnumeration rwiREnum = getRwiPackage().diagrams();
    FilteredElementEnumeration fe = new FilteredElementEnumeration(this,
        rwiREnum, "UseCaseDiagram");
    return new UseCaseDiagramEnumeration(fe);
  }

  /**
   * Filters nodes, not diagrams, by the UseCase type.
   */
  public UMLUseCaseEnumeration useCases() {
    RwiNodeEnumeration rwiREnum = getRwiPackage().nodes();
    FilteredElementEnumeration fe = new FilteredElementEnumeration(this,
        rwiREnum, "UseCase");
    return new UseCaseEnumeration(fe);
  }
}
