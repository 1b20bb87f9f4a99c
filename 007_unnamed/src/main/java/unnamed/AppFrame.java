package unnamed;

/**
 * SKELETON AppFrame.
 */
public class AppFrame {
}
