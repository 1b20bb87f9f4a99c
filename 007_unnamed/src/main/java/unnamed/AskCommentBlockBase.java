package unnamed;

/**
 * SKELETON AskCommentBlockBase.
 */
public abstract class AskCommentBlockBase {
}
