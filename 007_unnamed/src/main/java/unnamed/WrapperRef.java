package unnamed;

/**
 * SKELETON WrapperRef.
 */
public class WrapperRef {
}
