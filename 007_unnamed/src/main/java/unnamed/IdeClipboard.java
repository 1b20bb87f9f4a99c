package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * The IDE's clipboard: a wrapper of the system clipboard that tells its listeners when its
 * content changes.
 */
public interface IdeClipboard {

    Clipboard getClipboard();

    /** Puts the content on the clipboard. */
    void setContents(Transferable contents, ClipboardOwner owner);

    void addClipboardListener(ClipboardListener listener);

    void removeClipboardListener(ClipboardListener listener);
}
