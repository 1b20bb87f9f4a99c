package unnamed;

/**
 * Property whose value is "true" if the flag is set, else
 * null.
 */
public class BooleanFlagProperty extends BaseProperty
{
    public boolean m_flag;
    
    /**
     * Constructor.
     *
     * @param key property key.
     * @param flag flag value.
     */
    public BooleanFlagProperty(String key, boolean flag)
    {
        super(key);
        m_flag = flag;
    }
    
    /**
     * Get value property.
     *
     * @return String.
     */
    public String getValue()
    {
        // A false flag yields null rather than "false", which reads as an absent value.
        if (m_flag)
        {
            return "true";
        }
        else
        {
            return null;
        }
    }
}
