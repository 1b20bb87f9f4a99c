package unnamed;

import javax.swing.SwingUtilities;

/**
 * Listens to the message system once the application has started and brings the message pane
 * up when a message arrives while it is hidden. The pane's visibility is the "root.messages"
 * status-bar option (true = shown).
 */
public final class MessagePaneController implements MessageListener {
    public static final String PANE_OPTION = "root.messages";

    public final MessageSystem system;
    public boolean hidden;

    public MessagePaneController(MessageSystem system) {
        this.system = system;
        this.hidden = !Boolean.TRUE.equals(SettingsStore.getProperty(PANE_OPTION).getValue());
    }

    public static boolean isHidden(MessagePaneController controller) {
        return controller.hidden;
    }

    public static void setHidden(MessagePaneController controller, boolean hidden) {
        controller.hidden = hidden;
    }

    /**
     * A message that asks for attention (flag 0x100) shows the message pane.
     */
    public static void alert(String key, int kind) {
        if ((kind & 0x100) != 0)
            SettingsStore.getProperty(PANE_OPTION).setValue(Boolean.TRUE);
    }

    public void messageAdded(ItemChangeEvent event) {
        if (hidden)
            SwingUtilities.invokeLater(new MessagePaneOpener(this));
    }

    public void messageRemoved(ItemChangeEvent event) {
        hidden = !Boolean.TRUE.equals(SettingsStore.getProperty(PANE_OPTION).getValue());
    }

    public void messageChanged(ItemChangeEvent event) {
        hidden = !Boolean.TRUE.equals(SettingsStore.getProperty(PANE_OPTION).getValue());
    }

    public void messageSelected(ItemChangeEvent event) {
        hidden = !Boolean.TRUE.equals(SettingsStore.getProperty(PANE_OPTION).getValue());
    }
}
