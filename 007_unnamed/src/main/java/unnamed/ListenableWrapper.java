/*
 * Base for decorators that wrap an ObservableLoader. It forwards start and the ready and started
 * queries to the delegate, and re-announces the delegate's events as ChangeNotifications whose
 * source is the wrapper. innerListener is subscribed to the delegate only while the wrapper has
 * listeners of its own: the first add attaches it and removing the last one detaches it.
 */
package unnamed;

import com.cyrenia.openapi.util.EventMulticaster;

public abstract class ListenableWrapper
  implements ObservableLoader
{
  public ObservableLoader delegate;
  public EventMulticaster listeners = null;
  // forwards the delegate's events to this wrapper's listeners
  public LoaderListener innerListener = new LoaderListener()
  {
    public void onLoadStarted(LoaderEvent event)
    {
      ListenableWrapper.this.fireStarted();
    }

    public void onLoadProgress(LoaderEvent event)
    {
      ListenableWrapper.this.fireProgressed();
    }

    public void onLoadFinished(LoaderEvent event)
    {
      ListenableWrapper.this.fireFinished();
    }

    // A failure is re-announced as CHANGED, not as a separate failure notification.
    public void onLoadFailed(LoaderEvent event)
    {
      ListenableWrapper.this.fireChanged();
    }
  };

  public ListenableWrapper(ObservableLoader delegate)
  {
    this.delegate = delegate;
  }

  public void addListener(LoaderListener listener)
  {
    // Records whether no listeners existed before this add, so innerListener is attached once, on
    // the change from none to some, rather than once per listener.
    int i = ((this.listeners == null) || (!this.listeners.hasListeners())) ? 1 : 0;
    this.listeners = EventMulticaster.add(this.listeners, listener);
    if ((i != 0) && (this.listeners != null) && (this.listeners.hasListeners())) this.delegate.addListener(this.innerListener);
  }

  public void start()
  {
    this.delegate.start();
  }

  public void fireStarted()
  {
    // While no listener is held, listeners is null and nothing is dispatched.
    if (this.listeners != null) this.listeners.dispatch(new ChangeNotification(this, ChangeNotification.STARTED));
  }

  public void fireProgressed()
  {
    if (this.listeners != null) this.listeners.dispatch(new ChangeNotification(this, ChangeNotification.PROGRESSED));
  }

  public void fireFinished()
  {
    if (this.listeners != null) this.listeners.dispatch(new ChangeNotification(this, ChangeNotification.FINISHED));
  }

  public void fireChanged()
  {
    if (this.listeners != null) this.listeners.dispatch(new ChangeNotification(this, ChangeNotification.CHANGED));
  }

  public ObservableLoader getDelegate()
  {
    return this.delegate;
  }

  public boolean isReady() {
    return this.delegate.isReady();
  }

  public boolean isStarted()
  {
    return this.delegate.isStarted();
  }

  public void removeListener(LoaderListener listener)
  {
    // The mirror of addListener: innerListener is detached only when this removal leaves no
    // listeners.
    int i = ((this.listeners != null) && (this.listeners.hasListeners())) ? 1 : 0;
    this.listeners = EventMulticaster.remove(this.listeners, listener);
    if ((i != 0) && ((this.listeners == null) || (!this.listeners.hasListeners()))) this.delegate.removeListener(this.innerListener);
  }
}
