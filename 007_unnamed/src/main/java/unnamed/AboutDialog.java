package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.Timer;

/**
 * The About box: product, version and build, with the feedback address as a link. Shown at
 * start-up it closes by itself after a few seconds.
 */
public class AboutDialog extends JDialog {
    /** How long the start-up about box stays, in milliseconds. */
    public static final int STARTUP_DELAY = 5000;

    public AboutDialog(boolean atStartup) {
        setTitle("About");
        JEditorPane text = new JEditorPane("text/html", aboutText());
        text.setEditable(false);
        text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        text.addHyperlinkListener(new AboutHyperlinkListener(text));
        getContentPane().add(text, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(null);
        if (atStartup) {
            Timer timer = new Timer(STARTUP_DELAY, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
            timer.setRepeats(false);
            timer.start();
        }
        setVisible(true);
    }

    public static String aboutText() {
        return "<html><body><h2>Modelling IDE " + ProductInfo.VERSION + "</h2>"
            + "<p>Build " + ProductInfo.BUILD_NUMBER + "</p>"
            + "<p><a href=\"" + AboutHyperlinkListener.getFeedbackMail() + "\">Feedback</a></p>"
            + "</body></html>";
    }
}
