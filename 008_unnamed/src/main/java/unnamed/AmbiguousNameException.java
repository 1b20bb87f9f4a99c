package unnamed;

/**
 * Thrown when a name matches more than one link.
 */
public class AmbiguousNameException extends XmiException {
  public String theName;
  
  /** Constructs an AmbiguousNameException with the ambiguous name. */
  public AmbiguousNameException(String ambiguousName) {
    // Keeps the type name that matched several links, as raised by getSubElement.
    theName = ambiguousName;
  }
  
  /**
	 * Returns the name that caused this exception.
	 */
	public String getName() {
		return theName;
	}
} // AmbiguousNameException
