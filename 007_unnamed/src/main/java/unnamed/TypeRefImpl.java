package unnamed;

/**
 * SKELETON TypeRefImpl.
 */
public class TypeRefImpl {
}
