package unnamed;

/** this interface has to be implemented by every element representing an UML model element */
// --------------------------------------------------------------------------------------------------------------
public interface TypedElement {
    /** @return the name of the UML type of this model element */
    public String getTypeName ();
    /** sets the name of the UML type of this model element */
    public void setTypeName (String name) throws ImportException;
    /** @return the file or other object this element belongs to */
    public XmiModel getOwner ();
    /** sets the file this element belongs to */
    public void setOwner (XmiModel xmlFile);
}
