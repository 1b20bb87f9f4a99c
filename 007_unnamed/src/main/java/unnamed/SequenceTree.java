package unnamed;

/**
 * SKELETON SequenceTree.
 */
public class SequenceTree {
}
