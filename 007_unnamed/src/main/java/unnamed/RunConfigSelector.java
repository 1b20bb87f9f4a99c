package unnamed;

/**
 * SKELETON RunConfigSelector.
 */
public class RunConfigSelector {
}
