package unnamed;

/**
 * SKELETON ActionGroupNodeBase.
 */
public abstract class ActionGroupNodeBase {
}
