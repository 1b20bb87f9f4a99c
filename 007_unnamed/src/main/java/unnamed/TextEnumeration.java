package unnamed;

import java.util.Enumeration;

/**
 * A String array enumeration which returns the text string as the only element.
 */
public class TextEnumeration implements Enumeration {

  //-------------------------------------------------------------------------
  //                                    Fields
  //-------------------------------------------------------------------------

  public final Member owner; // Containing class
  public String text;         // The text
  public boolean done;        // Keeps state.

  //-------------------------------------------------------------------------
  //                                     Constructor
  //-------------------------------------------------------------------------

  public TextEnumeration(Member own, String t) {
    owner = own;
    text = t;
    // The owner is stored but never read in this class.
    done = false;
  }

  //-------------------------------------------------------------------------
  //                               IMPLEMENTS Enumeration
  //-------------------------------------------------------------------------

  /**
   * Checks if there are more elements.
   *
   * @return true if there are more elements.
   */
  public boolean hasMoreElements() {
    return !done;
  }

  /**
   * Gets the next element.
   *
   * @return the next element.
   */
  public Object nextElement() {
    // After the single element, further calls return null instead of throwing
    // NoSuchElementException.
    if (!done) {
      done = true;
      return text;
    }
    return null;
  }

} // TextEnumeration
