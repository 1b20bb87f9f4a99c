/*
 * Runnable that shows a properties command's output through PvcsProvider's showTextDialog, titled
 * with the owner's product name plus " - Properties".
 */
package unnamed;

public final class ShowPropertiesTask implements Runnable
{
    public final PvcsCommand propertiesCommand;
    public final PvcsVcsProvider owner;

    public ShowPropertiesTask(PvcsCommand param1, PvcsVcsProvider param2)
    {
        propertiesCommand = param1;
        owner = param2;
    }

    public void run()
    {
        // The output is fetched only when run executes, so the command's result at that moment is
        // what appears.
        PvcsProvider.getInstance().showTextDialog((new StringBuffer()).append(PvcsVcsProvider.productNameOf(owner)).append(" - Properties").toString(), "", propertiesCommand.getOutput());
    }
}
