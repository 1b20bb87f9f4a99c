package unnamed;

/**
 * Base of the nodes of an imported XMI model: the UML type name and the model (file) the node
 * belongs to.
 */
public abstract class BaseNode implements TypedElement {
    public String typeName;
    public XmiModel owner;

    public BaseNode(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String name) throws ImportException {
        this.typeName = name;
    }

    public XmiModel getOwner() {
        return owner;
    }

    public void setOwner(XmiModel xmlFile) {
        owner = xmlFile;
    }
}
