package unnamed;

/**
 * SKELETON SourceWriter.
 */
public class SourceWriter {
}
