package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * Clipboard owner for contents the IDE puts on the clipboard and forgets: losing ownership needs
 * no reaction.
 */
public final class NoOpClipboardOwner implements ClipboardOwner {
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        // nothing is kept for the contents
    }
}
