package unnamed;

/**
 * SKELETON DefaultMessagePageSpec.
 */
public class DefaultMessagePageSpec {
}
