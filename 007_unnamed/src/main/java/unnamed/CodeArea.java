package unnamed;

/**
 * SKELETON CodeArea.
 */
public class CodeArea {
}
