package unnamed;

/**
 * SKELETON ActionProperties.
 */
public class ActionProperties {
}
