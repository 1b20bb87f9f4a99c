/*
 * Builds a new StyledTreeView over the given item collection as the view.
 */
package unnamed;

public class TreeTableViewFactory implements ViewFactory
{
    public CommandContext createView( ItemCollection collection )
    {
        return new StyledTreeView( collection );
    }
}
