/*
 * Adapts a Rwi model object to the UMLPackage interface. Each query reads either the wrapped Rwi
 * element as a diagram (getDiagram2) or the identity object as a package (getRwiPackage). Element
 * and diagram queries walk the diagram's node or diagram references through lazy filtering
 * enumerations. These keep one buffered match, compare each item's shape type with a fixed name,
 * and hand the result to a typed enumeration class. Package-level queries walk the RwiPackage's
 * diagrams or subpackages and collect matches eagerly into a Vector. Many queries that find the
 * needed Rwi object absent trace a diagnostic and return an empty enumeration. The lazily built
 * diagramLabels table links shape types to the display labels that diagrams(), getPackageType()
 * and, through it, packages() compare.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiDiagramReference;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiReferenceEnumeration;
import com.cyrenia.openapi.uml.UMLDiagram;
import com.cyrenia.openapi.uml.UMLNode;
import com.cyrenia.openapi.uml.UMLPackage;
import com.cyrenia.openapi.uml.UMLPhysicalPackage;
import com.cyrenia.openapi.uml.UMLState;
import com.cyrenia.openapi.uml.UMLVisitor;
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
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class UmlPackageAdapter extends PackageElementBase implements UMLPackage {

    /**
     * Null until diagrams() or getPackageType() first needs it; initLabels then fills it with
     * shape-type to display-label pairs, e.g. "ERDiagram" to "ER Diagram".
     */
    public Hashtable diagramLabels = null;

    public UmlPackageAdapter(Object rwiIdentityObject) {
        super(rwiIdentityObject);
    }

    /**
     * The package's bounds on its diagram, from the node reference it was reached through; null
     * when it was not reached through a node on a diagram.
     */
    public java.awt.Rectangle getRectangle() {
        // A null reference also fails the instanceof test, so only a node reference yields a
        // rectangle.
        RwiReference reference = getRwiReference();
        if (!(reference instanceof com.cyrenia.openapi.rwi.RwiNodeReference))
            return null;
        return ((com.cyrenia.openapi.rwi.RwiNodeReference) reference).getNodePositions().getRectangle();
    }

    /**
     * Double dispatch: the visitor's package callback receives this adapter.
     */
    @Override
    public void accept(UMLVisitor visitor) {
        visitor.visitPackage(this);
    }

    /**
     * Yields the diagram's node references whose shape type is exactly "Activity", filtered lazily
     * by NamedStateEnumeration; a non-diagram element is traced but not returned early.
     */
    public UMLStateEnumeration activities() {
        RwiDiagram rwiDiagram = getDiagram2();
        if (rwiDiagram == null) {
            String message = "UMLPackageImpl::activities(): getRwiElement() is not a diagram";
            Diagnostic.trace("UML", message);
        }

        // Without a diagram there are no references, so the enumeration below is empty.
        final RwiNodeReferenceEnumeration refEnumeration = rwiDiagram == null ? null : rwiDiagram.nodeReferences();
        return new NamedStateEnumeration(refEnumeration, "Activity");
    }

    /**
     * Keeps diagram references whose "$shapeType" is "ActivityDiagram"; TypedElementEnumeration
     * wraps each one with wrapObject before the test, so references that don't match are wrapped
     * too.
     */
    public UMLActivityDiagramEnumeration activityDiagrams() {
        return new ActivityDiagramIterator(new TypedElementEnumeration(this,
                getDiagram2().diagramReferences(),
                "ActivityDiagram"));
    }

    /**
     * Returns a traced, empty enumeration for a non-diagram element; otherwise it filters the node
     * references lazily.
     */
    public UMLActorEnumeration actors() {
        RwiDiagram rwiDiagram = getDiagram2();
        if (rwiDiagram == null) {
            String message = "UMLPackageImpl::getActors(): getRwiElement() is not a diagram";
            Diagnostic.trace("UML", message);
            return new ActorIterator(EmptyEnumeration.getInstance());
        }

        final RwiNodeReferenceEnumeration refEnumeration = rwiDiagram.nodeReferences();
        // One-element lookahead filter: hasMoreElements turns each node reference into a
        // ClassifierElement, skips null results and buffers the first whose shape type is "Actor".
        return new ActorIterator(new Enumeration() {

            public Enumeration source;
            public ClassifierElement nextMatch;
            public String typeName;


            {
                source = refEnumeration;
                nextMatch = null;
                typeName = "Actor";
            }


            public boolean hasMoreElements() {
                while (nextMatch == null && source.hasMoreElements()) {
                    Object next = source.nextElement();
                    ClassifierElement cand = ClassifierElement.fromNode(next);
                    if (cand != null &&
                            (typeName.length() == 0 ||
                                    typeName.equals(((UmlNodeWrapper) cand).getShapeType()))) {
                        nextMatch = cand;
                        break;
                    }
                }
                return nextMatch != null;
            }

            public Object nextElement() {
                // A match already buffered by an earlier hasMoreElements call is returned without
                // reading the source; otherwise one search runs, and null signals exhaustion
                // instead of an exception.
                if (nextMatch != null || hasMoreElements()) {
                    ClassifierElement tmp = nextMatch;
                    nextMatch = null;
                    return tmp;
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * Every reference on the diagram, unfiltered; each one is wrapped by
     * LinkedElement.wrapReference only as it is read.
     */
    public UMLElementEnumeration allElements() {
        if (getDiagram2() != null) {
            final RwiReferenceEnumeration refEnumeration = getDiagram2().references();
            return new ElementIterator(new Enumeration() {

                public Enumeration source;

                {
                    source = refEnumeration;
                }

                public boolean hasMoreElements() {
                    return source.hasMoreElements();
                }

                public Object nextElement() {
                    Object reference = source.nextElement();
                    return LinkedElement.wrapReference(reference);
                }

            });
        } else {
            String message = "UMLPackageImpl::allElements(): getRwiElement() is not a diagram";
            Diagnostic.trace("UML", message);
        }
        // Reached only for a non-diagram element, since the diagram branch returns above.
        return new ElementIterator(EmptyEnumeration.getInstance());
    }

    /**
     * Yields this package's own elements first, then each subpackage's recursive elements in
     * subpackage order. Example: 2 own elements, subpackage A with 3 and B with none gives the 2,
     * then A's 3, five in all.
     */
    public UMLElementEnumeration allElementsRecursive() {
        return new ElementIterator(
                new Enumeration() {

                    public UmlPackageAdapter pkg;
                    public Enumeration subElements;
                    public Enumeration currentElements;

                    {
                        // Runs at construction, so every subpackage's allElementsRecursive() is
                        // called here, not when elements are read.
                        pkg = UmlPackageAdapter.this;
                        Vector v = new Vector();
                        currentElements = allElements();
                        UMLPackageEnumeration e = pkg.allSubpackages();
                        while (e.hasMoreElements()) {
                            UMLPackage subPkg = e.nextUMLPackage();
                            Enumeration subElements = subPkg.allElementsRecursive();
                            // Empty sub-enumerations are dropped so that nextElement, which
                            // switches to the next one and reads from it at once, never switches
                            // into an empty one.
                            if (subElements.hasMoreElements())
                                v.addElement(subElements);
                        }
                        subElements = v.elements();
                    }

                    // True while the current enumeration has elements or any kept sub-enumeration
                    // remains; since kept ones are non-empty, a remaining one guarantees an
                    // element.
                    public boolean hasMoreElements() {
                        if (currentElements == null)
                            return false;
                        else {
                            boolean result = currentElements.hasMoreElements();
                            if (result)
                                return true;
                            else {
                                result = subElements.hasMoreElements();
                                if (result)
                                    return true;
                                else
                                    return false;
                            }
                        }
                    }

                    public Object nextElement() {
                        if (currentElements != null &&
                                currentElements.hasMoreElements()) {
                            return currentElements.nextElement();
                        } else {
                            if (subElements.hasMoreElements()) {
                                // Switches to the next subpackage's enumeration; the immediate
                                // read succeeds because only non-empty ones were kept. Earlier
                                // enumerations are not revisited.
                                currentElements = (Enumeration) subElements.nextElement();
                                return currentElements.nextElement();
                            } else {
                                return null;
                            }
                        }
                    }

                });
    }

    /**
     * Not recursive: it returns only what subpackages() returns; depth for allElementsRecursive
     * comes from each subpackage calling its own allElementsRecursive.
     */
    public UMLPackageEnumeration allSubpackages() {
        return subpackages();
    }

    /**
     * Same lazy filter as activityDiagrams(), matching shape type "BusinessProcessDiagram".
     */
    public UMLBusinessProcessDiagramEnumeration businessProcessDiagrams() {
        return new BusinessProcessDiagramEnumeration(new TypedElementEnumeration(this,
                getDiagram2().diagramReferences(),
                "BusinessProcessDiagram"));
    }

    /**
     * Checks for a diagram first; a non-diagram element gets a traced message and an empty
     * enumeration instead of a filtered one.
     */
    public UMLClassDiagramEnumeration classDiagrams() {
        if (getDiagram2() == null) {
            String msg = "UMLPackageImpl::getClassDiagrams(): rwiObject is not a diagram";
            Diagnostic.trace("UML", msg);
            return new ClassDiagramEnumeration(EmptyEnumeration.getInstance());
        } else {
            RwiDiagramReferenceEnumeration refEnum = getDiagram2().diagramReferences();
            return new ClassDiagramEnumeration(new TypedElementEnumeration(this,
                    refEnum,
                    "ClassDiagram"));
        }
    }

    /**
     * Same lookahead filter as actors(), but the buffered match must have shape type "Class".
     */
    public UMLClassEnumeration classes() {
        RwiDiagram rwiDiagram = getDiagram2();
        if (rwiDiagram == null) {
            String message = "UMLPackageImpl::getClasses(): getRwiElement() is not a diagram";
            Diagnostic.trace("UML", message);
            return new UMLClassEnumerationImpl(EmptyEnumeration.getInstance());
        }

        rwiDiagram.nodeReferences();

        final RwiNodeReferenceEnumeration refEnumeration = getDiagram2().nodeReferences();
        return new UMLClassEnumerationImpl(new Enumeration() {

            public Enumeration source;
            public ClassifierElement nextMatch;
            public String typeName;


            {
                source = refEnumeration;
                nextMatch = null;
                typeName = "Class";
            }


            public boolean hasMoreElements() {
                while (nextMatch == null && source.hasMoreElements()) {
                    Object next = source.nextElement();
                    ClassifierElement cand = ClassifierElement.fromNode(next);
                    if (cand != null &&
                            (typeName.length() == 0 ||
                                    typeName.equals(((UmlNodeWrapper) cand).getShapeType()))) {
                        nextMatch = cand;
                        break;
                    }
                }
                return nextMatch != null;
            }

            public Object nextElement() {
                if (nextMatch != null || hasMoreElements()) {
                    ClassifierElement tmp = nextMatch;
                    nextMatch = null;
                    return tmp;
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * Matches shape type "ComponentDiagram", built like activityDiagrams().
     */
    public UMLComponentDiagramEnumeration componentDiagrams() {
        return new ComponentDiagramEnumeration(new TypedElementEnumeration(this,
                getDiagram2().diagramReferences(),
                "ComponentDiagram"));
    }

    /**
     * Chooses the wrapper by runtime type: an RwiPackage becomes a PhysicalPackageImpl, and
     * anything else is passed to DiagramImpl.createDiagram2. TypedElementEnumeration and
     * subpackages() both wrap raw Rwi objects through here.
     */
    public static UmlPackageAdapter wrapObject(Object rwiObject) {
        UmlPackageAdapter wrapped;
        if (rwiObject instanceof RwiPackage) {
            wrapped = new PhysicalPackageImpl(rwiObject);
        } else {
            wrapped = DiagramImpl.createDiagram2(rwiObject);
        }
        return wrapped;
    }

    /**
     * Like activities(), but keeps node references whose shape type is "Decision".
     */
    public UMLStateEnumeration decisions() {
        RwiDiagram rwiDiagram = getDiagram2();
        if (rwiDiagram == null) {
            String message = "UMLPackageImpl::decisions(): getRwiElement() is not a diagram";
            Diagnostic.trace("UML", message);
        }

        final RwiNodeReferenceEnumeration refEnumeration = rwiDiagram == null ? null : rwiDiagram.nodeReferences();
        return new NamedStateEnumeration(refEnumeration, "Decision");
    }

    /**
     * Always empty; no Rwi data is read.
     */
    public UMLPackageEnumeration dependencies() {
        return new PackageIterator(EmptyEnumeration.getInstance());
    }

    /**
     * Matches shape type "DeploymentDiagram", built like activityDiagrams().
     */
    public UMLDeploymentDiagramEnumeration deploymentDiagrams() {
        return new DeploymentDiagramEnumeration(new TypedElementEnumeration(this,
                getDiagram2().diagramReferences(),
                "DeploymentDiagram"));
    }


    /**
     * Walks the RwiPackage's own diagrams, not diagram references on a diagram, and compares
     * typeName with display labels rather than shape types: "Class Diagram" keeps a diagram whose
     * "$shapeType" is "ClassDiagram". A null typeName keeps all; an unmapped shape type looks up
     * null and matches no non-null typeName. Matches are wrapped and collected eagerly.
     */
    public UMLDiagramEnumeration diagrams(String typeName) {
        // The labels must exist before the comparison below; a lookup on a null table would throw.
        if (diagramLabels == null)
            initLabels();

        RwiPackage rwiPackage = getRwiPackage();
        Vector v = new Vector();
        // Without a package identity there are no diagrams to walk, and an empty result is
        // returned without tracing.
        if (rwiPackage == null)
            return new DiagramIterator(v.elements());

        final RwiDiagramEnumeration diagrams = rwiPackage.diagrams();

        while (diagrams.hasMoreElements()) {

            RwiPropertyMap diagramProperties = diagrams.nextRwiDiagram();

            String shapeType = diagramProperties.getProperty("$shapeType");

            if (typeName == null || typeName.equals(diagramLabels.get(shapeType))) {

                v.addElement(LinkedElement.wrap(diagramProperties));

            }
        }

        return new DiagramIterator(v.elements());
    }

    /**
     * Reads only the first "$directories" value, so the enumeration holds at most one File; no
     * such property gives an empty enumeration.
     */
    public UMLFileEnumeration directories() {
        Vector v = new Vector();
        RwiPropertyMap rwiElement = (RwiPropertyMap) ((LinkedElement) this).getRwiElement();
        RwiPropertyEnumeration enumeration = rwiElement.properties("$directories");
        if (enumeration.hasMoreElements()) {
            // The File is built from the raw property value, so a relative path stays relative,
            // unlike in getFile().
            RwiProperty property = enumeration.nextRwiProperty();
            v.addElement(new File(property.getValue()));
        }
        return new FileEnumeration(v.elements());
    }

    /**
     * Guarded like classDiagrams(); matches shape type "ERDiagram".
     */
    public UMLEntityRelationshipDiagramEnumeration entityRelationshipDiagrams() {
        if (getDiagram2() == null) {
            String message = "UMLPackageImpl::getERDiagrams(): rwiObject ain't a diagram";
            Diagnostic.trace("UML", message);
            return new EntityRelationshipDiagramEnumeration(EmptyEnumeration.getInstance());
        } else {
            RwiDiagramReferenceEnumeration refEnum = getDiagram2().diagramReferences();
            return new EntityRelationshipDiagramEnumeration(new TypedElementEnumeration(this,
                    refEnum,
                    "ERDiagram"));
        }
    }

    /**
     * Takes the first "$files" value and resolves it against the process working directory via
     * getAbsolutePath; returns null when the property has no values.
     */
    @Override
    public File getFile() {
        File result = null;
        RwiPropertyMap rwiElement = (RwiPropertyMap) ((LinkedElement) this).getRwiElement();
        RwiPropertyEnumeration props = rwiElement.properties("$files");
        if (props.hasMoreElements()) {
            RwiProperty property = props.nextRwiProperty();
            File nested = new File(property.getValue());
            result = new File(nested.getAbsolutePath());
        }
        return result;
    }

    /**
     * Returns "" when there is no RwiPackage or no physical diagram, otherwise the display label
     * of the physical diagram's shape type, e.g. "ClassDiagram" gives "Class Diagram". An unmapped
     * shape type gives null, not "". packages(typeName) compares against this value.
     */
    @Override
    public String getPackageType() {
        String result = "";
        if (getRwiPackage() == null) {
            String msg = "UMLPackage.getPackageType should not be used in older UML programs";
            Diagnostic.trace("UML", msg);
        } else {
            // Only the physical diagram's shape type decides the package type; the package's other
            // diagrams are not consulted.
            RwiPropertyMap diagram = getRwiPackage().getPhysicalDiagram();
            if (diagram == null) {
                result = "";
            } else {
                String shape = diagram.getProperty("$shapeType");
                if (diagramLabels == null) {
                    initLabels();
                }
                result = (String) diagramLabels.get(shape);
            }
        }
        return result;
    }

    /**
     * Wraps the package's physical diagram through DiagramImpl.createDiagram2; getRwiPackage()
     * must be non-null here. selectedElements() goes through this method.
     */
    @Override
    public UMLDiagram getPhysicalDiagram() {
        RwiPropertyMap dgr = getRwiPackage().getPhysicalDiagram();
        return DiagramImpl.createDiagram2(dgr);
    }

    /**
     * The wrapped Rwi element as a diagram, or null for any other element; the diagram-based
     * queries here branch on this null.
     */
    public RwiDiagram getDiagram2() {
        if (((LinkedElement) this).getRwiElement() instanceof RwiDiagram)
            return (RwiDiagram) ((LinkedElement) this).getRwiElement();
        else {
            return null;
        }
    }

    /**
     * Any non-null reference that is not an RwiDiagramReference fails this cast with
     * ClassCastException.
     */
    public RwiDiagramReference getDiagramReference() {
        return (RwiDiagramReference) ((LinkedElement) this).getReference();
    }

    /**
     * Tests the identity object, not the element that getDiagram2() tests, so the two checks are
     * independent of each other.
     */
    public RwiPackage getRwiPackage() {
        if (((LinkedElement) this).getIdentityObject() instanceof RwiPackage)
            return (RwiPackage) ((LinkedElement) this).getIdentityObject();
        else {
            return null;
        }
    }

    /**
     * Guarded like classDiagrams(); matches shape type "InteractionDiagram".
     */
    public UMLInteractionDiagramEnumeration interactionDiagrams() {
        if (getDiagram2() == null) {
            String message = "UMLPackageImpl::getInteractionDiagrams(): rwiObject is not a diagram";
            Diagnostic.trace("UML", message);
            return new InteractionDiagramEnumeration(EmptyEnumeration.getInstance());
        } else {
            RwiDiagramReferenceEnumeration refEnum = getDiagram2().diagramReferences();
            return new InteractionDiagramEnumeration(new TypedElementEnumeration(this,
                    refEnum,
                    "InteractionDiagram"));
        }
    }

    /**
     * Same lookahead filter as actors(), for shape type "Interface".
     */
    public UMLInterfaceEnumeration interfaces() {
        RwiDiagram rwiDiagram = getDiagram2();
        if (rwiDiagram == null) {
            String message = "UMLPackageImpl::getInterfaces(): getRwiElement() is not a diagram";
            Diagnostic.trace("UML", message);
            return new InterfaceEnumeration(EmptyEnumeration.getInstance());
        }

        final RwiNodeReferenceEnumeration refEnumeration = rwiDiagram.nodeReferences();
        return new InterfaceEnumeration(new Enumeration() {

            public Enumeration source;
            public ClassifierElement nextMatch;
            public String typeName;


            {
                source = refEnumeration;
                nextMatch = null;
                typeName = "Interface";
            }


            public boolean hasMoreElements() {
                while (nextMatch == null && source.hasMoreElements()) {
                    Object next = source.nextElement();
                    ClassifierElement cand = ClassifierElement.fromNode(next);
                    if (cand != null &&
                            (typeName.length() == 0 ||
                                    typeName.equals(((UmlNodeWrapper) cand).getShapeType()))) {
                        nextMatch = cand;
                        break;
                    }
                }
                return nextMatch != null;
            }

            public Object nextElement() {
                if (nextMatch != null || hasMoreElements()) {
                    ClassifierElement tmp = nextMatch;
                    nextMatch = null;
                    return tmp;
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * Unlike the classifier filters, every node reference is wrapped with UmlNodeWrapper.wrap and
     * only shape type "Note" matches; typeName is fixed and there is no match-all case.
     */
    public UMLNoteEnumeration notes() {
        RwiDiagram rwiDiagram = getDiagram2();
        if (rwiDiagram == null) {
            String message = "UMLPackageImpl::getNotes(): getRwiElement() is not a diagram";
            Diagnostic.trace("UML", message);
            return new NoteEnumeration(EmptyEnumeration.getInstance());
        }

        final RwiNodeReferenceEnumeration refEnumeration = rwiDiagram.nodeReferences();
        return new NoteEnumeration(new Enumeration() {

            public Enumeration source;
            public UMLNode nextMatch;
            public String typeName;


            {
                source = refEnumeration;
                nextMatch = null;
                typeName = "Note";
            }


            public boolean hasMoreElements() {
                while (nextMatch == null && source.hasMoreElements()) {
                    Object next = source.nextElement();
                    UmlNodeWrapper cand = UmlNodeWrapper.wrap(next);
                    if (typeName.equals(cand.getShapeType())) {
                        nextMatch = cand;
                        break;
                    }
                }
                return nextMatch != null;
            }

            public Object nextElement() {
                // Calling hasMoreElements unconditionally skips nothing: it returns at once when a
                // match is already buffered.
                if (hasMoreElements()) {
                    UMLNode tmp = nextMatch;
                    nextMatch = null;
                    return tmp;
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * Same filter as notes(), for shape type "Object".
     */
    public UMLObjectEnumeration objects() {
        RwiDiagram rwiDiagram = getDiagram2();
        if (rwiDiagram == null) {
            String message = "UMLPackageImpl::getObjectEnumeration(): getRwiElement() is not a diagram";
            Diagnostic.trace("UML", message);
            return new ObjectEnumeration(EmptyEnumeration.getInstance());
        }

        final RwiNodeReferenceEnumeration refEnumeration = rwiDiagram.nodeReferences();
        return new ObjectEnumeration(new Enumeration() {

            public Enumeration source;
            public UMLNode nextMatch;
            public String typeName;


            {
                source = refEnumeration;
                nextMatch = null;
                typeName = "Object";
            }


            public boolean hasMoreElements() {
                while (nextMatch == null && source.hasMoreElements()) {
                    Object next = source.nextElement();
                    UmlNodeWrapper cand = UmlNodeWrapper.wrap(next);
                    if (typeName.equals(cand.getShapeType())) {
                        nextMatch = cand;
                        break;
                    }
                }
                return nextMatch != null;
            }

            public Object nextElement() {
                if (hasMoreElements()) {
                    UMLNode tmp = nextMatch;
                    nextMatch = null;
                    return tmp;
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * Direct subpackages of the RwiPackage identity, wrapped by LinkedElement.wrap and collected
     * eagerly; a non-null typeName keeps only those whose getPackageType() label equals it, e.g.
     * "Class Diagram". A null typeName keeps all.
     */
    public UMLPackageEnumeration packages(String typeName) {
        RwiPackage rwiPackage = getRwiPackage();
        if (rwiPackage == null) {
            return new PackageIterator(EmptyEnumeration.getInstance());
        }
        Vector resultSet = new Vector();
        RwiPackageEnumeration enum2 = rwiPackage.subpackages();
        while (enum2.hasMoreElements()) {
            // The cast requires LinkedElement.wrap to return a UMLPackage for each RwiPackage.
            UMLPackage nextPack = (UMLPackage) LinkedElement.wrap(enum2.nextRwiPackage());
            if (typeName != null && !typeName.equals(nextPack.getPackageType())) {
                continue;
            }
            resultSet.addElement(nextPack);
        }
        return new PackageIterator(resultSet.elements());
    }

    /**
     * Nine shape types with display labels; any other shape type looks up null. It is called only
     * while the table is null, so it is filled once per adapter unless the field is reset.
     */
    private void initLabels() {
        diagramLabels = new Hashtable();
        diagramLabels.put("UseCaseDiagram", "UseCase Diagram");
        diagramLabels.put("CollaborationDiagram", "Collaboration Diagram");
        diagramLabels.put("SequenceDiagram", "Sequence Diagram");
        diagramLabels.put("ClassDiagram", "Class Diagram");
        diagramLabels.put("StateDiagram", "State Diagram");
        diagramLabels.put("ActivityDiagram", "Activity Diagram");
        diagramLabels.put("DeploymentDiagram", "Deployment Diagram");
        diagramLabels.put("ComponentDiagram", "Component Diagram");
        diagramLabels.put("ERDiagram", "ER Diagram");
    }

    /**
     * Only traces a message; nothing is written to fileName.
     */
    public void saveToGIF(String fileName) {
        String msg = "UMLPackage.saveToGif() is deprecated. Use UMLDiagram.saveToGif() instead.";
        Diagnostic.trace("UML", msg);
    }

    /**
     * Delegates to the package's physical diagram, so the selection comes from that diagram, not
     * from the wrapped element.
     */
    public UMLElementEnumeration selectedElements() {
        UmlPackageAdapter adp = this;
        UMLDiagram dgr = adp.getPhysicalDiagram();
        return dgr.selectedElements();
    }

    /**
     * Like activities(), for shape type "SignalReceipt".
     */
    public UMLStateEnumeration signalReceipts() {
        RwiDiagram rwiDiagram = getDiagram2();
        if (rwiDiagram == null) {
            String message = "UMLPackageImpl::signalReceipts(): getRwiElement() is not a diagram";
            Diagnostic.trace("UML", message);
        }

        final RwiNodeReferenceEnumeration refEnumeration = rwiDiagram == null ? null : rwiDiagram.nodeReferences();
        return new NamedStateEnumeration(refEnumeration, "SignalReceipt");
    }

    /**
     * Like activities(), for shape type "SignalSending".
     */
    public UMLStateEnumeration signalSendings() {
        RwiDiagram rwiDiagram = getDiagram2();
        if (rwiDiagram == null) {
            String message = "UMLPackageImpl::signalSendings(): getRwiElement() is not a diagram";
            Diagnostic.trace("UML", message);
        }

        final RwiNodeReferenceEnumeration refEnumeration = rwiDiagram == null ? null : rwiDiagram.nodeReferences();
        return new NamedStateEnumeration(refEnumeration, "SignalSending");
    }

    /**
     * Guarded like classDiagrams(); matches shape type "StateDiagram".
     */
    public UMLStateDiagramEnumeration stateDiagrams() {
        if (getDiagram2() == null) {
            String message = "UMLPackageImpl::getStateDiagrams(): rwiObject ain't a diagram";
            Diagnostic.trace("UML", message);
            return new StateDiagramEnumeration(EmptyEnumeration.getInstance());
        } else {
            RwiDiagramReferenceEnumeration refEnum = getDiagram2().diagramReferences();
            return new StateDiagramEnumeration(new TypedElementEnumeration(this,
                    refEnum,
                    "StateDiagram"));
        }
    }

    /**
     * Starts from the package containing this diagram, not from getRwiPackage(); a non-diagram
     * element, or a diagram with no containing package, yields an empty enumeration. Each
     * subpackage is wrapped by wrapObject and kept only if the wrapper is a UMLPhysicalPackage.
     */
    @Override
    public UMLPackageEnumeration subpackages() {
        // getDiagram2() may be null and casting null is allowed, so the null case is handled next;
        // a non-null diagram must also be an RwiContainer.
        RwiContainer rwiElement = (RwiContainer) getDiagram2();
        RwiPackage myPackage = rwiElement == null ? null : rwiElement.getContainingPackage();
        if (myPackage != null) {
            Vector vec1 = new Vector();
            RwiPackageEnumeration rwiEnum1 = myPackage.subpackages();
            while (rwiEnum1.hasMoreElements()) {
                Object o = rwiEnum1.nextRwiPackage();
                UmlPackageAdapter pkg = UmlPackageAdapter.wrapObject(o);
                if (pkg instanceof UMLPhysicalPackage) {
                    vec1.addElement(pkg);
                }
            }
            return new PackageIterator(vec1.elements());
        } else {
            return new PackageIterator(EmptyEnumeration.getInstance());
        }
    }

    /**
     * Always empty; no Rwi data is read.
     */
    public UMLSwimLaneEnumeration swimLanes() {
        return new SwimLaneEnumerator(EmptyEnumeration.getInstance());
    }

    /**
     * Guarded like classDiagrams(); matches shape type "UseCaseDiagram".
     */
    public UMLUseCaseDiagramEnumeration useCaseDiagrams() {
        if (getDiagram2() == null) {
            String message = "UMLPackageImpl::getUseCaseDiagrams(): rwiObject is not a diagram";
            Diagnostic.trace("UML", message);
            return new UseCaseDiagramEnumeration(EmptyEnumeration.getInstance());
        } else {
            RwiDiagramReferenceEnumeration refEnum = getDiagram2().diagramReferences();
            return new UseCaseDiagramEnumeration(new TypedElementEnumeration(this,
                    refEnum,
                    "UseCaseDiagram"));
        }
    }

    /**
     * Same lookahead filter as actors(), for shape type "UseCase".
     */
    public UMLUseCaseEnumeration useCases() {
        RwiDiagram rwiDiagram = getDiagram2();
        if (rwiDiagram == null) {
            String message = "UMLPackageImpl::getUseCases(): getRwiElement() is not a diagram";
            Diagnostic.trace("UML", message);
            return new UseCaseEnumeration(EmptyEnumeration.getInstance());
        }

        final RwiNodeReferenceEnumeration refEnumeration = rwiDiagram.nodeReferences();
        return new UseCaseEnumeration(new Enumeration() {

            public Enumeration source;
            public ClassifierElement nextMatch;
            public String typeName;


            {
                source = refEnumeration;
                nextMatch = null;
                typeName = "UseCase";
            }


            public boolean hasMoreElements() {
                while (nextMatch == null && source.hasMoreElements()) {
                    Object next = source.nextElement();
                    ClassifierElement cand = ClassifierElement.fromNode(next);
                    if (cand != null &&
                            (typeName.length() == 0 ||
                                    typeName.equals(((UmlNodeWrapper) cand).getShapeType()))) {
                        nextMatch = cand;
                        break;
                    }
                }
                return nextMatch != null;
            }

            public Object nextElement() {
                if (nextMatch != null || hasMoreElements()) {
                    ClassifierElement tmp = nextMatch;
                    nextMatch = null;
                    return tmp;
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * Lookahead filter used by activities(), decisions(), signalReceipts() and signalSendings():
     * it keeps a node reference only when UmlNodeWrapper.wrap gives non-null and the shape type
     * equals kind exactly, and it exposes the match as a UMLState.
     */
    private class NamedStateEnumeration extends StateEnumeration implements UMLStateEnumeration {

        /**
         * Also passed to the superclass; this class iterates this field directly, and null means
         * no elements.
         */
        public RwiReferenceEnumeration references;
        /**
         * Buffered match; non-null means a match is waiting and no further reference is read.
         */
        public UMLState currentState = null;
        public String kind;

        public NamedStateEnumeration(RwiReferenceEnumeration references, String kind) {
            super(references);
            this.references = references;
            this.kind = kind;
        }

        @Override
        public boolean hasMoreElements() {

            while (this.currentState == null && this.references != null && this.references.hasMoreElements()) {

                RwiReference ref = this.references.nextRwiReference();
                // Each reference is wrapped before its shape type is checked; references that wrap
                // to null are skipped.
                UmlNodeWrapper elem1 = UmlNodeWrapper.wrap(ref);
                if (elem1 != null) {

                    String elemkind = elem1.getShapeType();
                    if (elemkind.equals(kind)) {
                        // The cast requires each node wrapper with a matching shape type to be a
                        // UMLState; otherwise it throws ClassCastException.
                        this.currentState = (UMLState) elem1;
                    }

                }

            }

            return this.currentState != null;

        }

        /**
         * Returns null when exhausted instead of throwing; clearing currentState lets the next
         * call resume the search.
         */
        @Override
        public UMLState nextUMLState() {
            UMLState foundState = null;

            if (this.hasMoreElements()) {
                foundState = currentState;
                currentState = null;
            }

            return foundState;
        }

    }

}
