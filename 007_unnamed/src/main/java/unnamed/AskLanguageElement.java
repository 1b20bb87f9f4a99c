package unnamed;

/**
 * SKELETON AskLanguageElement.
 */
public abstract class AskLanguageElement {
}
