package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiDiagramReference;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiLinkReference;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiMemberReference;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiReferenceEnumeration;
import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.enum_.UMLElementEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLFileEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLLinkEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLNoteLinkEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLPropertyEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLStringEnumeration;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base of the UML view of the model: a UML element standing for an RWI element or for a
 * reference to one on a diagram. Names, properties, files, notes and links are read from the
 * RWI element's properties; the static wrap methods make the UML element for an RWI object.
 */
public abstract class LinkedElement implements UMLElement {
    public Object rwiObject;

    public LinkedElement(Object rwiObject) {
        this.rwiObject = rwiObject;
    }

    /**
     * The UML element for an RWI element or reference, chosen by its kind and shape type; null
     * for null and for objects no UML element stands for.
     */
    public static LinkedElement wrap(Object rwi) {
        if (rwi == null)
            return null;
        if (rwi instanceof RwiLink || rwi instanceof RwiLinkReference)
            return LinkElement.create(rwi);
        if (rwi instanceof RwiPackage || rwi instanceof RwiDiagram || rwi instanceof RwiDiagramReference)
            return UmlPackageAdapter.wrapObject(rwi);
        if (rwi instanceof RwiMember || rwi instanceof RwiMemberReference)
            return new Member(rwi);
        if (rwi instanceof RwiNode || rwi instanceof RwiNodeReference) {
            LinkedElement container = UMLNodeContainer.createNode(rwi);
            return container != null ? container : ClassifierElement.fromNode(rwi);
        }
        return null;
    }

    public static LinkedElement wrapElement(Object rwi) {
        return wrap(rwi);
    }

    public static LinkedElement wrapReference(Object reference) {
        return wrap(reference);
    }

    public static LinkedElement forRwiElement(RwiElement element) {
        return wrap(element);
    }

    public Object getRwiObject() {
        return rwiObject;
    }

    /** The element itself, or the element a reference points to. */
    public RwiElement getRwiElement() {
        if (rwiObject instanceof RwiReference)
            return ((RwiReference) rwiObject).getElement();
        return rwiObject instanceof RwiElement ? (RwiElement) rwiObject : null;
    }

    /** The diagram reference this element stands for, or null for a plain model element. */
    public RwiReference getReference() {
        return rwiObject instanceof RwiReference ? (RwiReference) rwiObject : null;
    }

    public RwiReference getRwiReference() {
        return getReference();
    }

    public RwiNode getRwiNode() {
        RwiElement element = getRwiElement();
        return element instanceof RwiNode ? (RwiNode) element : null;
    }

    /** The property map read: the element, or the reference when the element is gone. */
    public RwiPropertyMap getPropertyMap() {
        RwiElement element = getRwiElement();
        if (element != null)
            return element;
        return rwiObject instanceof RwiPropertyMap ? (RwiPropertyMap) rwiObject : null;
    }

    public Object getIdentityObject() {
        return getRwiElement();
    }

    /** The element's shape type, such as "Class" or "Attribute". */
    public String getKindName() {
        return getProperty(RwiProperty.SHAPE_TYPE);
    }

    /** The shape type of the element, for diagram elements the kind of shape ("State", ...). */
    public String getDiagramType() {
        return getKindName();
    }

    public String getName() {
        return getProperty(RwiProperty.NAME);
    }

    public String getQualifiedName() {
        return getProperty(RwiProperty.FULL_NAME);
    }

    public String getLanguage() {
        return getProperty(RwiProperty.LANGUAGE);
    }

    public String getProperty(String key) {
        RwiPropertyMap map = getPropertyMap();
        return map != null ? map.getProperty(key) : null;
    }

    public boolean hasProperty(String key) {
        RwiPropertyMap map = getPropertyMap();
        return map != null && map.hasProperty(key);
    }

    /** "public", "protected", "private" or "package", as the visibility properties say. */
    public String getVisibility() {
        if (hasProperty(RwiProperty.PUBLIC))
            return "public";
        if (hasProperty(RwiProperty.PROTECTED))
            return "protected";
        if (hasProperty(RwiProperty.PRIVATE))
            return "private";
        return "package";
    }

    public File getFile() {
        String path = getProperty(RwiProperty.FILE);
        return path != null ? new File(path) : null;
    }

    /** The element's files whose names end with the pattern after its last '*'. */
    public UMLFileEnumeration getFiles(String pattern) {
        Vector files = new Vector();
        String suffix = pattern == null ? "" : pattern.substring(pattern.lastIndexOf('*') + 1);
        File file = getFile();
        if (file != null && file.getName().endsWith(suffix))
            files.addElement(file);
        return new FileEnumeration(files.elements());
    }

    /** The documentation tags of the element (properties in the "@" namespace). */
    public UMLPropertyEnumeration docProperties() {
        RwiPropertyMap map = getPropertyMap();
        Vector properties = new Vector();
        if (map != null) {
            for (RwiPropertyEnumeration e = map.properties("@"); e.hasMoreElements();)
                properties.addElement(e.nextRwiProperty());
        }
        return new PropertyEnumeration(properties.elements());
    }

    /** The element's properties whose names start with the given prefix (docProperties: "@"). */
    public UMLPropertyEnumeration properties(String prefix) {
        RwiPropertyMap map = getPropertyMap();
        Vector properties = new Vector();
        if (map != null) {
            for (RwiPropertyEnumeration e = map.properties(prefix); e.hasMoreElements();)
                properties.addElement(e.nextRwiProperty());
        }
        return new PropertyEnumeration(properties.elements());
    }

    /** The lines of the element's documentation comment. */
    public UMLStringEnumeration getNote() {
        Vector lines = new Vector();
        String doc = getProperty(RwiProperty.DOC);
        if (doc != null) {
            for (StringTokenizer st = new StringTokenizer(doc, "\r\n"); st.hasMoreTokens();)
                lines.addElement(st.nextToken());
        }
        return new UMLStringEnumerationImpl(lines.elements());
    }

    /** The targets of the element's hyperlinks that are files, not model elements. */
    public UMLStringEnumeration hyperlinkedFiles() {
        Vector files = new Vector();
        RwiPropertyMap map = getPropertyMap();
        if (map != null) {
            for (RwiPropertyEnumeration e = map.properties(RwiProperty.HYPERLINK); e.hasMoreElements();) {
                String value = e.nextRwiProperty().getValue();
                if (value != null && new File(value).exists())
                    files.addElement(value);
            }
        }
        return new UMLStringEnumerationImpl(files.elements());
    }

    /** The model elements the element is hyperlinked to. */
    public UMLElementEnumeration hyperlinks() {
        Vector targets = new Vector();
        for (RwiLinkEnumeration e = outgoingRwiLinks(); e != null && e.hasMoreElements();) {
            RwiLink link = e.nextRwiLink();
            if (HyperlinkEnumeration.HYPERLINK_KIND.equals(link.getProperty(RwiProperty.SHAPE_TYPE))) {
                LinkedElement target = wrap(link.getDestination());
                if (target != null)
                    targets.addElement(target);
            }
        }
        return new ElementIterator(targets.elements());
    }

    public UMLLinkEnumeration outgoingLinks() {
        return outgoingLinksByKind(null);
    }

    /** The element's outgoing links, only those of the given shape type unless it is null. */
    public UMLLinkEnumeration outgoingLinksByKind(String kind) {
        Vector links = new Vector();
        for (RwiLinkEnumeration e = outgoingRwiLinks(); e != null && e.hasMoreElements();) {
            RwiLink link = e.nextRwiLink();
            if (isOfKind(link, kind)) {
                LinkedElement wrapped = wrap(link);
                if (wrapped != null)
                    links.addElement(wrapped);
            }
        }
        return new EnumerationWrapper(links.elements());
    }

    public UMLLinkEnumeration incomingLinks() {
        return incomingLinksByKind(null);
    }

    /**
     * The links that end at the element: the outgoing links of the elements shown on the
     * element's diagram whose destination is the element, only those of the given shape type
     * unless it is null.
     */
    public UMLLinkEnumeration incomingLinksByKind(String kind) {
        Vector links = new Vector();
        RwiElement element = getRwiElement();
        RwiDiagram diagram = element != null ? RwiModelAccess.getModel().findDiagramFor(element) : null;
        if (diagram != null) {
            for (RwiReferenceEnumeration refs = diagram.references(); refs.hasMoreElements();) {
                RwiElement source = refs.nextRwiReference().getElement();
                if (source == null || source instanceof RwiLink)
                    continue;
                for (RwiLinkEnumeration e = source.outgoingLinks(); e.hasMoreElements();) {
                    RwiLink link = e.nextRwiLink();
                    if (element.equals(link.getDestination())
                            && isOfKind(link, kind)) {
                        LinkedElement wrapped = wrap(link);
                        if (wrapped != null)
                            links.addElement(wrapped);
                    }
                }
            }
        }
        return new EnumerationWrapper(links.elements());
    }

    /** True when kind is null, the link's shape type or its kind (label), e.g. "Generalization". */
    static boolean isOfKind(RwiLink link, String kind) {
        String shape = link.getProperty(RwiProperty.SHAPE_TYPE);
        return kind == null || kind.equals(shape) || shape != null && kind.equals(ElementTypeNames.toLabel(shape));
    }

    /** The links from notes attached to the element. */
    public UMLNoteLinkEnumeration noteLinks() {
        Vector links = new Vector();
        for (java.util.Enumeration e = incomingLinksByKind("NoteLink"); e.hasMoreElements();)
            links.addElement(e.nextElement());
        return new NoteLinkEnumeration(links.elements());
    }

    /** True when the element exists in the model (a reference may point to a deleted one). */
    public boolean isFullDefined() {
        return getRwiElement() != null;
    }

    /** True for model elements, false for elements seen through a diagram reference. */
    public boolean isModelElement() {
        return !(rwiObject instanceof RwiReference);
    }

    public boolean isVisible() {
        RwiReference reference = getReference();
        return reference == null || reference.isVisible();
    }

    public String toLongString() {
        String name = getQualifiedName();
        return name != null ? name : getName();
    }

    public String toShortString() {
        return getName();
    }

    public String toString() {
        return toShortString();
    }

    private RwiLinkEnumeration outgoingRwiLinks() {
        RwiElement element = getRwiElement();
        return element != null ? element.outgoingLinks() : null;
    }
}
