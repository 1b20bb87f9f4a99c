package unnamed;

public class MissingLinkException extends XmiException {
    
  public XmiLink theLink;
  
  /** Constructs an MissingLinkException with a XmiLink */
  public MissingLinkException(XmiLink link) {
    // Keeps the link that was not found so handlers can report it.
    this.theLink = link;
  }
  
  /** Returns the XmiLink */
  public XmiLink getLink() {
    return theLink;
  }
}// MissingLinkException
