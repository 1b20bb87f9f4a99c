package unnamed;

/**
 * SKELETON ColorSpan.
 */
public interface ColorSpan {
}
