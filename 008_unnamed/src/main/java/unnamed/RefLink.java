/*
 * Element link marked as a reference link. Both constructors pass through to AbstractElementLink,
 * and toString names the link type plus the target's type and id, or null when there is no target.
 */
package unnamed;

/**
 * Reference link for UML modeling.
 */
public class RefLink extends AbstractElementLink
                    implements ReferenceLink {
  
  public RefLink(String type) {
    super(type);
  }
  
  public RefLink(String name, XmiModelElement element) {
    super(name, element); 
  }
  
  public String toString() {
    String result = "RefLink " + getTypeName() + " object: ";    
     
    if (getElement() == null) {
      result += "null";
    } else {
      result += getElement().getTypeName() + " id: " + getElement().getId();
    }
    
    return result;
  }
  
}//RefLink
