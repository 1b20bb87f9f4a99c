package unnamed;

/**
 * SKELETON SourceUnit.
 */
public class SourceUnit {
}
