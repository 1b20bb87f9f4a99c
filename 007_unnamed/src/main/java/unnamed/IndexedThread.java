/*
 * Thread whose run calls BuildRunContext's runAction with the index given at construction.
 */
package unnamed;

public class IndexedThread extends Thread
{

    public int index;

    public IndexedThread(int i)
    {
        index = i;
    }

    public void run()
    {
        BuildRunContext.getInstance().runAction(index);
    }
}
