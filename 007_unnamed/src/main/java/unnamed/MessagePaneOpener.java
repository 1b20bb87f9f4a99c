/*
 * Toggles the owner's message pane visibility and saves the previous hidden value as a setting, so
 * true means the pane is now shown.
 */
package unnamed;

public final class MessagePaneOpener implements Runnable
{
	public final MessagePaneController owner;

	public MessagePaneOpener(MessagePaneController owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		boolean hidden = MessagePaneController.isHidden(owner);
		MessagePaneController.setHidden(owner, !hidden);
		SettingsStore.getProperty("root.messages").setValue(new Boolean(hidden));
	}
}
