package unnamed;

/**
 * Supplies the plain tree view.
 */
public class TreeViewFactory implements ViewFactory
{
    public CommandContext createView( ItemCollection collection )
    {
        return new TreeView( collection );
    }
}
