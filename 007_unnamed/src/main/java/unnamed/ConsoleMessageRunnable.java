/*
 * Runnable that appends a fixed message to the given controller's console when run, so the append
 * can be queued and run later.
 */
package unnamed;

public final class ConsoleMessageRunnable implements Runnable
{
    public final String message;
    public final BuildPanelController panel;

    public ConsoleMessageRunnable(String message, BuildPanelController panel)
    {
        this.message = message;
        this.panel = panel;
    }

    public void run()
    {
        BuildPanelController.getConsole(panel).append(message);
    }
}
