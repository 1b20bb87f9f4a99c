package unnamed;

/**
 * Work measured as a count of done steps out of a total.
 */
public interface ProgressSource extends CountMeasurable {
}
