package unnamed;

/**
 * SKELETON ColorPanelBase.
 */
public abstract class ColorPanelBase {
}
