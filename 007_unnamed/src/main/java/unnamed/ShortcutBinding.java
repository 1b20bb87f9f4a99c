package unnamed;

/**
 * SKELETON ShortcutBinding.
 */
public class ShortcutBinding {
}
