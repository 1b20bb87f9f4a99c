/*
 * Installs a DefaultDiffManager into DiffManagerHolder on first use and registers the stock entry
 * and view factories under fixed ids. Later calls find the holder filled and do nothing, so
 * registration happens at most once. If another manager was installed first, none of these
 * registrations happen.
 */
package unnamed;

public class DiffManagerInitializer extends DiffManagerHolder
{
    public static void initialize()
    {
        if (DiffManagerHolder.getManager() == null)
        {
            // The manager is installed before any registration because every register call below
            // reaches it through getManager().
            DiffManagerHolder.setManager( new DefaultDiffManager() );

            EntryFactory dirFactory = new DirectoryEntryFactory();
            EntryFactory vcsFactory = new VcsEntryFactory();

            // One DirectoryEntryFactory instance serves both the default id and "FS", so
            // DefaultDiffManager's delegating methods compare plain files.
            DiffManagerHolder.getManager().registerEntryFactory( DiffManager.defaultId, dirFactory );
            DiffManagerHolder.getManager().registerEntryFactory( "FS", dirFactory );
            DiffManagerHolder.getManager().registerEntryFactory( "VCS", vcsFactory );

            ViewFactory treeViewFactory = new TreeViewFactory();
            ViewFactory dualTreeViewFactory = new DoubleTreeViewFactory();
            ViewFactory treeTableViewFactory = new TreeTableViewFactory();
            ViewFactory dualTreeTableViewFactory = new DoubleTreeTableViewFactory();
            ViewFactory vcsTreeViewFactory = new VcsTreeViewFactory();
            ViewFactory vcsTreeTableViewFactory = new VcsTreeTableViewFactory();

            DiffManagerHolder.getManager().registerViewFactory( DiffManager.defaultId, treeViewFactory );
            DiffManagerHolder.getManager().registerViewFactory( "TreeView", treeViewFactory );
            DiffManagerHolder.getManager().registerViewFactory( "TreeTableView", treeTableViewFactory );
            DiffManagerHolder.getManager().registerViewFactory( "DoubleTreeView", dualTreeViewFactory );
            DiffManagerHolder.getManager().registerViewFactory( "DoubleTreeTableView", dualTreeTableViewFactory );
            DiffManagerHolder.getManager().registerViewFactory( "VcsTreeView", vcsTreeViewFactory );
            DiffManagerHolder.getManager().registerViewFactory( "VcsTreeTableView", vcsTreeTableViewFactory );
        }
    }
}
