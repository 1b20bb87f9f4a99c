/*
 * A callback base for RoseTreeWalker. Subclasses must define openNode and visitNode, while the
 * other four callbacks default to doing nothing.
 */
package unnamed;

public abstract class RoseVisitor
{
    public abstract void openNode(final RoseNode p0);
    
    public void prepareNode(final RoseNode node) {
    }
    
    public abstract void visitNode(final RoseNode p0) throws Exception;
    
    public void closeNode(final RoseNode node) {
    }
    
    public void visitLink(final RoseNode node) {
    }
    
    public void visitRole(final RoseNode node) {
    }
}
