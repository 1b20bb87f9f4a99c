package unnamed;

/**
 * SKELETON PropertyEditor.
 */
public class PropertyEditor {
}
