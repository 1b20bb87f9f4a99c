package unnamed;

/**
 * SKELETON CompletionItem.
 */
public interface CompletionItem {
}
