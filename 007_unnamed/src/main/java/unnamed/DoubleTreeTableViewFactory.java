/*
 * Builds a new DualTreePanel over the given item collection as the view.
 */
package unnamed;

public class DoubleTreeTableViewFactory implements ViewFactory
{
    public CommandContext createView( ItemCollection collection )
    {
        return new DualTreePanel( collection );
    }
}
