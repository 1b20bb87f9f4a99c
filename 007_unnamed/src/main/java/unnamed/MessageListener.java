/*
 * Callback contract for a message list, with one notification each for added, removed, changed and
 * selected messages, each receiving an ItemChangeEvent.
 */
package unnamed;

import java.util.EventListener;

public interface MessageListener extends EventListener {

    public abstract void messageAdded(ItemChangeEvent itemchangeevent);

    public abstract void messageRemoved(ItemChangeEvent itemchangeevent);

    public abstract void messageChanged(ItemChangeEvent itemchangeevent);

    public abstract void messageSelected(ItemChangeEvent itemchangeevent);
}
