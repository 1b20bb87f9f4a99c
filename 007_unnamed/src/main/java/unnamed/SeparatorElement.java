package unnamed;

/**
 * SKELETON SeparatorElement.
 */
public class SeparatorElement {
}
