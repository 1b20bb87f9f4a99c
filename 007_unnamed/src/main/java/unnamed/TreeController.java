package unnamed;

/**
 * SKELETON TreeController.
 */
public class TreeController {
}
