/*
 * No-op MessageListener, so a listener can extend it and override only the notifications it cares
 * about.
 */
package unnamed;

public class MessageListenerAdapter implements MessageListener {

    public MessageListenerAdapter() {
    }

    public void messageAdded(ItemChangeEvent event) {
    }

    public void messageRemoved(ItemChangeEvent event) {
    }

    public void messageChanged(ItemChangeEvent event) {
    }

    public void messageSelected(ItemChangeEvent event) {
    }
}
