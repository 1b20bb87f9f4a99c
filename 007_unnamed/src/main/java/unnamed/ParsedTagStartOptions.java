package unnamed;

/**
 * SKELETON ParsedTagStartOptions.
 */
public class ParsedTagStartOptions {
}
