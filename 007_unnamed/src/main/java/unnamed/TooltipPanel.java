package unnamed;

/**
 * SKELETON TooltipPanel.
 */
public class TooltipPanel {
}
