/*
 * A SAX handler that builds an XmiModel from XMI. startElement sorts each tag, in a fixed order of
 * checks on its name and attributes, into an element, value, idref, extension, tagged-value or
 * plain text-bearing tag. Three stacks track the open tags, the open model elements and what each
 * tag created, and endElement pops them together. Nesting without an href is first stored as a
 * ContainLink, which flushPending turns into a contained child once more content arrives on the
 * element. Idrefs to ids not yet seen are queued in pairs and resolved at endDocument, which then
 * adds the href targets collected in connectElement to the model.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XmiHandler extends HandlerBase {
    public XmiModel model;

    /**
     * Names of the open tags; pushed last in startElement, so during a handler isInside tests the
     * enclosing tag rather than the current one.
     */
    public Stack tagStack;

    /**
     * Open model elements; the top is the element that attributes, values and links are attached
     * to.
     */
    public Stack elementStack;

    /**
     * What each open tag produced (element, extension, value, link, tag group or plain tag name);
     * its top decides where nested content goes, and endElement pops elementStack only when the
     * popped entry is a model element.
     */
    public Stack contextStack;

    /**
     * Maps xmi.id values to their elements, filled by handleElement and read when resolving
     * idrefs.
     */
    public Hashtable idMap;

    /**
     * Maps a nested element to the element it was nested in, recorded by addDeferredLink and read
     * by handleIdRef.
     */
    public Hashtable owners;

    public Hashtable uuidMap;

    /**
     * Alternating entries: a link created without a target, then the idref string it waits for.
     */
    public Vector deferredRefs;

    /**
     * Distinct href target elements from connectElement, added to the model by flushDeferred.
     */
    public Vector pendingRefs;

    /**
     * At level 1, error and fatalError rethrow the parse exception; at any other level they do
     * not.
     */
    public int errorLevel;

    public boolean lenient = true;

    /**
     * True while a plain tag has opened and no non-blank text has arrived for it yet.
     */
    public boolean textPending = false;

    /**
     * Tag set name from the last ixafs tag's n attribute, used for the ixaftv values that follow.
     */
    public String tagName;

    /**
     * Every model object this handler creates is made by this factory.
     */
    public XmiElementFactory factory = XmiFactoryRegistry.getFactory();

    public XmiHandler(XmiModel model, int errorLevel) {
        super();
        this.model = model;
        this.errorLevel = errorLevel;
        tagStack = new Stack();
        elementStack = new Stack();
        contextStack = new Stack();
        idMap = new Hashtable();
        owners = new Hashtable();
        uuidMap = new Hashtable();
        deferredRefs = new Vector();
        pendingRefs = new Vector();
    }

    /**
     * Turns every ContainLink on the current element into a XmiElementItem, so a deferred link becomes
     * a contained child once more content arrives.
     */
    private void flushPending() {
        if (!elementStack.isEmpty()) {
            XmiModelElement current = (XmiModelElement) elementStack.peek();
            // Iterates over a copy because links are removed from the element inside the loop.
            Vector temp = (Vector) current.getLinks().clone();
            for (int index = 0; index < temp.size(); index++) {
                if (temp.elementAt(index) instanceof ContainLink) {
                    ContainLink assoc = (ContainLink) temp.elementAt(index);
                    try {
                        current.removeLink(assoc);
                        XmiElementItem newChild = factory.createChild(assoc.getTypeName(), assoc.getElement());
                        newChild.setOwner(model);
                        current.addProperty((Property) newChild);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        String value = "";
        // SAX may split one text run over several calls; addAttribute joins the pieces.
        for (int index = start; index < start + length; index++) {
            value += ch[index];
        }
        // White space between child elements is not a value (a validating parser reports it as
        // ignorable white space).
        if (!tagStack.isEmpty() && value.trim().length() > 0) {
            // Any real text means the open tag is not empty, so endElement must not add an empty
            // attribute.
            textPending = false;
            String tagName = (String) tagStack.peek();
            if (tagName.equals("XMI.exporter")) {
                model.setVendor(value);
            } else if (tagName.equals("XMI.exporterVersion")) {
                model.setVendorVersion(value);
            } else {
                addAttribute(tagName, value);
            }
        }
    }

    public void endDocument() throws SAXException {
        // Forward idrefs are resolved before the collected href targets are added to the model.
        resolveReferences();
        flushDeferred();
    }

    public void endElement(String name) throws SAXException {
        tagStack.pop();
        if (!contextStack.isEmpty()) {
            if (contextStack.pop() instanceof XmiModelElement) {
                elementStack.pop();
            }
        }
        // A plain tag that got no text still records an attribute, with an empty value; for
        // example an empty name tag gives a name attribute of "".
        if (textPending) {
            addAttribute(name, "");
            textPending = false;
        }
    }

    public void error(SAXParseException exception) throws SAXException {
        exception.printStackTrace();
        if (errorLevel == 1) {
            throw exception;
        }
    }

    /**
     * Unlike error, a fatal error is not printed.
     */
    public void fatalError(SAXParseException exception) throws SAXException {
        if (errorLevel == 1) {
            throw exception;
        }
    }

    /**
     * Called only after isKnownElement has found the element by uuid, so the lookup here repeats
     * it and is not null; an href proxy is returned without taking the model as owner.
     */
    private XmiModelElement findElement(AttributeList atts) {
        String uuid = atts.getValue("xmi.uuid");
        XmiModelElement element = null;
        if (uuidMap != null) {
            element = (XmiModelElement) uuidMap.get(uuid);
        }
        if (element == null && model != null) {
            element = model.findElement(uuid);
        }
        if (atts.getValue("href") != null) {
            return element;
        }
        element.setOwner(model);
        return element;
    }

    /**
     * The "IXAF TVS" extender is only marked as a context string; any other extender becomes an
     * XmiExtension on the current element.
     */
    private void handleExtender(AttributeList atts) {
        String extender = atts.getValue("xmi.extender");
        // The extension is still pushed on contextStack in both branches so endElement has an
        // entry to pop.
        if (extender != null && extender.equals("IXAF TVS")) {
            contextStack.push("XMI.extension");
        } else {
            XmiExtension xmiExt = factory.createExtension();
            xmiExt.setName(atts.getValue("xmi.extender"));
            xmiExt.setTitle(atts.getValue("xmi.extenderID"));
            if (!elementStack.isEmpty()) {
                XmiModelElement current = (XmiModelElement) elementStack.peek();
                current.addExtension(xmiExt);
            }
            contextStack.push(xmiExt);
        }
    }

    /**
     * Contained parent gets a ReferenceLink, any other descendant a ContainerLink; otherwise the link is
     * deferred as a ContainLink.
     */
    public void connectElement(String refType, XmiModelElement source, XmiModelElement parent) {
        if (parent.getContainedObjects().contains(source)) {
            ReferenceLink child = factory.createReference(refType, parent);
            child.setOwner(model);
            source.addProperty((Property) child);
            // Each parent is queued once, however many sources connect to it.
            if (!pendingRefs.contains(parent)) {
                pendingRefs.addElement(parent);
            }
        } else if (isAncestor(parent, source)) {
            ContainerLink dependency = factory.createDependency(refType, parent);
            dependency.setOwner(model);
            source.addLink((ElementLink) dependency);
            if (!pendingRefs.contains(parent)) {
                pendingRefs.addElement(parent);
            }
        } else {
            addDeferredLink(refType, source, parent);
        }
    }

    private void flushDeferred() {
        for (int index = 0; index < pendingRefs.size(); index++) {
            model.addElement((XmiModelElement) pendingRefs.elementAt(index));
        }
    }

    private void handleTagged(String name, AttributeList atts) {
        Vector values;
        // Attribute names and values are flattened in pairs, so two attributes give name0, value0,
        // name1, value1.
        if (atts.getLength() == 0) {
            values = new Vector(1);
        } else {
            values = new Vector(atts.getLength());
        }
        for (int index = 0; index < atts.getLength(); index++) {
            values.addElement(atts.getName(index));
            values.addElement(atts.getValue(index));
        }

        XmiElementGroup entry = factory.createTaggedValue(name, values);
        if (contextStack.peek() instanceof XmiElementGroup) {
            ((XmiElementGroup) contextStack.peek()).addMember(entry);
        } else if (contextStack.peek() instanceof XmiExtension) {
            ((XmiExtension) contextStack.peek()).addChild(entry);
        }
        // Pushed so that tags nested inside become members of this group.
        contextStack.push(entry);

    }

    /**
     * Depth-first search through contained objects; true when the descendant is anywhere below the
     * parent, not only a direct child.
     */
    private boolean isAncestor(XmiModelElement parent, XmiModelElement descendant) {
        Vector children = parent.getContainedObjects();
        if (children.contains(descendant)) {
            return true;
        } else {
            for (int index = 0; index < children.size(); index++) {
                if (isAncestor((XmiModelElement) children.elementAt(index), descendant)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests only the innermost open tag, not any outer ones.
     */
    public boolean isInside(String name) {
        if (tagStack.isEmpty()) {
            return false;
        }
        return tagStack.peek().equals(name);
    }

    public void addAttribute(String name, String value) {
        // flush pending child
        flushPending();
        // XMI.extension text is not stored as an attribute.
        if (!elementStack.isEmpty() && !name.equals("XMI.extension")) {
            LabeledItem attribute = factory.createAttribute(name, value);
            TypedElement lastEntry = null;
            Vector children = ((XmiModelElement) elementStack.peek()).getProperties();
            if (!children.isEmpty()) {
                lastEntry = (Property) children.lastElement();
            }
            // Text for the same attribute type as the last property is appended to it, so pieces
            // "ab" and "c" give one label "abc" instead of two attributes.
            if (lastEntry instanceof LabeledItem && lastEntry.getTypeName().equals(attribute.getTypeName())) {
                String old = new String(((LabeledItem) lastEntry).getLabel());
                ((LabeledItem) lastEntry).setLabel(old + attribute.getLabel());
            } else {
                attribute.setOwner(model);
                ((XmiModelElement) elementStack.peek()).addProperty((Property) attribute);
            }
        }
    }

    /**
     * The ContainLink is turned into a contained child by flushPending when the source next
     * receives an attribute, value or reference.
     */
    public void addDeferredLink(String refType, XmiModelElement source, XmiModelElement parent) {
        ContainLink association = factory.createAssociation(refType, parent);
        association.setOwner(model);
        source.addLink(association);
        // Recorded so handleIdRef can spot an idref that points back at the enclosing element.
        owners.put(parent, source);
    }

    public void handleValue(String name, AttributeList atts) {
        // flush pending child
        flushPending();
        if (!elementStack.isEmpty()) {
            EnumProperty aValue = factory.createValue(name, atts.getValue("xmi.value"));
            aValue.setOwner(model);
            ((XmiModelElement) elementStack.peek()).addProperty((Property) aValue);
            contextStack.push(aValue);
        }
    }

    private void resolveReferences() {
        // Steps over link/id pairs; with four entries it visits indices 0 and 2.
        for (int index = 0; index < deferredRefs.size() - 1; index += 2) {
            ElementLink dependency = (ContainerLink) deferredRefs.elementAt(index);
            String idRef = (String) deferredRefs.elementAt(index + 1);
            if (idMap.get(idRef) == null && lenient) {
            }
            dependency.setElement((XmiModelElement) idMap.get(idRef));
        }
    }

    public void handleElement(String name, AttributeList atts) {
        XmiModelElement refElement = null;
        // An element already known by uuid is reused rather than created again.
        if (isKnownElement(atts)) {
            refElement = findElement(atts);
        } else {
            refElement = factory.createElement(name);
            refElement.setUuid(atts.getValue("xmi.uuid"));
            refElement.setId(atts.getValue("href"));
            refElement.setOwner(model);
            // An element with an href becomes a proxy.
            if (atts.getValue("href") != null) {
                refElement.setProxy(true);
            }
        }
        String id = atts.getValue("xmi.id");
        refElement.setHref(id);
        if (refElement.getLabel() == null) {
            refElement.setLabel(atts.getValue("xmi.label"));
        }
        XmiModelElement current = null;
        // The enclosing element is used only outside an extension tag and when the element is not
        // filling an open child item.
        if (!elementStack.isEmpty() && !isInside("XMI.extension")) {
            if (contextStack.isEmpty() || !(contextStack.peek() instanceof XmiElementItem)) {
                current = (XmiModelElement) elementStack.peek();
            }
        }

        if (id != null) {
            idMap.put(id, refElement);
        }
        // Placement by priority: a top-level entry in XMI.content goes to the model, then an open
        // child item takes it, then nesting under an element becomes a deferred link (no href) or
        // goes through connectElement (href), and otherwise it is added as a child of an open
        // extension.
        if (isInside("XMI.content")) {
            model.addElement(refElement);
        } else if (!contextStack.isEmpty() && contextStack.peek() instanceof XmiElementItem) {
            ((XmiElementItem) contextStack.peek()).setElement(refElement);
        } else if (!tagStack.isEmpty() && current != null && atts.getValue("href") == null) {
            addDeferredLink((String) tagStack.peek(), current, refElement);
        } else if (!tagStack.isEmpty() && current != null && atts.getValue("href") != null) {
            connectElement((String) tagStack.peek(), current, refElement);
        } else if (isInside("XMI.extension") && !contextStack.isEmpty()
                       && contextStack.peek() instanceof XmiExtension) {
            ((XmiExtension) contextStack.peek()).addChild(refElement);
        }
        // Pushed on both stacks so the matching endElement also closes the element.
        elementStack.push(refElement);
        contextStack.push(refElement);
    }

    public void openChild(String name) {
        if (elementStack.isEmpty()) {
            return;
        }
        XmiModelElement current = (XmiModelElement) elementStack.peek();
        XmiElementItem child = factory.createChild(name);
        current.addProperty((Property) child);
        contextStack.push(child);
    }

    // xmi:idref
    public void handleReference(String name, AttributeList atts) {
        // flush pending child
        flushPending();
        if (!elementStack.isEmpty() && !tagStack.isEmpty()) {
            String refType = (String) tagStack.peek();
            String refId = atts.getValue("xmi.idref");
            // An id declared earlier resolves at once; a later one is queued for
            // resolveReferences.
            XmiModelElement refElement = (XmiModelElement) idMap.get(refId);
            ReferenceLink reference;
            if (refElement != null) {
                reference = factory.createReference(refType, refElement);
            } else {
                reference = factory.createReference(refType);
                deferredRefs.addElement(reference);
                deferredRefs.addElement(refId);
            }
            reference.setOwner(model);
            ((XmiModelElement) elementStack.peek()).addProperty((Property) reference);
            contextStack.push(reference);
        }
    }

    // xmi:idref
    public void handleIdRef(String name, AttributeList atts) {
        // flush pending child
        flushPending();
        if (!elementStack.isEmpty() && !tagStack.isEmpty()) {
            String refType = (String) tagStack.peek();
            String refId = atts.getValue("xmi.idref");
            XmiModelElement refElement = (XmiModelElement) idMap.get(refId);
            ElementLink dependency;
            if (refElement != null) {
                // An idref pointing back at the element that owns the current one is stored as a
                // ReferenceLink, not a ContainerLink.
                XmiModelElement owner = (XmiModelElement) owners.get(elementStack.peek());
                if (owner != null) {
                    if (refElement == owner) {
                        dependency = factory.createReference(refType, refElement);
                    } else {
                        dependency = factory.createDependency(refType, refElement);
                    }
                } else {
                    dependency = factory.createDependency(refType, refElement);
                }
            } else {
                dependency = factory.createDependency(refType);
                deferredRefs.addElement(dependency);
                deferredRefs.addElement(refId);
            }
            ((TypedElement) dependency).setOwner(model);
            ((XmiModelElement) elementStack.peek()).addLink(dependency);
            contextStack.push(dependency);
        }
    }

    public void startElement(String name, AttributeList atts) throws SAXException {
        // Checks run in order and the first match wins, so a tag with both xmi.id and xmi.idref is
        // handled as an element, not an idref.
        if (name.equals("XMI")) {
            model.setEntry(atts.getValue("xmi.version"));
            model.setPublicId(atts.getValue("timestamp"));
            textPending = false;
        } else if (name.equals("XMI.extension")) {
            handleExtender(atts);
            textPending = false;
        } else if (atts.getValue("xmi.id") != null || atts.getValue("xmi.uuid") != null
                              || atts.getValue("xmi.label") != null || atts.getValue("href") != null
                              || isInside("XMI.content")) {
            handleElement(name, atts);
            textPending = false;
        } else if (atts.getValue("xmi.value") != null) {
            handleValue(name, atts);
            textPending = false;
        } else if (atts.getValue("xmi.idref") != null) {
            handleIdRef(name, atts);
            textPending = false;
        } else if (name.equals("ixafs")) {
            tagName = atts.getValue("n");
            contextStack.push(name);
            textPending = false;
        } else if (name.equals("ixaftv") && !elementStack.isEmpty()) {
            ((XmiModelElement) elementStack.peek()).addTaggedValue(tagName, atts.getValue("t"), atts.getValue("v"));
            contextStack.push(name);
            textPending = false;
        } else if (isInside("XMI.extension")
                       || (!contextStack.isEmpty() && contextStack.peek() instanceof XmiElementGroup)) {
            handleTagged(name, atts);
            textPending = false;
        } else {
            // Any other tag is expected to carry text; textPending lets endElement record it even
            // when it stays empty.
            contextStack.push(name);
            textPending = true;
        }
        // Pushed after dispatch so the handlers above see the enclosing tag on top.
        tagStack.push(name);

    }

    /**
     * True only when a uuid is given and matches an element in uuidMap or the model.
     */
    private boolean isKnownElement(AttributeList atts) {
        String uuid = atts.getValue("xmi.uuid");
        if (uuid == null) {
            return false;
        }
        XmiModelElement element = null;
        if (uuidMap != null) {
            element = (XmiModelElement) uuidMap.get(uuid);
        }
        if (element == null && model != null) {
            element = model.findElement(uuid);
        }
        if (element == null) {
            return false;
        }
        if (atts.getValue("href") == null && lenient) {
        }
        return true;
    }

    /**
     * Warnings are printed and never stop the parse.
     */
    public void warning(SAXParseException exception) throws SAXException {
        exception.printStackTrace();
    }

}
