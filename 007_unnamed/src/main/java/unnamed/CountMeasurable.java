package unnamed;

/**
 * Something counted against a total, such as the progress of a long task: its current count and
 * the count it goes up to.
 */
public interface CountMeasurable extends ObservableLoader {

    int getValue();

    int getTotal();
}
