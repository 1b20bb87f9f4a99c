package unnamed;

/**
 * SKELETON BasicText.
 */
public interface BasicText {
}
