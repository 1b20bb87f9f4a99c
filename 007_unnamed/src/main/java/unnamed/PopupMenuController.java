package unnamed;

/**
 * SKELETON PopupMenuController.
 */
public class PopupMenuController {
}
