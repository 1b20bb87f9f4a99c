package unnamed;

/**
 * SKELETON BranchEvent.
 */
public class BranchEvent {
}
