package unnamed;

/**
 *  Stub implementation for sources that do not support change notification.
 */
public
class NullEventSource
   implements ObservableLoader
{
    /**
     * Listeners are ignored. isReady and isStarted always return false.
     */
    public void addListener(LoaderListener listener) {}

    public void start() {}

    public boolean isReady()
    {
       return false;
    }

    public boolean isStarted()
    {
       return false;
    }

    public void removeListener(LoaderListener listener) {}
}
