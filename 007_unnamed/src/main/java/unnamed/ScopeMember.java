package unnamed;

/**
 * SKELETON ScopeMember.
 */
public class ScopeMember {
}
