package unnamed;

/**
 * SKELETON BuildActionButton.
 */
public class BuildActionButton {
}
