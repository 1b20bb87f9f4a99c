package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * The field names do not match what they hold: id holds the href, elementKind holds the id, name2
 * holds the uuid, qualifiedName holds the label.
 */
public class XmiModelElement  extends BaseNode
                       implements XmiElement {
  
  /* Id  */
  public String id;
  
  /* Uuid */
  public String name2;
  
  /* Label */ 
  public String qualifiedName;
  
  /* href*/
  
  public String elementKind;
  
  /** List of <code>Property</code>*/
	public Vector properties;
  
  /** List of <code>ElementLink</code> that point to other elements in this document. */
	public Vector links;
  
  /** List of <code>XmiExtension</code> that can contain elements in this document. */
  public Vector connections;
  
  /**
   * Dynamic table of tag property-value relationships.
   * The key is the tag name and the value is an inner hashtable of property-value pairs
   */
  public Hashtable propertyTable;
  
  public XmiModelElement(String typeName) {
    super(typeName);
  }
  
  /**
   * Collections start null and are created on first add; getters return a new empty vector while
   * they are null.
   */
  public void addExtension(XmiExtension extension) {
    if(connections == null) {
      connections = new Vector(5);
    }
      
    connections.addElement(extension);
  }
 
  public void addLink(ElementLink link) {
    if(links == null) {
      links = new Vector(5);
    }
      
    links.addElement(link); 
  }
  
  public void addProperty(Property property) {
    if(properties == null) {
      properties = new Vector(5);
    }
      
    properties.addElement(property); 
  }
  
  /**
   * 
   * @param extension XmiExtension
   * @throws XmiException
   */
  public void removeExtension(XmiExtension extension) 
                                      throws XmiException {
    // Removing from an empty element or removing an absent extension both raise
    // MissingExtensionException.
    if(connections == null) {
        throw new MissingExtensionException(extension);
    }
      
    if(!connections.removeElement(extension)) {
        throw new MissingExtensionException(extension);
    }
  }
  
  /**
   * 
   * @param link ElementLink
   * @throws XmiException
   */
  public void removeLink(ElementLink link) throws XmiException{
    if(links == null) {
      throw new MissingLinkException(link);
    }
      
    if(!links.removeElement(link)) {
      throw new MissingLinkException(link);
    }
  }
  
  public void removeProperty(Property property) 
                                 throws XmiException {
    if(properties == null) {
      throw new MissingPropertyException(property);
    }
      
    if(!properties.removeElement(property)) {
      throw new MissingPropertyException(property);
    } 
  }
  
  /**
   * This method remove one unidirectional reference link from one
   * UML Element to another
   */ 
  public void unlink(String type, XmiModelElement target) {
    // removes the unidirectional link from this to link
    
    // first checks for child link
    Property theProp = getProperty(type);
    
    // A matching child property is removed first; then the first link of that type to the target
    // is removed. Only one connection is removed per call.
    if ((theProp != null) && (theProp instanceof XmiElementItem)) {
      if (((XmiElementItem)theProp).getElement() == target) {
        try {
          removeProperty(theProp);
        } catch (XmiException mfe) {
          // really, this shoudn't've happend
        }
        
        return;
      }
    }
    
    // hmm, not a child, check if it's a dependent
    Vector connections = getExtensionsOf(type);
    
    for (int i = 0; i < connections.size(); ++i){
      ElementLink theLink = (ElementLink)connections.elementAt(i);
      
      // Targets are compared by identity, not equality.
      if (theLink.getElement() == target) {
        try {
          removeLink(theLink);   
        } catch (XmiException mfe) {
          // really, this shoudn't've happend 
        }
        
        return;
      }
    }
    
    // Note: if the specified element isn't connected in the specified way, 
    // this just ignores the call.
  }
  
  /**
   * Returns a new Vector containing the objects contained
   * by the entity (those referenced by ContainLink children) .
   */
  public Vector getContainedObjects() {
    // A new vector each call, so changes to it do not affect this element.
    Vector containedElements = new Vector();
    
    if (links == null) {
      return containedElements;
    }
    
    for (int i=0; i<links.size(); i++) {
      if (links.elementAt(i) instanceof ContainLink){
        containedElements.addElement(((ContainLink)(links.elementAt(i))).getElement());
      }
    }
   
    return containedElements;
  }
  
  public Vector getExtensions() {
    // When connections exist the live vector is returned, so callers can change it.
    return (connections != null) ? connections : new Vector(1);
  }
  
  public String getHref() {
    // Returns the value stored by setId.
    return elementKind;
  }
  
  /**
   * Returns the value stored by setHref.
   */
  public String getId() {
    return id;
  }

  public String getLabel() {
    return qualifiedName;
  }
  
  /**
   * Retrieve a unique path-based name child of this Element.
   */
  public XmiModelElement getSubElement(String type)
                                  throws XmiException {
    Vector children = getExtensionsOf(type);
    
    // A type with more than one link is ambiguous and raises an exception instead of picking one;
    // none gives null.
    if (children.size() > 1) {
      throw new AmbiguousNameException(type);
    }
    
    if (children.size() == 0) {
      return null;
    }
    
    return ((ElementLink)children.firstElement()).getElement();
  }
  
  /**
   * Retrieve all the Elements to which this element owns a link
   * of the given type, else return the empty Vector.
   */
  public Vector getChildrenAt(String type) {
    Vector connections = getExtensionsOf(type);
    Vector children = new Vector();
    XmiModelElement theChild;
    
    for(int i=0; i<connections.size(); i++) {
      theChild = ((ElementLink)connections.elementAt(i)).getElement();
      // Links with a null target are left out of the result.
      if (theChild != null){
        children.addElement(theChild);
      }
    }
    
    return children;
    
  }
  
  /**
   * Returns the links of this element, or an empty Vector if there are none.
   */
  public Vector getLinks() {
    return (links != null) ? links : new Vector(1);
  }
  
  /** 
   * Retrieve the links of this element with the 
   * specified type name, or an empty Vector if none is found.
   */
  public Vector getExtensionsOf(String type) {
    Vector links = new Vector();
    
    if (this.links == null) {
      return links;
    }
    
    for (int i=0; i<this.links.size(); i++) {
      ElementLink currLink = (ElementLink)this.links.elementAt(i);
      
      // Links without a type name never match.
      if ((currLink.getTypeName() != null) && (currLink.getTypeName().equals(type))) {
        links.addElement(currLink);
      }
    }
    
    return links;
  }
  
  public XmiModelElement getLinkedTarget(String tag) {
    Property theProp = getProperty(tag);
    
    // A tag held as a plain value property yields null.
    if ((theProp == null) || !(theProp instanceof XmiElementItem)) {
      return null;
    }
    
    return ((XmiElementItem)theProp).getElement();
  }
  
  /**
   * Returns the properties of this element, or an empty Vector
   * if there are none.
   */
  public Vector getProperties() {
    return (properties != null) ? properties : new Vector(1);
  }
  
  /**
   * Order follows the Hashtable and is not stable.
   */
  public Vector getTagNames() {
    Vector theNames = new Vector();
    
    if (propertyTable == null) {
      return theNames;
    }
    
    Enumeration tagEnum = propertyTable.keys();
    while (tagEnum.hasMoreElements()) {
      theNames.addElement(tagEnum.nextElement());
    }
    
    return theNames;
  }
  
  public String getTaggedValue(String tag, String key) {
    if (propertyTable == null) return null;
    
    // Each tag maps to its own Properties table of name-value pairs.
    Properties theValues = (Properties) propertyTable.get(tag);
    
    if (theValues == null) return null;
    
    return theValues.getProperty(key); 
  }
  
  public Vector getTagsOf(String tag) {
    Vector theNames = new Vector();
    
    if (propertyTable == null) {
      return theNames;
    }
    
    Properties theValues = (Properties) propertyTable.get(tag);
    
    if (theValues == null) {
      return theNames;
    }
    
    Enumeration theNamesEnumeration = theValues.propertyNames();
    while (theNamesEnumeration.hasMoreElements()) {
      theNames.addElement(theNamesEnumeration.nextElement());
    }
    return theNames;
  }
  
  public String getUuid() {
    return name2;
  }
  
  /**
   * Returns the first property that corresponds to the specified
   * type, or null if there is no property of that type.
   */
  public Property getProperty(String type) {
    Property property;
    
    if(properties == null) {
      return null;
    }
      
    // Only the first property of a type is seen; later duplicates are hidden from getters and
    // setters.
    for(int i = 0; i < properties.size(); i++) {
      property = (Property)properties.elementAt(i);
      
      if((property.getTypeName() != null)
        && (property.getTypeName().equals(type))) {
          return property;
      }
	  }
    
    return null;
  }
  
  /**
   * Returns a Vector of the tagged values which the element holds.
   */
  public Vector getStereotypes() {
    Vector theStereotypes = new Vector();
    
    if (properties == null) {
      return theStereotypes;
    }
    
    Property currProp;
    
    for (int i=0; i<properties.size(); i++) {
      currProp = (Property)properties.elementAt(i);
      
      // Collects the labels of TaggedValue.value properties; each must be a LabeledItem or the
      // cast fails.
      if ((currProp.getTypeName() != null) && (currProp.getTypeName().equals("Foundation.Extension_Mechanisms.TaggedValue.value"))) {
        theStereotypes.addElement(((LabeledItem)currProp).getLabel());
      }
    }
    
    return theStereotypes;
    
  }
  
  /**
   * Returns a Vector of the tags which the element holds.
   */
  public Vector getConstraints() {
    Vector theConstraints = new Vector();
    
    if (properties == null) {
      return theConstraints;
    }
    
    Property currProp;
    
    for (int i=0; i<properties.size(); i++) {
      currProp = (Property)properties.elementAt(i);
      
      if ((currProp.getTypeName() != null) && (currProp.getTypeName().equals("Foundation.Extension_Mechanisms.TaggedValue.tag"))) {
        theConstraints.addElement(((LabeledItem)currProp).getLabel());
      }
    }
    
    return theConstraints;
  }
  
  /**
   * Returns the value of the property of the specified type,
   * or <code>null</code> if there no applicable properties.
   */
  public String getAttribute(String type) {
    Property theProp = getProperty(type);
    
    // Element-valued properties give null, so callers cannot tell them from a missing property.
    if ((theProp == null) || (theProp instanceof XmiElementItem)) {
      return null;
    }
    
    return ((LabeledItem)theProp).getLabel();
  }
  
  public boolean isProxy() {
    return false;
  }
  
  /** Set the id of this element */
  public void setId(String id) {
    // Stores into the field returned by getHref; setHref stores into the field returned by getId.
    this.elementKind = id;
  }
  
  /**
   * Set the href of the element which can be used to navigate the model
   * in a tree-like-path structure
   * @param id String the hyper reference of this element
   */
  public void setHref(String id) {
    this.id = id;
  }
  
  /** Set the non-qualified label of this element */
  public void setLabel(String label) {
    this.qualifiedName = label;
  }
  
  /**
   * Establish or modify a unidirectional dependent link from this object
   * to a specified target.
   * 
   * @param type 
   */
  public void setLinkedElement(String type, XmiModelElement target) {
    Property theProp = getProperty(type);
    
    // A property of this type holding a value is left untouched rather than replaced by an element
    // link.
    if ((theProp != null) && !(theProp instanceof XmiElementItem)) {
      return;
    }
    
    if (theProp == null) {
      addProperty(XmiFactoryRegistry.getFactory().createChild(type, target));
    } else {
      ((XmiElementItem)theProp).setElement(target);
    }
  }
  
  /**
   * Set the value of the property with the specified type.
   * 
   * @param type 
   * @param value 
   */
  public void setStringProperty(String type, String value) {
    Property theProp = getProperty(type);
    
    // A property of this type holding an element link is left untouched.
    if ((theProp != null) && !(theProp instanceof LabeledItem)) {
      return;
    }
    
    if (theProp == null) {
      addProperty(XmiFactoryRegistry.getFactory().createAttribute(type, value));
    } else {
      ((LabeledItem)theProp).setLabel(value);
    }
  }
  
  /**
   * Establish whether the object is a proxy for an otherwise unresolved Element.
   * It's always false in this case
   */
  public void setProxy(boolean isProxy) {
  }
  
  /** 
   * Add a property to this Element in the table of properties.
   * If the property is allready there we will overwrite the previous value
   * 
   * @param propType the tag name
   * @param propName the property name
   * @param propValue the property value
   */
  public void addTaggedValue(String propType, String propName, String propValue) {
    
    if (propertyTable == null) {
      propertyTable = new Hashtable(4);
    }
    
    Properties theProps = (Properties)propertyTable.get(propType);
    
    // Maybe there isn't such a property type in the propertytable
    if (theProps == null) {
      // The tag table is created first even when the call only removes, and an emptied tag is
      // dropped afterwards.
      theProps = new Properties();
      // add the new property type and the inner Properties hashtable
      propertyTable.put(propType, theProps);
    }
    
    // if there's no value specified, we're removing a previoulsy
    // specified property
    if (propValue == null) {
      theProps.remove(propName);
      // an empty tag is removed from the table
      if (theProps.isEmpty()) {
        propertyTable.remove(propType);
      }
    } else {
      // adds the new/overrides the old value of the property
      theProps.put(propName,propValue);
    }
  }
  
  public void setUuid(String uuid) {
    this.name2 = uuid;
  }
  
  public String toString() {
    String result = getTypeName() + " ";

    // The label is preferred; with neither label nor id only the type name and a space remain.
    if (getLabel() != null) {
      result += getLabel();
    } else {
      if (getId() != null) {
        result += getId();
      }
    }
    
    return result;
  }
}
