package unnamed;

/**
 * SKELETON SlashComment.
 */
public class SlashComment {
}
