package unnamed;

import java.util.Vector;

/**
 * Creates every model part the XMI handler builds, so the concrete classes can be swapped through
 * XmiFactoryRegistry.
 */
public interface XmiElementFactory {
    public Attribute createAttribute(String type);

    public Attribute createAttribute(String type, String label);

    public Association createAssociation(String name);

    public Association createAssociation(String name, ModelElement element);

    public Reference createReference(String name);

    public Reference createReference(String name, ModelElement element);

    public Value createValue(String name);

    public Value createValue(String name, String value);

    public Extension createExtension();

    public Extension createExtension(String name, String title);

    /**
     * The children vector is passed straight on to the implementation.
     */
    public Extension createExtension(Vector children);

    public Extension createExtension(Vector children, String name, String title);

    public ChildEntry createChild(String type);

    public ChildEntry createChild(String label, ModelElement element);

    public Dependency createDependency(String type);

    public Dependency createDependency(String name, ModelElement element);

    public ModelElement createElement(String type);

    public TaggedGroup createTaggedValue(String name);

    /**
     * The handler passes name and value pairs side by side in one vector.
     */
    public TaggedGroup createTaggedValue(String name, Vector attributeValues);

    public TaggedGroup createTaggedValue(String name, Vector attributeNames, Vector attributeValues);
}
