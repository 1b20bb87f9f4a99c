package unnamed;

/**
 * SKELETON AskLanguageBase.
 */
public abstract class AskLanguageBase {
}
