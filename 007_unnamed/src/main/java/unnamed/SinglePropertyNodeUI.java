package unnamed;

/**
 * SKELETON SinglePropertyNodeUI.
 */
public class SinglePropertyNodeUI {
}
