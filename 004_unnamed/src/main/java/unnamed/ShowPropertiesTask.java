package unnamed;

public final class ShowPropertiesTask implements Runnable
{
    public final PvcsCommand propertiesCommand;
    public final PvcsProvider2 owner;

    public ShowPropertiesTask(PvcsCommand param1, PvcsProvider2 param2)
    {
        propertiesCommand = param1;
        owner = param2;
    }

    public void run()
    {
        // Reads the command output only when it runs, after the command has completed in the
        // caller.
        PvcsProvider.getInstance().showTextDialog((new StringBuffer()).append(PvcsProvider2.productNameOf(owner)).append(" - Properties").toString(), "", propertiesCommand.getOutput());
    }
}
