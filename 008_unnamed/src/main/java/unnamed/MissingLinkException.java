package unnamed;

public class MissingLinkException extends XmiException {
    
  public ElementLink theLink;
  
  /** Constructs an MissingLinkException with a ElementLink */
  public MissingLinkException(ElementLink link) {
    // Keeps the link that was not found so handlers can report it.
    this.theLink = link;
  }
  
  /** Returns the ElementLink */
  public ElementLink getLink() {
    return theLink;
  }
}// MissingLinkException
