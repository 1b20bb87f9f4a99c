/*
 * Declares a class callback, combined with the Named and Scannable contracts.
 */
package unnamed;

public interface ClassVisitor extends Named, Scannable {
    void visitClass(ClassScope node);
}
