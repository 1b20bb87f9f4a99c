package unnamed;

/**
 * SKELETON ScopedIdent.
 */
public class ScopedIdent {
}
