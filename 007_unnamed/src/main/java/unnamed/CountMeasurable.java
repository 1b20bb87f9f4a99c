package unnamed;

/**
 * SKELETON CountMeasurable.
 */
public interface CountMeasurable {
}
