/*
 * Runnable that shows a log command's output through PvcsProvider's showTextDialog, titled with
 * the owner's product name plus " - History".
 */
package unnamed;

public final class ShowHistoryTask implements Runnable
{
    public final PvcsCommand currentFileLogCommand;
    public final PvcsVcsProvider owner;

    public ShowHistoryTask(PvcsCommand param1, PvcsVcsProvider param2)
    {
        currentFileLogCommand = param1;
        owner = param2;
    }

    public void run()
    {
        // getOutput is read when run executes, not at construction, so the dialog shows the output
        // as it stands then.
        PvcsProvider.getInstance().showTextDialog((new StringBuffer()).append(PvcsVcsProvider.productNameOf(owner)).append(" - History").toString(), "", currentFileLogCommand.getOutput());
    }
}
