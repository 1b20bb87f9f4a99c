package unnamed;

/**
 * SKELETON CharSource.
 */
public class CharSource {
}
