package unnamed;

/**
 * SKELETON BaseCellEditor.
 */
public abstract class BaseCellEditor {
}
