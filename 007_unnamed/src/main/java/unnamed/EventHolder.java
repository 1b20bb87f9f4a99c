package unnamed;

/**
 * Shows the progress of one task at a time: the task it currently follows, or null.
 */
public interface EventHolder {
    ObservableLoader getEvent();

    void setEvent(ObservableLoader task);
}
