package unnamed;

/**
 * SKELETON CodeHelperBase.
 */
public interface CodeHelperBase {
}
