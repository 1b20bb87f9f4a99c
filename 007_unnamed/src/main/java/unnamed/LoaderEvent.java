package unnamed;

/**
 * What a long task tells its listeners: the task and the kind of change (see ChangeNotification).
 */
public interface LoaderEvent {
    Object getSource();

    int getKind();
}
