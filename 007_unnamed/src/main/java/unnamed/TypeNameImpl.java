package unnamed;

/**
 * SKELETON TypeNameImpl.
 */
public class TypeNameImpl {
}
