package unnamed;

/**
 * SKELETON SourceElement.
 */
public class SourceElement {
}
