package unnamed;

/**
 *  Stub implementation for sources that do not support change notification.
 */
public
class NullEventSource
   implements ObservableLoader
{
    /**
     * Listeners are ignored. isDone and isStarted always return false.
     */
    public void setStatusListener(ChangeListener2 listener) {}

    public void reset() {}

    public boolean isDone()
    {
       return false;
    }

    public boolean isStarted()
    {
       return false;
    }

    public void removeStatusListener(ChangeListener2 listener) {}
}
