/*
 * A typed node for a method, adding parameters, thrown types and local classes.
 */
package unnamed;

public interface MethodNode extends TypedNode {
    
    SourceNode[] getParams();
    NamedTypedNode[] getThrownTypes();
    TypedNode[] getLocalClasses();

} // ::MethodNode
