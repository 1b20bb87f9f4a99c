package unnamed;

/**
 * SKELETON PreviewPane.
 */
public class PreviewPane {
}
