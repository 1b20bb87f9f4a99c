/*
 * Implements XmiElementFactory by building a new object on every call, so no two calls share an
 * instance. Each overload differs only in which arguments it forwards to the constructor.
 */
package unnamed;

import java.util.Vector;

/**
 * Maps each factory method one to one onto the matching Impl constructor, with no caching or
 * checks.
 */
public class DefaultXmiElementFactory implements XmiElementFactory {
    /**
     * Attributes become BasicProperty objects; this form forwards only the type.
     */
    public LabeledItem createAttribute(String type) {
        return new BasicProperty(type);
    }

    public LabeledItem createAttribute(String type, String label) {
        return new BasicProperty(type, label);
    }

    /**
     * Associations are containment links (ContainLinkImpl), while dependencies below are container
     * links (ContainerLinkImpl); the two kinds are distinct types.
     */
    public ContainLink createAssociation(String name) {
        return new ContainLinkImpl(name);
    }

    public ContainLink createAssociation(String name, XmiModelElement element) {
        return new ContainLinkImpl(name, element);
    }

    /**
     * References are built as RefLink objects, with or without the element they point to.
     */
    public ReferenceLink createReference(String name) {
        return new RefLink(name);
    }

    public ReferenceLink createReference(String name, XmiModelElement element) {
        return new RefLink(name, element);
    }

    /**
     * Values become EnumPropertyImpl objects, optionally with their text.
     */
    public EnumProperty createValue(String name) {
        return new EnumPropertyImpl(name);
    }

    public EnumProperty createValue(String name, String value) {
        return new EnumPropertyImpl(name, value);
    }

    /**
     * The four extension overloads forward whichever of children vector, name and title the caller
     * has.
     */
    public XmiExtension createExtension() {
        return new XmiExtension();
    }

    public XmiExtension createExtension(String name, String title) {
        return new XmiExtension(name, title);
    }

    public XmiExtension createExtension(Vector children) {
        return new XmiExtension(children);
    }

    public XmiExtension createExtension(Vector children, String name, String title) {
        return new XmiExtension(children, name, title);
    }

    /**
     * Children are ObjectProperty items; this form's argument is a type, while the two-argument
     * form's first argument is a label, each forwarded unchanged.
     */
    public XmiElementItem createChild(String type) {
        return new ObjectProperty(type);
    }

    public XmiElementItem createChild(String label, XmiModelElement element) {
        return new ObjectProperty(label, element);
    }

    public ContainerLink createDependency(String type) {
        return new ContainerLinkImpl(type);
    }

    public ContainerLink createDependency(String name, XmiModelElement element) {
        return new ContainerLinkImpl(name, element);
    }

    /**
     * Plain model elements come straight from the XmiModelElement constructor.
     */
    public XmiModelElement createElement(String type) {
        return new XmiModelElement(type);
    }

    /**
     * Tagged values become XmiElementGroup objects.
     */
    public XmiElementGroup createTaggedValue(String name) {
        return new XmiElementGroup(name);
    }

    /**
     * attributeValues holds names and values side by side, as handleTagged builds it.
     */
    public XmiElementGroup createTaggedValue(String name, Vector attributeValues) {
        return new XmiElementGroup(name, attributeValues);
    }

    /**
     * Lets names and values come in separate vectors instead of one side-by-side vector.
     */
    public XmiElementGroup createTaggedValue(String name, Vector attributeNames, Vector attributeValues) {
        return new XmiElementGroup(name, attributeNames, attributeValues);
    }

}
