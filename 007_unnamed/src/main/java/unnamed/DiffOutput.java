package unnamed;

/**
 * SKELETON DiffOutput.
 */
public class DiffOutput {
}
