/*
 * Runnable that passes fixed diff text to the shared PvcsProvider's showTextDialog, titled with
 * the owner's product name plus " - Difference".
 */
package unnamed;

public final class ShowDiffTask implements Runnable
{
    public final String diffResults;
    public final PvcsVcsProvider owner;

    public ShowDiffTask(String param1, PvcsVcsProvider param2)
    {
        diffResults = param1;
        owner = param2;
    }

    public void run()
    {
        // The second argument is always an empty string.
        PvcsProvider.getInstance().showTextDialog((new StringBuffer()).append(PvcsVcsProvider.productNameOf(owner)).append(" - Difference").toString(), "", diffResults);
    }
}
