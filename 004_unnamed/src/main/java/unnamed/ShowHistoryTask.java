package unnamed;

public final class ShowHistoryTask implements Runnable
{
    public final PvcsCommand currentFileLogCommand;
    public final PvcsProvider2 owner;

    public ShowHistoryTask(PvcsCommand param1, PvcsProvider2 param2)
    {
        currentFileLogCommand = param1;
        owner = param2;
    }

    public void run()
    {
        // The log output is read on the event thread, after executeAndReport has already returned.
        PvcsProvider.getInstance().showTextDialog((new StringBuffer()).append(PvcsProvider2.productNameOf(owner)).append(" - History").toString(), "", currentFileLogCommand.getOutput());
    }
}
