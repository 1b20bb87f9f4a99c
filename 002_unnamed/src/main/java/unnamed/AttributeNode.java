/*
 * Describes an attribute as four properties: name from the parent element's $name, full name,
 * shape type "Attribute" and file. Unlike AttributeMember it takes its name from the caller and
 * carries no IDL type or read-only flag.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * An 'Attribute' member
 */
public class AttributeNode extends MemberBase 
{
  public RwiProperty[] propertyArray;

  public AttributeNode(RwiContainer parent, RwiElement source, String name) 
  {
    super(parent, source, name);
  }

  public RwiProperty[] getPropertyArray() 
  {
    if (propertyArray == null) 
    {
      propertyArray = new RwiProperty[4];
      propertyArray[0] = new NameProperty(((RwiPropertyMap) getParentElement()).getProperty("$name"));
      propertyArray[1] = new IdlFullNameProperty(this);
      propertyArray[2] = new ShapeTypeProperty("Attribute");
      propertyArray[3] = new FileProperty(this, true);
    }
    return propertyArray;
  }

}
