/*
 * A source node that has child nodes, an owning node and nested classes.
 */
package unnamed;

public interface CompoundNode extends SourceNode {
    
    SourceNode[] getChildren();
    SourceNode getOwner();
    ClassNode[] getNestedClasses();
    
} // ::CompoundNode
