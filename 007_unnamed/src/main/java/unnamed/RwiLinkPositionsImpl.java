package unnamed;

/**
 * SKELETON RwiLinkPositionsImpl.
 */
public class RwiLinkPositionsImpl {
}
