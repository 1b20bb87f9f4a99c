package unnamed;

/**
 * SKELETON PropertyValueItem.
 */
public class PropertyValueItem {
}
