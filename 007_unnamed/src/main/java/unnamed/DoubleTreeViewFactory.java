/*
 * Builds a new SplitTreeView over the given item collection as the view.
 */
package unnamed;

public class DoubleTreeViewFactory implements ViewFactory
{
    public CommandContext createView( ItemCollection collection )
    {
        return new SplitTreeView( collection );
    }
}
