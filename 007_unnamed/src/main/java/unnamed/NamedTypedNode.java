/*
 * A typed node that can also return its text.
 */
package unnamed;

public interface NamedTypedNode extends TypedNode {
    
    String getText();
    
} // ::NamedTypedNode
