/*
 * A source node with array dimensions and a type, which is itself a source node.
 */
package unnamed;

public interface TypedNode extends SourceNode {
    
    int getDims();    
    SourceNode getType();
    
} // ::TypedNode
