package unnamed;

/**
 * Name property that drops the typedef suffix.
 */
public class TypeNameProperty extends BaseProperty
{
    public String m_name;
    public String m_defaultName;
    
    /**
     * Basename.
     *
     * @param item Name of item.
     */
    public TypeNameProperty(String item)
    {
        super("$name");
        m_defaultName = item;
    }
    
    /**
     * Modified value of property. Trim "_t" for typedef
     * name.
     *
     * @return Modified value.
     */
    public String getValue()
    {
        // Computed once and cached. For example, "len_t" becomes "len". Throws
        // NullPointerException if the default name is null.
        if (m_name == null)
        {
            m_name = m_defaultName;
            
            if (m_name.endsWith(TypedefInfo.SUFFIX_KEY))
            {
                m_name = m_name.substring(0, m_name.length() - TypedefInfo.SUFFIX_KEY.length());
            }
        }
        
        return m_name;
    }
}
