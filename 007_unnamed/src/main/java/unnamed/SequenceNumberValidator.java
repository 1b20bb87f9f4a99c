package unnamed;

/**
 * SKELETON SequenceNumberValidator.
 */
public class SequenceNumberValidator {
}
