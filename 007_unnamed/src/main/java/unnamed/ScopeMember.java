package unnamed;

/**
 * A declaration that belongs to a scope's member list and can be removed from it.
 */
public interface ScopeMember {
}
