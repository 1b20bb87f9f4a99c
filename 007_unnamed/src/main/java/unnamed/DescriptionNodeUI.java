package unnamed;

/**
 * SKELETON DescriptionNodeUI.
 */
public class DescriptionNodeUI {
}
