package unnamed;

/**
 * Stub for index range which says that it has no data.
 */
public
class IndexRange
   extends NullEventSource
   implements CountMeasurable
{
    /**
     * Returns the minimal element.
     */
    public int getMinIndex() { return 0; }

    /**
     * Returns the maximal element.
     */
    public int getMaxIndex() { return -1; }

    /** The number of elements in the range (none). */
    public int getValue() { return getMaxIndex() - getMinIndex() + 1; }

    public int getTotal() { return getValue(); }
}
