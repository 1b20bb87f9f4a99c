/*
 * Describes a class in the source model by returning its members, nested classes, initializers,
 * type parameters and annotations as arrays.
 */
package unnamed;

public interface ClassNode extends SourceNode {
    
    SourceNode[] getFields();
    SourceNode[] getMethods();
    SourceNode[] getConstructors();
    ClassNode[] getNestedClasses();
    ConstructorNode[] getInitializers();
    NamedTypedNode[] getTypeParameters();
    MethodNode[] getAnnotations();
    
} // ::ClassNode
