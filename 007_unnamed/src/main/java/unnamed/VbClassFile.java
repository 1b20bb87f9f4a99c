package unnamed;

/**
 * SKELETON VbClassFile.
 */
public class VbClassFile {
}
