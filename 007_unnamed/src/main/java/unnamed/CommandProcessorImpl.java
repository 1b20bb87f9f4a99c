package unnamed;

/**
 * SKELETON CommandProcessorImpl.
 */
public class CommandProcessorImpl {
}
