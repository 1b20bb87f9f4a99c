package unnamed;

/**
 * SKELETON CustomInspectorQueries.
 */
public class CustomInspectorQueries {
}
