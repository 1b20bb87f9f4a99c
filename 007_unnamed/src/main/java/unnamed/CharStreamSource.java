package unnamed;

/**
 * SKELETON CharStreamSource.
 */
public class CharStreamSource {
}
