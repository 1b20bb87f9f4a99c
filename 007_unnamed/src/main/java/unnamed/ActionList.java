package unnamed;

/**
 * SKELETON ActionList.
 */
public class ActionList {
}
