package unnamed;

/**
 * SKELETON AskKeywordClassifier.
 */
public class AskKeywordClassifier {
}
