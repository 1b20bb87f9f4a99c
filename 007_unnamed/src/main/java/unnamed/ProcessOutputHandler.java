package unnamed;

/**
 * SKELETON ProcessOutputHandler.
 */
public class ProcessOutputHandler {
}
