package unnamed;

/**
 * SKELETON SourceFormatter.
 */
public interface SourceFormatter {
}
