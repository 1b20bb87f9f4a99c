package unnamed;

/**
 * SKELETON CallTerm.
 */
public interface CallTerm {
}
