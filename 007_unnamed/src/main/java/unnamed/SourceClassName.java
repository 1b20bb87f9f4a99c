package unnamed;

/**
 * SKELETON SourceClassName.
 */
public class SourceClassName {
}
