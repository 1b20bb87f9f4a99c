package unnamed;

/**
 * The event the script manager sends its module listeners when the set of modules changed
 * (definitions were reloaded); listeners read the modules again from the broker.
 */
public class ModuleNotification implements ModuleEvent {
    /** When the change was noticed, in milliseconds. */
    public final long time = System.currentTimeMillis();

    public long getTime() {
        return time;
    }
}
