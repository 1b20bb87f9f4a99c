package unnamed;

/**
 * Stub with an empty key.
 */
public
class EmptyLabelNode
   extends NullEventSource
   implements Formattable
{
    /**
     * The same key is returned for every instance.
     */
    public String getKey() { return ""; }
}
