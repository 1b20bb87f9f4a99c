package unnamed;

/**
 * SKELETON DiffParserFactory.
 */
public interface DiffParserFactory {
}
