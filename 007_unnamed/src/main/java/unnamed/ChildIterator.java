package unnamed;

/**
 * SKELETON ChildIterator.
 */
public class ChildIterator {
}
