package unnamed;

import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLNote;
import com.cyrenia.openapi.uml.UMLNoteLink;
import com.cyrenia.openapi.uml.UMLVisitor;

/**
 * Link between a note and another element. Either end may be the note, so both accessors check
 * both ends.
 */
public class NoteLink extends LinkElement implements UMLNoteLink {

  //--------------------------------------------------------------------------
  //                                 Constructor
  //--------------------------------------------------------------------------

  /**
   * Default public constructor.
   *
   * @param reflexionElement RSF element for which this java element is to be
   * created.
   */
  public NoteLink(Object reflexionElement) {
    super(reflexionElement);
  }

  //--------------------------------------------------------------------------
  //                               Visitor handling
  //--------------------------------------------------------------------------

  /**
   * Accept the visitor <var>visitor</var> by this model element as per
   * Visitor pattern.
   *
   * @param visitor Visitor to be accepted.
   */
  public void accept(UMLVisitor visitor) {
    visitor.visitNoteLink(this);
  }

  //--------------------------------------------------------------------------
  //                              Attribute access
  //--------------------------------------------------------------------------

  /**
   * Returns the associated element ie the element attached to the note that is
   * not a note.
   *
   * @return the associated element.
   */
  public UMLElement getElement() {
    // The destination is taken unless it is the note, in which case the source is taken. If both
    // ends are notes, the source is returned.
    final UMLElement element = getLinkDestination() ;
    if (!(element instanceof UMLNote)) {
      return element;
    }
    return getLinkSource();
  }

  /**
   * Returns the note that is the link's source or target.
   *
   * @return the associated note element.
   */
  public UMLNote getNoteElement() {
    // The source is checked first, so a note-to-note link yields its source note. If neither end
    // is a note, the result is null.
    final UMLElement sourceElement = getLinkSource() ;
    if (sourceElement instanceof UMLNote) {
      return (UMLNote) sourceElement;
    } else {
      final UMLElement destinationElement = getLinkDestination() ;
      if (destinationElement instanceof UMLNote) {
	return (UMLNote) destinationElement;
      }
    }
    return null;
  }
}
