/*
 * Lazily wraps the system clipboard in a Clipboard subclass that copies text to and from it and
 * tells registered ClipboardListeners whenever contents are set through the wrapper. Reads keep
 * returning the last transferable. They replace it with a fresh StringSelection only when the
 * system text differs from the text last seen. Writes copy string data to the system clipboard,
 * record the text the system now holds, and fire one change event with the old and new contents.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implementation of the <code>IdeClipboard</code> interface.
 */
public class ClipboardManager implements IdeClipboard
{
    public Clipboard clipboard = null;
    /**
     * Created on the first getClipboard call and returned by every later one.
     */
    public Clipboard wrapperClipboard = null;
    public Hashtable cache = new Hashtable();
    /**
     * ClipboardListeners are called in the order they were added, and duplicates are not filtered,
     * so a listener added twice is called twice.
     */
    public Vector listeners = new Vector();

    public void addClipboardListener(ClipboardListener listener)
    {
        listeners.addElement(listener);
    }

    public void fireContentChanged(Clipboard source, Transferable oldTransferable, Transferable newTransferable)
    {
        if (listeners.size() > 0)
        {
            ClipboardChangeEvent event = new ClipboardChangeEvent(source, oldTransferable, newTransferable);

            // Iterating a copy keeps the loop stable if a listener adds or removes listeners from
            // inside contentChanged.
            Vector localListeners = (Vector)listeners.clone();

            for (int i = 0; i < localListeners.size(); i++)
            {
                ClipboardListener listener = (ClipboardListener)localListeners.elementAt(i);
                listener.contentChanged(event);
            }
        }
    }

    public Clipboard getClipboard()
    {
        if (wrapperClipboard == null)
        {
            // Wrap the system clipboard.
            //
            final Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            wrapperClipboard = new Clipboard(systemClipboard.getName())
            {
                // current is what getContents returns, while lastText is the system text seen most
                // recently and is used to tell whether that text changed.
                private Transferable current = null;
                private String lastText = null;

                // The qualified call reaches the manager's method, because an unqualified call
                // here would resolve to this same method.
                private void fireContentChanged(Clipboard clipboard, Transferable oldContent, Transferable newContent)
                {
                    ClipboardManager.this.fireContentChanged(clipboard, oldContent, newContent);
                }

                public synchronized Transferable getContents(Object requestor)
                {
                    // Get system clipboard contents
                    //
                    Transferable contents = systemClipboard.getContents(this);

                    // Probing the flavor first turns a transferable that throws on the probe into
                    // null, so the text check below is skipped.
                    try
                    {
                        if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor))
                        {
                            //we intentionlly do nothing.
                        }
                    } catch (Exception ex)
                    {
                        contents = null;
                    }

                    // Check string representation
                    //
                    try
                    {
                        if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor))
                        {
                            String text = (String)contents.getTransferData(DataFlavor.stringFlavor);
                            // A new StringSelection is made only when the text changes: reading
                            // "abc" twice in a row returns the same object the second time. When
                            // the system holds no text, current is left as it was, possibly null.
                            if (lastText == null || lastText.equals(text) == false)
                            {
                                lastText = text;
                                current = new StringSelection(text);
                            }
                        }
                    } catch (Exception ex)
                    {
                    }

                    return current;
                }

                public synchronized void setContents(Transferable contents, ClipboardOwner owner)
                {
                    // Reading first captures the old content for the event and refreshes current
                    // and lastText before they are overwritten.
                    Transferable oldContent = getContents(this);

                    current = contents;
                    // Other transferables are copied as plain text only, and those without a
                    // string flavor leave the system clipboard unchanged.
                    if (contents instanceof StringSelection)
                    {
                        systemClipboard.setContents(contents, owner);
                    }
                    else
                    {
                        // Check string representation
                        //
                        try
                        {
                            if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor))
                            {
                                String s = (String)contents.getTransferData(DataFlavor.stringFlavor);
                                systemClipboard.setContents(new StringSelection(s), owner);
                            }
                        } catch (Exception ex)
                        {
                        }
                    }

                    // Get system clipboard contents and check string representation
                    //
                    lastText = null;
                    // lastText is reloaded from what the system now holds, so the next read sees
                    // no change and keeps the caller's transferable. For example, setting a custom
                    // transferable whose text is "x" writes "x" and sets lastText to "x", so the
                    // next getContents returns the custom object.
                    Transferable systemContent = systemClipboard.getContents(this);
                    try
                    {
                        if (systemContent != null && systemContent.isDataFlavorSupported(DataFlavor.stringFlavor))
                        {
                            // we intentionally do nothing.
                        }
                    } catch (Exception ex)
                    {
                        systemContent = null;
                    }
                    if (systemContent != null && systemContent.isDataFlavorSupported(DataFlavor.stringFlavor))
                    {
                        try
                        {
                            lastText = (String)systemContent.getTransferData(DataFlavor.stringFlavor);
                        } catch (Exception ex)
                        {
                        }
                    }

                    // The new content in the event is the caller's transferable, not the
                    // StringSelection copy given to the system.
                    fireContentChanged(this, oldContent, contents);
                }
            };
        }

        return wrapperClipboard;
    }

    public void setContents(Transferable contents, ClipboardOwner owner)
    {
        getClipboard().setContents(contents, owner);
    }

    public void removeClipboardListener(ClipboardListener listener)
    {
        // removeElement drops only the first occurrence of the listener.
        listeners.removeElement(listener);
    }

}
