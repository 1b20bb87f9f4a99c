package unnamed;

/**
 * SKELETON AskImport.
 */
public interface AskImport {
}
