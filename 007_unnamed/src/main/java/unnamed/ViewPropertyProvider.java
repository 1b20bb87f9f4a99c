package unnamed;

/**
 * Read-only access to the key-value properties stored in a view.
 */
public interface ViewPropertyProvider
{
    /**
     * Retrieve property value previously set to the view. Any
     * application can store in view arbitrary data using key-value format.
     * @param key Property key
     * @return Value of extended property stored in the view; null if not
     *         found.
     */
    public Object getPropertyValue(String key);
}
