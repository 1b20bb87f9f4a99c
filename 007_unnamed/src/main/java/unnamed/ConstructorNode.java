/*
 * Marks a constructor as a kind of method node, adding no members.
 */
package unnamed;

public interface ConstructorNode extends MethodNode {
    
} // ::ConstructorNode
