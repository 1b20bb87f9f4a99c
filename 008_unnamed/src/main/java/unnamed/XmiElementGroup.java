package unnamed;

import java.util.Vector;

/**
 * This utility class represents a group of type-value pairs and member groups.
 */
public class XmiElementGroup extends BaseNode
                             implements CompositeItem {
  
  /** Collection of type-value pairs stored in this group */
  public Vector pairs;
  
  /** Collection of XmiElementGroup representing the embedded group objects */
  public Vector members;
  
  /**
   * Create an empty group
   */
  public XmiElementGroup(String type) {
    super(type);
  }
  
  /**
   * The pairs vector is shared, not copied.
   */
  public XmiElementGroup(String type, Vector pairs) {
    this(type);
    this.pairs = pairs;
  }
  
  public XmiElementGroup(String type, Vector pairs, Vector members) {
    this(type, pairs);
    this.members = members;
  }
  
  /**
   * Add a member group.
   */
  public void addMember(CompositeItem member) {
    if(members == null) {
      members = new Vector();
    }
      
    members.addElement(member);
  }
  
  /**
   * Add a type-value pair to this group.
   * @param type
   * @param value
   */
  public void addProperty(String type, String value) {
    // Pairs are stored flat, type then value, so entry 2n is a type and 2n+1 its value.
    if(pairs == null) {
      pairs = new Vector();
    }
    
    pairs.addElement(type);
    pairs.addElement(value);
  }
  
  /**
   * Returns the pairs vector, and getProperties returns the member groups.
   */
  public Vector getMembers() {
    return (pairs != null) ? pairs : new Vector(1);
  }
  
  public Vector getProperties() {
    return (members != null) ? members : new Vector(1);
  }
  
}// XmiElementGroup
