/*
 * A source node that carries a string value.
 */
package unnamed;

public interface ValueNode extends SourceNode {
    
    String getValue();
    
} // ::ValueNode
