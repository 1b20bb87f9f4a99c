package unnamed;

/**
 * SKELETON PreprocessorImpl.
 */
public class PreprocessorImpl {
}
