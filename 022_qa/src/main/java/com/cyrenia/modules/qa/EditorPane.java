/*
 * An editor pane with a mouse popup offering select-all and copy, which reloads content only when
 * the requested URL names a different file. PopupMouseListener calls doPopupMenu. That method
 * passes this pane and a command string to QA.addMenuItem, and actionPerformed dispatches on those
 * command strings.
 */
package com.cyrenia.modules.qa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;

class EditorPane extends JEditorPane implements ActionListener {
    public EditorPane() {
        addMouseListener(new PopupMouseListener(this));
    }

    public void actionPerformed(ActionEvent ev) {
        String cmd = ev.getActionCommand();
        // Null or empty commands are ignored, and unrecognised commands fall through with no
        // effect.
        if (cmd == null || cmd.length() < 1)
            return;
        if (cmd.equals("copy-to-clipboard")) {
            copy();
            return;
        }
        if (cmd.equals("select-all"))
            selectAll();
    }

    final void doPopupMenu(MouseEvent ev) {
        int x = ev.getX();
        int y = ev.getY();
        APopupMenu menu = new APopupMenu();
        QA.addMenuItem(menu, this, QA.loadString("MenuItem_SelectAll"), "select-all");
        QA.addMenuItem(menu, this, QA.loadString("MenuItem_CopyToClipboard"), "copy-to-clipboard");
        menu.show(this, x, y);
    }

    public void setPage(URL page) throws IOException {
        if (page == null) {
            throw new IOException("invalid url");
        }

        URL loaded = getPage();

        // Reading is skipped when the URL names the file already loaded, but the page property
        // change and caret reset below still happen.
        if (loaded == null || !loaded.sameFile(page)) {
            InputStream in = getStream(page);
            try {
            EditorKit kit = getEditorKit();
            if (kit != null) {
                Document doc = kit.createDefaultDocument();
                // The source URL is recorded on the new document unless the kit already set one.
                // When there is no editor kit, the stream is opened and closed without being read.
                if (doc.getProperty(Document.StreamDescriptionProperty) == null) {
                    doc.putProperty(Document.StreamDescriptionProperty,
                            page);
                }
                read(in, doc);
                setDocument(doc);
            }
            } finally {
                if (in != null)
                    in.close();
            }
        }
        firePropertyChange("page", loaded, page);
        // Puts the caret at the start so that no earlier selection is left over.
        select(0, 0);
    }
}
