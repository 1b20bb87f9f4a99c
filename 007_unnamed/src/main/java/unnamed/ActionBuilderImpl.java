package unnamed;

/**
 * SKELETON ActionBuilderImpl.
 */
public class ActionBuilderImpl {
}
