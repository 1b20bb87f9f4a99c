/*
 * A source entity that exposes an integer kind, integer flags and a string form.
 */
package unnamed;

public interface SourceNode extends Entity {
    
    int getKind();
    int getFlags();
    String toString();
    
} // ::SourceNode
