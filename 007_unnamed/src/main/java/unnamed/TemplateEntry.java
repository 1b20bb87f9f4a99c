package unnamed;

/**
* This class is a model class for the code template entries.
*/
public class TemplateEntry {

    public String name;
    public String text;
    public int flags;
    public int order;

    /**
     * Starts with empty strings, not null, so entries never filled in still compare and print.
     */
    public TemplateEntry () {
        name = new String ();
        text = new String ();
    }
    
    /**
     * The strings are shared rather than copied, which is harmless since strings are immutable.
     */
    public Object clone ()  {
        TemplateEntry te = new TemplateEntry ();
        te.name = this.name;
        te.text = this.text;
        te.order = this.order;
        te.flags = this.flags;
        return te;
    }
    
}
