package unnamed;

/**
 * SKELETON UrlPrompt.
 */
public class UrlPrompt {
}
