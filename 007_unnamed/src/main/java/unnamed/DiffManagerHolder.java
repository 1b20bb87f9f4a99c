/*
 * Keeps one process-wide DiffManager that can be set only while the slot is empty; getManager
 * returns null until then.
 */
package unnamed;

public class DiffManagerHolder
{
    public static DiffManager manager;

    public static DiffManager getManager()
    {
        return manager;
    }

    public static void setManager( DiffManager diffManager )
    {
        if (DiffManagerHolder.manager != null)
        {
            throw new RuntimeException( "Can not set DiffManager more than once." );
        }
        DiffManagerHolder.manager = diffManager;
    }
}
