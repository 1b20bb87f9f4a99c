package unnamed;

/**
 * Marks the parts that handle editing in the source editor: the editor text itself and the
 * language schemes (colours, keywords, indentation) applied to it.
 */
public interface EditHandler {
}
