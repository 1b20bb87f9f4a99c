package unnamed;

/**
 * SKELETON DialogFileChooser.
 */
public class DialogFileChooser {
}
