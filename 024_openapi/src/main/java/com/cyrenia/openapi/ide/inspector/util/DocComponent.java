/*
 * Shows a read-only HTML preview of an RwiElement's documentation inside a scroll pane with a
 * titled, etched viewport border. update() asks DocUtil for the HTML string and loads it into a
 * JEditorPane using an HTMLEditorKit. Entering a link shows a hand cursor, and activating it
 * passes the link's external URL form to the IDE manager's openURL. The component registers itself
 * as its UIComponentService under the name "Htmldoc".
 */
package com.cyrenia.openapi.ide.inspector.util;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;

import java.awt.Component;
import java.awt.Cursor;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

public class DocComponent extends IdeInspectorComponent implements UIComponentService {

    public static final String NAME = "Htmldoc";

    private RwiElement myRwiElement;
    private String myHTMLString;
    private JScrollPane myScrollPane;
    private JEditorPane myEditorPane;

    public DocComponent(RwiElement rwiElement) {
        super();
        myRwiElement = rwiElement;
        myEditorPane = new JEditorPane();
        myEditorPane.setEditable(false);
        myEditorPane.setEditorKit(new HTMLEditorKit());
        myEditorPane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Any event other than ENTERED, including EXITED and ACTIVATED, restores the
                // default cursor.
                if (e.getEventType().equals(HyperlinkEvent.EventType.ENTERED)) {
                    myEditorPane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else
                    myEditorPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
                    URL url = e.getURL();
                    IdeManager ideManager = IdeAccess.getIdeManager();
                    // Nothing opens when the event carries no URL or no IDE manager is available.
                    if (ideManager != null && url != null)
                        ideManager.openURL(url.toExternalForm());
                }
            }
        });
        // add doc content
        myScrollPane = new JScrollPane(myEditorPane);
        // Empty insets of 1 top, 10 left, 8 bottom and 9 right surround an etched line; the title
        // is drawn on this compound border.
        Border outsideBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 10, 8, 9), BorderFactory.createEtchedBorder());
        myScrollPane.setViewportBorder(BorderFactory.createTitledBorder(outsideBorder, " HTML Documentation Preview "));
        setService(
                UIComponentService.class,
                this
        );
        setName(NAME);
    }

    public Component getUIComponent() {
        return myScrollPane;
    }

    public void update() {
        // The HTML is rebuilt on every update and kept in myHTMLString.
        myHTMLString = DocUtil.getHTMLDocument(myRwiElement);
        try {
            // Errors while loading the HTML are printed, not propagated.
            myEditorPane.setText(myHTMLString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
