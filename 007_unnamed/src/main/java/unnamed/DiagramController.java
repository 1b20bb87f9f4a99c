package unnamed;

/**
 * SKELETON DiagramController.
 */
public interface DiagramController {
}
