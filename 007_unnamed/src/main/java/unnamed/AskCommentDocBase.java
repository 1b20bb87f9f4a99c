package unnamed;

/**
 * SKELETON AskCommentDocBase.
 */
public abstract class AskCommentDocBase {
}
