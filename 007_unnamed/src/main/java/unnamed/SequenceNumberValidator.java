package unnamed;

/**
 * A message's sequence number ("1", "2.3.1", ...) as the property providers and the model editor
 * handle it: the InteractionNumber operations, with the sibling steps giving this type again and
 * the syntax check isValid(String) inherited.
 */
public class SequenceNumberValidator extends InteractionNumber {

  public SequenceNumberValidator(String value) {
    super(value);
  }

  /** The number with the same value. */
  public static SequenceNumberValidator of(InteractionNumber number) {
    return number == null ? null : new SequenceNumberValidator(number.getValue());
  }

  public SequenceNumberValidator previousSibling() {
    return of(super.previousSibling());
  }

  public SequenceNumberValidator nextSibling() {
    return of(super.nextSibling());
  }
}
