package unnamed;

/**
 * SKELETON BooleanPropertyView.
 */
public class BooleanPropertyView {
}
