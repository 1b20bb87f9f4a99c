package unnamed;

/**
 * SKELETON AskFile.
 */
public interface AskFile {
}
