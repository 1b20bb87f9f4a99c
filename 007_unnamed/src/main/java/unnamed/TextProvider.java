package unnamed;

/**
 * SKELETON TextProvider.
 */
public interface TextProvider {
}
