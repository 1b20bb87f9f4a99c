package unnamed;

/**
 * Progress stub that always reports zero progress.
 */
public
class DefaultProgress
   extends NullEventSource
   implements Progress
{
    /**
     * Always 0.0, whatever state the object is in.
     */
    public double getProgress()
    {
       return 0.0;
    }
}
