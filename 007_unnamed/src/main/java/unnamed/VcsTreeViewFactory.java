/*
 * Builds a new VcsNavigatorPanel over the given item collection as the view.
 */
package unnamed;

public class VcsTreeViewFactory implements ViewFactory
{
    public CommandContext createView( ItemCollection collection )
    {
        return new VcsNavigatorPanel( collection );
    }
}
