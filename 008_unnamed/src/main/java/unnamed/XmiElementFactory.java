package unnamed;

import java.util.Vector;

/**
 * Creates every model part the XMI handler builds, so the concrete classes can be swapped through
 * XmiFactoryRegistry.
 */
public interface XmiElementFactory {
    public LabeledItem createAttribute(String type);

    public LabeledItem createAttribute(String type, String label);

    public ContainLink createAssociation(String name);

    public ContainLink createAssociation(String name, XmiModelElement element);

    public ReferenceLink createReference(String name);

    public ReferenceLink createReference(String name, XmiModelElement element);

    public EnumProperty createValue(String name);

    public EnumProperty createValue(String name, String value);

    public XmiExtension createExtension();

    public XmiExtension createExtension(String name, String title);

    /**
     * The children vector is passed straight on to the implementation.
     */
    public XmiExtension createExtension(Vector children);

    public XmiExtension createExtension(Vector children, String name, String title);

    public XmiElementItem createChild(String type);

    public XmiElementItem createChild(String label, XmiModelElement element);

    public ContainerLink createDependency(String type);

    public ContainerLink createDependency(String name, XmiModelElement element);

    public XmiModelElement createElement(String type);

    public XmiElementGroup createTaggedValue(String name);

    /**
     * The handler passes name and value pairs side by side in one vector.
     */
    public XmiElementGroup createTaggedValue(String name, Vector attributeValues);

    public XmiElementGroup createTaggedValue(String name, Vector attributeNames, Vector attributeValues);
}
