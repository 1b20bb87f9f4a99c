package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.util.EventObject;

/**
 * A change of the clipboard content: the clipboard, the content before and the content now.
 */
public class ClipboardChangeEvent extends EventObject {
    public Transferable oldContents;
    public Transferable newContents;

    public ClipboardChangeEvent(Clipboard source, Transferable oldContents, Transferable newContents) {
        super(source);
        this.oldContents = oldContents;
        this.newContents = newContents;
    }

    public Clipboard getClipboard() {
        return (Clipboard) getSource();
    }

    public Transferable getOldContents() {
        return oldContents;
    }

    public Transferable getNewContents() {
        return newContents;
    }
}
