package unnamed;

/**
 * SKELETON PopupList.
 */
public class PopupList {
}
