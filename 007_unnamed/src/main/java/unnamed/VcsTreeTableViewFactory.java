/*
 * Builds a new DiffOptionsPanel over the given item collection as the view.
 */
package unnamed;

public class VcsTreeTableViewFactory implements ViewFactory
{
    public CommandContext createView( ItemCollection collection )
    {
        return new DiffOptionsPanel( collection );
    }
}
