package unnamed;

/**
 * SKELETON AskTag.
 */
public interface AskTag {
}
