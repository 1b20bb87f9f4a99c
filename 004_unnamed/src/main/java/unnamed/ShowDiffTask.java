package unnamed;

public final class ShowDiffTask implements Runnable
{
    public final String diffResults;
    public final PvcsProvider2 owner;

    /**
     * Holds diff text that was already captured, for display later on the Swing event thread.
     */
    public ShowDiffTask(String param1, PvcsProvider2 param2)
    {
        diffResults = param1;
        owner = param2;
    }

    public void run()
    {
        PvcsProvider.getInstance().showTextDialog((new StringBuffer()).append(PvcsProvider2.productNameOf(owner)).append(" - Difference").toString(), "", diffResults);
    }
}
