/*
 * Wraps a model node or node reference as a UML classifier, answering member, inheritance,
 * modifier and containment queries from the underlying element's properties, members, subnodes and
 * outgoing links. Direct attributes and operations are filtered lazily from the node's members.
 * allAttributes() and allOperations() chain those with the same call on each generalization
 * target, so inheritance is walked recursively. The static fromNode factory picks a concrete
 * subclass from the $shapeType property, and innerClassifiers() uses it for subnodes. Declared
 * extends and implements types are read once into public caches and reused on later calls.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.uml.UMLClassifier;
import com.cyrenia.openapi.uml.UMLGeneralization;
import com.cyrenia.openapi.uml.UMLNode;
import com.cyrenia.openapi.uml.UMLStateDiagram;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.UmlModelAccess;
import com.cyrenia.openapi.uml.enum_.UMLAssociationEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLAttributeEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLClassifierEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLElementEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLGeneralizationEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLLinkEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLOperationEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLTypeEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.util.Enumeration;
import java.util.Vector;

public class ClassifierElement
    extends GeneralizableNodeWrapper
    implements UMLClassifier
{

    /**
     * Filled on the first extendsTypes() call and not refreshed afterwards, so later $extends
     * changes are not seen unless this field is reset to null. Because it is public, any caller
     * can clear it to force a rebuild.
     */
    public Vector extendsCache = null;
    /**
     * Cache for implementsTypes(), filled and reused the same way as extendsCache.
     */
    public Vector implementsCache = null;

    // member kinds collected by allAttributes() / allOperations()
    public static final int ATTRIBUTES = 1;
    /**
     * Inside the enumerations built by allAttributes() and allOperations(), this selects whether
     * direct members come from attributes() or operations(). It also selects whether each
     * supertype is asked for allAttributes() or allOperations().
     */
    public static final int OPERATIONS = 2;

    public ClassifierElement( Object p_diagramElement )
    {
        super( p_diagramElement );
    }


    //##############################################################################
    // UMLElement Interface
    //##############################################################################

    /**
     * Establishes the relationship between an Element and a Visitor.
     *
     *@param		v	The visitor to initialize.
     */
    public void accept( UMLVisitor v )
    {
        // Double dispatch: hands this wrapper to the visitor's classifier callback.
        v.visitClassifier( this );
    }

    //##############################################################################
    // UMLClassifier Interface
    //##############################################################################

    /**
     * Returns all inherited and uninherited attributes of this classifier.
     *<P>
     * @return<P>
     *		<TABLE WIDTH="100%">
     *		<TR>
     *		<TD WIDTH="70"><B><I>Result</I></B></TD>
     *		<TD>UMLAttributeEnumeration object</TD>
     *		</TR>
     *		</TABLE>
     */
    public
    UMLAttributeEnumeration allAttributes()
    {
        // The anonymous enumeration gathers all its sources in its instance initializer. Each
        // supertype's allAttributes() builds its own enumeration the same way, so the whole
        // generalization tree is walked when this method is called, while the member lists
        // themselves are still consumed lazily.
        return new AttributeEnumeration(
            new Enumeration()
            {

                // Ordered list of enumerations to drain: this classifier's own attributes first,
                // then one entry per supertype whose allAttributes() was non-empty at
                // construction.
                Vector sources = new Vector();
                UMLClassifier classifier;
                Enumeration current;
                Enumeration sourceIterator;

                {
                    final int kind = ATTRIBUTES;
                    classifier = ClassifierElement.this;
                    Object attrs =
                        kind == ATTRIBUTES
                            ? (Object)classifier.attributes()
                            : (Object)classifier.operations();
                    // Own attributes are queued even when empty, so sources always has at least
                    // one element and the nextElement() call that seeds current cannot fail.
                    sources.addElement( attrs );
                    UMLGeneralizationEnumeration generalizations = classifier.generalizations();
                    // An attribute reachable through two generalization paths is yielded once per
                    // path; nothing removes duplicates.
                    while ( generalizations.hasMoreElements() ) {
                        UMLGeneralization generalization
                            = generalizations.nextUMLGeneralization();

                        UMLClassifier classifier1 = (UMLClassifier) generalization.getLinkDestination();
                        // Only a generalization whose destination is this same classifier, or a
                        // null destination, is excluded; either case contributes an empty
                        // enumeration, which the check below then drops.
                        if ( classifier1 != null && !classifier1.equals( classifier ) ) {
                            attrs = kind == ATTRIBUTES
                                            ? (Object)classifier1.allAttributes()
                                            : (Object)classifier1.allOperations();
                        }
                        else {
                            attrs = new ERAttributeEnumerationBase( EmptyEnumeration.getInstance() );
                        }
                        // Only non-empty sources are queued, which is what lets hasMoreElements()
                        // report true right after switching source without peeking. Example: empty
                        // own attributes and a base class with two attributes give sources [own,
                        // base]. The first hasMoreElements() finds own exhausted, moves to base
                        // and returns true.
                        if ( ((UMLElementEnumeration)attrs).hasMoreElements() ) {
                            sources.addElement( attrs );
                        }
                    }

                    sourceIterator = sources.elements();
                    current = (Enumeration)sourceIterator.nextElement();
                }

                public boolean hasMoreElements()
                {
                    // Advances at most one source per call. This is correct because every queued
                    // source after the first was non-empty when queued.
                    if ( current.hasMoreElements() ) return true;
                    if ( sourceIterator.hasMoreElements() ) {
                        current = (Enumeration)sourceIterator.nextElement();
                        return true;
                    }
                    return false;
                }

                public Object nextElement()
                {
                    // Must follow a true hasMoreElements(), since only that call moves current
                    // onto the next source. At a source boundary, calling nextElement() alone
                    // delegates to the exhausted source.
                    return current.nextElement();
                }
            }

            );
    }

    public
    UMLOperationEnumeration allOperations()
    {
        // Same construction as allAttributes() with the kind fixed to OPERATIONS: own operations
        // first, then each supertype's allOperations() when non-empty, drained in that order.
        return new OperationEnumeration(
            new Enumeration()
            {

                Vector sources = new Vector();
                UMLClassifier classifier;
                Enumeration current;
                Enumeration sourceIterator;

                {
                    final int kind = OPERATIONS;
                    classifier = ClassifierElement.this;
                    Object attrs =
                        kind == ATTRIBUTES
                            ? (Object)classifier.attributes()
                            : (Object)classifier.operations();
                    sources.addElement( attrs );
                    UMLGeneralizationEnumeration generalizations = classifier.generalizations();
                    while ( generalizations.hasMoreElements() ) {
                        UMLGeneralization generalization
                            = generalizations.nextUMLGeneralization();

                        UMLClassifier classifier1 = (UMLClassifier) generalization.getLinkDestination();
                        if ( classifier1 != null && !classifier1.equals( classifier ) ) {
                            attrs = kind == ATTRIBUTES
                                            ? (Object)classifier1.allAttributes()
                                            : (Object)classifier1.allOperations();
                        }
                        else {
                            attrs = new ERAttributeEnumerationBase( EmptyEnumeration.getInstance() );
                        }
                        if ( ((UMLElementEnumeration)attrs).hasMoreElements() ) {
                            sources.addElement( attrs );
                        }
                    }

                    sourceIterator = sources.elements();
                    current = (Enumeration)sourceIterator.nextElement();
                }

                public boolean hasMoreElements()
                {
                    if ( current.hasMoreElements() ) return true;
                    if ( sourceIterator.hasMoreElements() ) {
                        current = (Enumeration)sourceIterator.nextElement();
                        return true;
                    }
                    return false;
                }

                public Object nextElement()
                {
                    return current.nextElement();
                }
            }

            );
    }

    /**
     * Returns all the outgoing associations from the model element.
     *
     *  <P>
     * @return <P><TABLE WIDTH="100%">
     *		<TR>
     *		<TD WIDTH="70"><B><I>Result</I></B></TD>
     *		<TD>UMLAssociationEnumeration object</TD>
     *		</TR>
     *		</TABLE>
     */
    public
    UMLAssociationEnumeration associations()
    {
        // Associations are the outgoing links of kind Association, wrapped as association objects.
        UMLLinkEnumeration ule = outgoingLinksByKind("Association");
        return new AssociationEnumeration(ule);
    }

    /**
     * Returns all the direct attributes of this classifier.
     *<P>
     * @return<P>
     *		<TABLE WIDTH="100%">
     *		<TR>
     *		<TD WIDTH="70"><B><I>Result</I></B></TD>
     *		<TD>UMLAttributeEnumeration object</TD>
     *		</TR>
     *		</TABLE>
     */
    public UMLAttributeEnumeration attributes()
    {
        Enumeration members = null;
        // A node reference takes precedence and its member references are enumerated. The plain
        // node's members are used only when there is no node reference, and with neither an empty
        // enumeration is returned.
        if ( getRwiNodeReference() != null )
            members = getRwiNodeReference().memberReferences();
        else if ( getRwiNode() != null )
            members = getRwiNode().members();

        if ( members == null )
            return new AttributeEnumeration( EmptyEnumeration.getInstance() );

        final Enumeration ent = members;

        return new AttributeEnumeration
        (
            new Enumeration()
            {

                // One-element lookahead: holds the next matching member found by hasMoreElements()
                // until nextElement() hands it out, so repeated hasMoreElements() calls consume
                // nothing extra.
                Member next = null;
                Enumeration    remaining;
                String kindName = "Attribute";

                {
                    this.remaining = ent;
                }

                public boolean hasMoreElements()
                {
                    while ( next == null && remaining.hasMoreElements() ) {
                        Object elem = remaining.nextElement();
                        RwiPropertyMap el = null;
                        // Members may be elements or references. References are resolved to their
                        // element only for the property check, while Member.create still receives
                        // the original object.
                        if ( elem instanceof RwiElement ) {
                            el = (RwiElement) elem;
                        } else {
                            el = ((RwiReference) elem).getElement();
                        }
                        // Link-attribute members, marked by a $memberLink property, are skipped
                        // unless the global model setting includes them. The setting is read again
                        // for each member.
                        if ( UmlModelAccess.getModel().isIncludeLinkAttribute() || !el.hasProperty( "$memberLink" ) ) {
                            Member member
                                = Member.create( elem );
                            // An empty kindName would accept every member. Here it is Attribute,
                            // so members of other kinds, such as operations, are passed over.
                            if ( kindName.length() == 0 ||
                                    ((LinkedElement) member).getKindName() == kindName ) {
                                next = member;
                                break;
                            }
                        }
                    }
                    return next != null;
                }

                public Object nextElement()
                {
                    // When exhausted this returns null rather than throwing
                    // NoSuchElementException, so callers looping on nextElement() alone must test
                    // for null.
                    if ( next == null && !hasMoreElements() )
                        return null;
                    Object o = next;
                    next = null;
                    return o;
                }
            }
        );
    }

    /** The node reference this classifier stands for, or null for a plain node. */
    public RwiNodeReference getRwiNodeReference()
    {
        RwiReference reference = getRwiReference();
        // Any other kind of reference, or none, yields null, which attributes() and operations()
        // take as the cue to fall back to getRwiNode().
        return reference instanceof RwiNodeReference ? (RwiNodeReference) reference : null;
    }

    public static ClassifierElement fromNode(Object node)
    {
        // Starts empty so that an argument that is neither a node nor a node reference falls
        // through to the generic ClassifierElement below.
        String type = "";
        RwiPropertyMap map = null;
        if (node instanceof RwiNode) {
            map = (RwiNode)node;
            type = map.getProperty("$shapeType");
        } else if (node instanceof RwiNodeReference) {
            RwiNode nref = ((RwiNodeReference) node).getNode();
            // A reference with no resolvable node still gets a generic wrapper rather than null.
            if (nref == null)
                return new ClassifierElement(node);
            else
                map = nref;
            type = map.getProperty("$shapeType");
        }
        // With no shape type the concrete kind cannot be chosen, so a generic wrapper is returned,
        // with a trace line when UML tracing is on.
        if(type.length() == 0) {
            if ( Diagnostic.isTraceEnabled("UML") ) {
                Diagnostic.trace("UML", "UMLClassifier: can not get shape type for rwiNode");
            }
            return new ClassifierElement(node);
        }
        if (type.equals("Actor"))
            return new ActorElement( node );
        if (type.equals("Class")) {
            // A Class shape carrying an $interface property becomes an InterfaceElement built with
            // false, while an Interface shape passes true.
            if ( map.hasProperty( "$interface" ) )
                return new InterfaceElement( node, false );
            else
                return new ClassElement( node );
        }
        if (type.equals("Interface"))
            return new InterfaceElement( node, true );
        if (type.equals("UseCase"))
            return new UseCaseElement( node );
        if (type.equals("BusinessWorker"))
            return new BusinessWorkerElement( node );
        if (type.equals("BusinessEntity"))
            return new BusinessEntityElement( node );
        if (type.equals("erEntity"))
            return new EREntityElement( node );
        // Unrecognised shape types give null, not a generic wrapper, so callers such as
        // innerClassifiers() must check for it.
        return null;
    }

    /**
     * Returns declared extends types.
     *<P>
     * @return<P>
     *		<TABLE WIDTH="100%">
     *		<TR>
     *		<TD WIDTH="70"><B><I>Result</I></B></TD>
     *		<TD>UMLTypeEnumeration object</TD>
     *		</TR>
     *		</TABLE>
     */
    public UMLTypeEnumeration extendsTypes()
    {
        // Each $extends property becomes a TypeReference built from the property value and its
        // $referencedElement subproperty, kept in property order.
        if ( extendsCache == null ) {
            extendsCache = new Vector();
            RwiPropertyEnumeration propertyEnumeration =
                ((RwiPropertyMap) getRwiElement()).properties("$extends");
            while( propertyEnumeration.hasMoreElements() ) {
                RwiProperty rwiProperty = propertyEnumeration.nextRwiProperty();
                String language = rwiProperty.getSubproperties().getProperty("$referencedElement");
                extendsCache.addElement( new TypeReference( rwiProperty.getValue(), language ) );
            }
        }
        // Each call returns a fresh enumeration over the cached vector, so several callers can
        // iterate independently.
        return new TypeEnumeration( extendsCache.elements() );
    }

    /**
     * Returns a containing node for this classifier. If the classifier is
     *  top-level, this is a package. Otherwise, it can be another classifier.
     *<P>
     * @return <P>
     *	<TABLE WIDTH="100%">
     *	<TR>
     *	<TD WIDTH="70"><B><I>Result</I></B></TD>
     *	<TD>Containing node.</TD>
     *	</TR>
     *	</TABLE>
     */
    public UMLNode getContainingNode()
    {
        // The container node is passed through UmlNodeWrapper.wrap and cast to UMLNode, so the
        // result may be a package or another classifier wrapper.
        UmlNodeWrapper parent = UmlNodeWrapper.wrap( getRwiNode().getContainingNode() );
        return (UMLNode) parent;
    }

    public String getQualifiedName()
    {
        // Read directly from the node's $fullName property, not assembled from containing nodes.
        return ((RwiPropertyMap)getRwiNode()).getProperty("$fullName");
    }

    public UMLStateDiagram getStateDiagram()
    {
        if ( Diagnostic.isTraceEnabled("UML") ) {
            Diagnostic.trace("UML", "UMLClassifier.getStateDiagram() is not implemented yet.");
        }
        return null;
    }

    public String getUCL()
    {
        if ( Diagnostic.isTraceEnabled("UML") ) {
            Diagnostic.trace("UML", "UMLClassifier.getUCL() is deprecated and not implemented.");
        }
        return "";
    }

    //##############################################################################
    //Other methods
    //##############################################################################

    /**
     * Returns declared implements types.
     *<P>
     * @return<P>
     *		<TABLE WIDTH="100%">
     *		<TR>
     *		<TD WIDTH="70"><B><I>Result</I></B></TD>
     *		<TD>UMLTypeEnumeration object</TD>
     *		</TR>
     *		</TABLE>
     */
    public UMLTypeEnumeration implementsTypes()
    {
        // Mirrors extendsTypes() for $implements properties, using its own cache.
        if ( implementsCache == null ) {
            implementsCache = new Vector();
            RwiPropertyEnumeration propertyEnumeration =
                ((RwiPropertyMap) getRwiElement()).properties("$implements");
            while( propertyEnumeration.hasMoreElements() ) {
                RwiProperty rwiProperty = propertyEnumeration.nextRwiProperty();
                String language = rwiProperty.getSubproperties().getProperty("$referencedElement");
                implementsCache.addElement( new TypeReference( rwiProperty.getValue(), language ) );
            }
        }
        return new TypeEnumeration( implementsCache.elements() );
    }

    /**
     * Returns all classifiers defined in this one.
     *<P>
     * @return<P>
     *		<TABLE WIDTH="100%">
     *		<TR>
     *		<TD WIDTH="70"><B><I>Result</I></B></TD>
     *		<TD>Returns all of the defined classifiers within this one.</TD>
     *		</TR>
     *		</TABLE>
     */
    public UMLClassifierEnumeration innerClassifiers()
    {
        Vector vector = new Vector();
        // Only direct subnodes are examined. Classifiers nested deeper are reached by calling
        // innerClassifiers() on the returned ones.
        RwiNodeEnumeration rwiNodeEnumeration = getRwiNode().subnodes();
        while(rwiNodeEnumeration.hasMoreElements()) {
            // fromNode can return null for unknown shapes; such subnodes are left out of the
            // result.
            UMLClassifier umlClassifier = fromNode(rwiNodeEnumeration.nextRwiNode());
            if (umlClassifier != null)
                vector.addElement(umlClassifier);
        }
        // The result is a snapshot taken at call time; later subnode changes are not reflected in
        // it.
        return new ClassifierIterator(vector.elements());
    }

    /**
     * @return		<TABLE WIDTH="100%">
     *		<TR>
     *		<TD WIDTH="70"><B><I>Result</I></B></TD>
     *		<TD>True if classifier is abstract.</TD>
     *		</TR>
     *		</TABLE>
     */
    public boolean isAbstract()
    {
        // Modifiers are encoded by the mere presence of a property, and its value is ignored. When
        // getRwiNode() is null, this and the other modifier tests answer false.
        if ( getRwiNode() != null )
            return ((RwiPropertyMap) getRwiNode()).hasProperty( "$abstract" );
        return false;
    }

    /**
     * @return		<TABLE WIDTH="100%">
     *		<TR>
     *		<TD WIDTH="70"><B><I>Result</I></B></TD>
     *		<TD>True if classifier is final.</TD>
     *		</TR>
     *		</TABLE>
     */
    public boolean isFinal()
    {
        if ( getRwiNode() != null )
            return ((RwiPropertyMap) getRwiNode()).hasProperty( "$final" );
        return false;
    }

    /**
     * Returns true if containng node for this classifier is another classifier.
     * @return <P<TABLE WIDTH="100%"><TR><TD WIDTH="70"><B><I>Result</I></B></TD>
     * <TD>The containing node for this classifier is another classifier, otherwise
     * returns false.</TD></TR></TABLE>
     */
    public boolean isInner()
    {
        // Depends on getContainingNode(): a container that wraps to a classifier gives true, while
        // a package container gives false.
        UMLNode node = getContainingNode();
        return node instanceof UMLClassifier;
    }

    public
    boolean isInstanceOf( String classifierName )
    {
        boolean result = false;
        // The name is resolved in this classifier's own language; an unknown name, or a node that
        // is not a classifier, gives false.
        UMLNode rsg = ModelLookup.findUmlNode( getLanguage(), classifierName );
        if ( rsg != null ) {
            if ( rsg instanceof UMLClassifier ) {
                UMLClassifier gc = (UMLClassifier) rsg;
                // True only when some generalization from allGeneralizations() has the looked-up
                // node as its supertype, so a classifier is not an instance of its own name.
                UMLGeneralizationEnumeration ge = allGeneralizations();
                while ( ge.hasMoreElements() ) {
                    UMLGeneralization g = ge.nextUMLGeneralization();
                    if ( rsg.equals( g.getSupertype() ) ) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * @return		<TABLE WIDTH="100%">
     *		<TR>
     *		<TD WIDTH="70"><B><I>Result</I></B></TD>
     *		<TD>True if classifier is private.</TD>
     *		</TR>
     *		</TABLE>
     */
    public
    boolean isPrivate()
    {
        if ( getRwiNode() != null )
            return ((RwiPropertyMap) getRwiNode()).hasProperty( "$private" );
        return false;
    }

    /**
     * @return		<TABLE WIDTH="100%">
     *		<TR>
     *		<TD WIDTH="70"><B><I>Result</I></B></TD>
     *		<TD>True if classifier is protected.</TD>
     *		</TR>
     *		</TABLE>
     */
    public boolean isProtected()
    {
        if ( getRwiNode() != null )
            return ((RwiPropertyMap) getRwiNode()).hasProperty( "$protected" );
        return false;
    }

    /**
     * @return		<TABLE WIDTH="100%">
     *		<TR>
     *		<TD WIDTH="70"><B><I>Result</I></B></TD>
     *		<TD>True if classifier is public.</TD>
     *		</TR>
     *		</TABLE>
     */
    public
    boolean isPublic()
    {
        if ( getRwiNode() != null )
            return ((RwiPropertyMap) getRwiNode()).hasProperty( "$public" );
        return false;
    }

    /**
     * @return		<TABLE WIDTH="100%">
     *		<TR>
     *		<TD WIDTH="70"><B><I>Result</I></B></TD>
     *		<TD>True if classifier is static.</TD>
     *		</TR>
     *		</TABLE>
     */
    public boolean isStatic()
    {
        if ( getRwiNode() != null )
            return ((RwiPropertyMap) getRwiNode()).hasProperty( "$static" );
        return false;
    }

    /**
     * Returns all the direct operations of this classifier.
     *<P>
     * @return<P>
     *		<TABLE WIDTH="100%">
     *		<TR>
     *		<TD WIDTH="70"><B><I>Result</I></B></TD>
     *		<TD>UMLOperationEnumeration object</TD>
     *		</TR>
     *		</TABLE>
     */
    public
    UMLOperationEnumeration operations()
    {
        Enumeration members = null;
        // Same source selection, lookahead and $memberLink filtering as attributes(), with the
        // kind filter set to Operation.
        if ( getRwiNodeReference() != null )
            members = getRwiNodeReference().memberReferences();
        else if ( getRwiNode() != null )
            members = getRwiNode().members();
        if ( members == null )
            return new OperationEnumeration( EmptyEnumeration.getInstance() );

        final Enumeration ent = members;
        return new OperationEnumeration(
            new Enumeration() {
                Member next;
                Enumeration remaining;
                String kindName = "Operation";

                {
                    this.remaining = ent;
                    next = null;
                }

                public boolean hasMoreElements()
                {
                    while ( next == null && remaining.hasMoreElements() ) {
                        Object elem = remaining.nextElement();
                        RwiPropertyMap el = null;
                        if ( elem instanceof RwiElement ) {
                            el = (RwiElement) elem;
                        } else {
                            el = ((RwiReference) elem).getElement();
                        }
                        if ( UmlModelAccess.getModel().isIncludeLinkAttribute() || !el.hasProperty( "$memberLink" ) ) {
                            Member member = Member.create( elem );
                            if ( kindName.length() == 0 ||
                                    ((LinkedElement) member).getKindName() == kindName ) {
                                next = member;
                                break;
                            }
                        }
                    }
                    return next != null;
                }

                public Object nextElement() {
                    // Returns null when exhausted instead of throwing, as in attributes().
                    if ( next == null && !hasMoreElements() )
                        return null;
                    Object o = next;
                    next = null;
                    return o;
                }

            }

        );

    }

    /**
     * @return		full name
     */
    public String toLongString()
    {
        // The long form is the qualified name taken from $fullName.
        return getQualifiedName();
    }

}
