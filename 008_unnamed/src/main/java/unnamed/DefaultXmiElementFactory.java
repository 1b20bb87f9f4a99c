package unnamed;

import java.util.Vector;

/**
 * Maps each factory method one to one onto the matching Impl constructor, with no caching or
 * checks.
 */
public class DefaultXmiElementFactory implements XmiElementFactory {
    public Attribute createAttribute(String type) {
        return new AttributeImpl(type);
    }

    public Attribute createAttribute(String type, String label) {
        return new AttributeImpl(type, label);
    }

    public Association createAssociation(String name) {
        return new AssociationImpl(name);
    }

    public Association createAssociation(String name, ModelElement element) {
        return new AssociationImpl(name, element);
    }

    public Reference createReference(String name) {
        return new ReferenceImpl(name);
    }

    public Reference createReference(String name, ModelElement element) {
        return new ReferenceImpl(name, element);
    }

    public Value createValue(String name) {
        return new ValueImpl(name);
    }

    public Value createValue(String name, String value) {
        return new ValueImpl(name, value);
    }

    public Extension createExtension() {
        return new ExtensionImpl();
    }

    public Extension createExtension(String name, String title) {
        return new ExtensionImpl(name, title);
    }

    public Extension createExtension(Vector children) {
        return new ExtensionImpl(children);
    }

    public Extension createExtension(Vector children, String name, String title) {
        return new ExtensionImpl(children, name, title);
    }

    public ChildEntry createChild(String type) {
        return new ChildImpl(type);
    }

    public ChildEntry createChild(String label, ModelElement element) {
        return new ChildImpl(label, element);
    }

    public Dependency createDependency(String type) {
        return new DependencyImpl(type);
    }

    public Dependency createDependency(String name, ModelElement element) {
        return new DependencyImpl(name, element);
    }

    public ModelElement createElement(String type) {
        return new ModelElementImpl(type);
    }

    public TaggedGroup createTaggedValue(String name) {
        return new TaggedGroupImpl(name);
    }

    /**
     * attributeValues holds names and values side by side, as handleTagged builds it.
     */
    public TaggedGroup createTaggedValue(String name, Vector attributeValues) {
        return new TaggedGroupImpl(name, attributeValues);
    }

    /**
     * Lets names and values come in separate vectors instead of one side-by-side vector.
     */
    public TaggedGroup createTaggedValue(String name, Vector attributeNames, Vector attributeValues) {
        return new TaggedGroupImpl(name, attributeNames, attributeValues);
    }

}
