package unnamed;

import java.util.Vector;

// --------------------------------------------------------------------------------------------------------------
/** an interface for every object which represents an UML model element (IDE object) */
// --------------------------------------------------------------------------------------------------------------
public interface XmiElement extends TypedElement {
    /** @return the unique ID of this element */
    public String getId();
    /** sets the unique id of this element */
    public void setId(String anId);
    /** @return the unique UUID of this element */
    public String getUuid();
    /** sets the unique uuid of this element */
    public void setUuid(String anId);
    /** @return the href handle of this element */
    public String getHref();
    /** sets the href handle of this element */
    public void setHref(String aString);
    /** @return the label of this element */
    public String getLabel();
    /** sets the label of this element */
    public void setLabel(String aString);
    /** @return the value of the attribute with the given name */
    public String getAttribute(String name);
    /** @return all properties of this element */
    public Vector getProperties();
    /** @return the property with the specified name */
    public Property getProperty(String name);
    /** adds the given property to this element */
    public void addProperty(Property prop);
    /** removes the specified property from this element */
    public void removeProperty(Property prop) throws XmiException;
    /** @return the links of this element */
    public Vector getLinks();
    /** adds the given link to this element */
    public void addLink(ElementLink link);
    /** removes the specified link from this element */
    public void removeLink(ElementLink link) throws XmiException;
    /** @return the extensions of this element */
    public Vector getExtensions();
    /** adds the given extension to this element */
    public void addExtension(XmiExtension extender);
    /** removes the specified extension from this element */
    public void removeExtension(XmiExtension extender) throws XmiException;
    /** @return the stereotypes of this element */
    public Vector getStereotypes();
    /** @return the constraints of this element */
    public Vector getConstraints();
    /** @return the contained objects of this element */
    public Vector getContainedObjects();
    /** @return <true> if this is only a proxy element that exists only as an XML stub */
    public boolean isProxy();
    /** turns this element into a proxy */
    public void setProxy(boolean b);
    /** @return the names of the tag sets applied to this element */
    public Vector getTagNames();
    /** @return the names of the tags these values are tagged */
    public Vector getTagsOf(String tagSetName);
    /**
     * @return the value of a tag in a given tagset for this element
     * @param tagSetName the name of the tagset with the desired tag
     * @param tagName the name of the tag
     */
    public String getTaggedValue(String tagSetName, String tagName);
    /** adds the given value the the given tag in the given tag set */
    public void addTaggedValue (String tagSetName, String tagName, String value);
    /** @return the first sub object with the specified type */
    public XmiElement getSubElement(String name) throws XmiException;
    /** @return all referenced elements with the specified type */
    public Vector getChildrenAt(String type);
}
