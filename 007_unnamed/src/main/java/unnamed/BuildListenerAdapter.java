/*
 * Implements both BuildListener callbacks as empty methods, so subclasses override only the ones
 * they need.
 */
package unnamed;

public class BuildListenerAdapter implements BuildListener
{
    public void beforeBuild( BuildContext context ) throws CloseAbortException
    {
    }

    public void beforeTarget( BuildContext context, BuildTarget target ) throws CloseAbortException
    {
    }
}
