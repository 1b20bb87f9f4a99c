package unnamed;

/**
 * SKELETON DescribedAction.
 */
public class DescribedAction {
}
