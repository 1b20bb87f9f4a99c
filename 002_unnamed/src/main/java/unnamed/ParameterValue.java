/*
 * One table cell that stores any object and reports its row's selection state.
 */
package unnamed;

public class ParameterValue implements ValueCell {
 
    public final ParameterRow owner;
    public Object value;        
    
    public ParameterValue(ParameterRow paramrow, Object obj)   {
        owner = paramrow;
        value = obj;
    }
    
    /**
     * Orders cells by the text of their values, so Boolean true sorts after false; a null value
     * throws.
     */
    public int compareTo(Object obj) {
        ValueCell valuecell = (ValueCell)obj;
        return value.toString().compareTo(valuecell.getValue().toString());
    }
    
    public Object getValue()    {   return value;  }
    
    public boolean isSelected() {   return owner.isSelected();    }
    
    public void setValue(Object obj)    {    value = obj;    }
}
