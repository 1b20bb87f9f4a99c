/*
 * An element of source with source text, a type name, a settable name and child names.
 */
package unnamed;

public interface Entity extends SyntaxElement {
    
    String getSource();
    String getTypeName();
    String getName();
    String[] getChildNames();
    void setName(String name);
    
} // ::Entity
