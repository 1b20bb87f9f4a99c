package unnamed;

/**
 * SKELETON ActionBatch.
 */
public class ActionBatch {
}
