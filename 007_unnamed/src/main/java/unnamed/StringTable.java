/*
 * Maps strings to positions and codes. getString and getIndex take codes, while getKind, getText
 * and getCode take positions within the table.
 */
package unnamed;

public interface StringTable {
    
    public int count();
    public String getString(int toeknCode);
    public int getKind(int index);
    public int getIndex(int tokenCode);
    public void dump();
    public int addString(String name, int token);
    public int addString(String name, int kind, int refcode);
    public String getText(int index);
    public int getCode(int index);
    
} /* ::StringTable */
