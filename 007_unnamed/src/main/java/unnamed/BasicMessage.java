package unnamed;

/**
 * SKELETON BasicMessage.
 */
public class BasicMessage {
}
