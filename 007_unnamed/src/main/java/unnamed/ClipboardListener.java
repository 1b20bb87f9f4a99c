package unnamed;

import java.util.EventListener;

/**
 * Told when the content of the IDE clipboard changes.
 */
public interface ClipboardListener extends EventListener {

    void contentChanged(ClipboardChangeEvent event);
}
