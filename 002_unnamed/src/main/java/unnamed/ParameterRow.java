/*
 * Holds one parameter's editable cells and writes them back to the member as separate properties
 * that share one name prefix.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class ParameterRow {
    public boolean selected;
    public ParameterValue values[];
    public String propertyName;
    public RwiMember member;
    
    public ParameterRow(RwiMember member, String propertyName, String name, boolean in, boolean out, boolean array, String firstis, String lastis, String sizeis) {
        this.propertyName = propertyName;
        this.member = member;
        
        // The index order must match ParameterTreeModel's columns: 0 name, 1 in, 2 out, 3 array, 4
        // first is, 5 last is, 6 size is. A null name or null string argument makes new String
        // throw.
        values = new ParameterValue[] {
            new ParameterValue(this, new String(name)),            
            new ParameterValue(this, new Boolean(in)),
            new ParameterValue(this, new Boolean(out)),
            new ParameterValue(this, new Boolean(array)),
            new ParameterValue(this, new String(firstis)),
            new ParameterValue(this, new String(lastis)),
            new ParameterValue(this, new String(sizeis))
        };
    }
    
    /**
     * Returns the cell itself rather than its value, so table edits change the stored row.
     */
    public ValueCell getValue(int i) {    return values[i];   }
    public boolean isSelected() {  return selected;  }
    
    // save rwi property to member
    public void saveToMember() {
        // The placeholder root row has no member and is skipped. Booleans are rebuilt from the
        // cell's text, so a cell holding the string true also saves as true, and the name cell is
        // not written. With the prefix long_x, the flags go to long_x_in, long_x_out and
        // long_x_array.
        if (member == null) return;
        
        ((RwiPropertyMap)member).setProperty(propertyName + "_in",Boolean.valueOf(getValue(1).getValue().toString()).booleanValue());
        ((RwiPropertyMap)member).setProperty(propertyName + "_out",Boolean.valueOf(getValue(2).getValue().toString()).booleanValue());
        ((RwiPropertyMap)member).setProperty(propertyName + "_array",Boolean.valueOf(getValue(3).getValue().toString()).booleanValue());
            
        ((RwiPropertyMap)member).setProperty(propertyName + "_first_is",getValue(4).getValue().toString()); 
        ((RwiPropertyMap)member).setProperty(propertyName + "_last_is",getValue(5).getValue().toString());
        ((RwiPropertyMap)member).setProperty(propertyName + "_size_is",getValue(6).getValue().toString());
    }
}
