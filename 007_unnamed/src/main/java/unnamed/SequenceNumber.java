package unnamed;

/**
 * SKELETON SequenceNumber.
 */
public class SequenceNumber {
}
