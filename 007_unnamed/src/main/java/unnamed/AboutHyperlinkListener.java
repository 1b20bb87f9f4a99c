/*
 * Handles hyperlink events from an editor pane on the about dialog. The cursor turns to a hand
 * while over a link, and an activated link is opened through the IDE manager, with the configured
 * feedback mail target used when the link has no URL.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.PropertyUtil;

import java.awt.Cursor;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Listener for url hyperlinks on the about dialog.
 */
public class AboutHyperlinkListener implements HyperlinkListener {
  
  public JEditorPane editorPane;
  
  public AboutHyperlinkListener(JEditorPane editorPane) {
    this.editorPane = editorPane;
  }

  /**
   * Convenience method to access the feedback mail address configured
   * in the about dialog properties.
   * @return the feedback mail
   */
  public static String getFeedbackMail() {
    // Looks up feedback.mail among the aboutdialog subproperties of the core configuration. Both
    // calls get the same fallback, so a missing key still gives the built-in mailto target.
    return PropertyUtil.getString(
      PropertyUtil.getSubproperties(
          ConfigAccess.getConfigCore(),
          "aboutdialog"
        ).getProperty("feedback.mail", "mailto:support@vendor.example"),
      "mailto:support@vendor.example"
      );
  }


  // HyperlinkListener implementation
  public void hyperlinkUpdate(HyperlinkEvent e) {
    // Only ENTERED sets the hand cursor; EXITED and ACTIVATED both restore the default.
    if (e.getEventType().equals(HyperlinkEvent.EventType.ENTERED)) {
      editorPane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    } else {
      editorPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
      URL url = e.getURL();
      IdeManager ideManager = IdeAccess.getIdeManager();
      if (ideManager != null) {
        // Without an IDE manager the click does nothing.
        ideManager.openURL(url != null ? url.toExternalForm() : getFeedbackMail());               
      }
    }
  }

}
