package unnamed;

/**
 * SKELETON AskLanguage.
 */
public abstract class AskLanguage {
}
