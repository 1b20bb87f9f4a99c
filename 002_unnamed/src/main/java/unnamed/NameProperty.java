package unnamed;

/**
 * Name property class.
 */
public class NameProperty extends BaseProperty
{
    /**
     * Constructor property from name.
     *
     * @param value basename.
     */
    public NameProperty(String value)
    {
        // Builds a fixed-value $name property.
        super("$name", value);
    }
}
