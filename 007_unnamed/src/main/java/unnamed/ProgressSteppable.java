package unnamed;

/**
 * SKELETON ProgressSteppable.
 */
public class ProgressSteppable {
}
