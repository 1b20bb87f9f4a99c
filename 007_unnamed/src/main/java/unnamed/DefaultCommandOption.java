/*
 * Holds one command option: an id, a display name and a value that is either a Boolean or a
 * String, plus a flag that counts only for string values. The commands create these in initOptions
 * from project settings.
 */
package unnamed;

public class DefaultCommandOption   implements CommandOption
{
    public int id = -1;
    public String name = null;
    public Object value = null;
    public boolean flagged = false;

    public DefaultCommandOption(int id, String name)
    {
        this.id = id;
        this.name= name;
    }
    
    public DefaultCommandOption(int id, String name, Boolean value)
    {
        this(id, name);
        this.value = value;
    }
    
    public DefaultCommandOption(int id, String name, String value)
    {
        this(id, name);
        this.value = value;
    }
    
    public DefaultCommandOption(int id, String name, String value, boolean flagged)
    {
        this(id, name, value);
        this.flagged = flagged;
    }
    
    public DefaultCommandOption(int id, String name, boolean value)
    {
        this(id, name);
        // The primitive boolean is wrapped, so hasBooleanValue returns true for options built with
        // this constructor.
        this.value = new Boolean(value);
    }
    
    public Object getValue()
    {
        return value;
    }
    
    public int getId()
    {
        return id;
    }
    
    public String getName()
    {
        return name;
    }

    public boolean hasBooleanValue()
    {
        return value instanceof Boolean;
    }
    
    public boolean hasStringValue()
    {
        return value instanceof String;
    }
    
    public boolean isFlagged()
    {
        // Example: a String value built with flagged true reports true, but a Boolean value
        // reports false even if the public flagged field is set.
        return hasStringValue() && flagged;
    }
}
