/*
 * Handles clicks on the show-contents toggle by scheduling a ShowContentsCommand, which carries
 * the button and the owning view's model, on TaskScheduler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

    public final class ShowContentsButtonListener implements ActionListener {
        public final JToggleButton button;
        public final DiagramComponent owner;

        public ShowContentsButtonListener(JToggleButton button, DiagramComponent owner) {
            this.button = button;
            this.owner = owner;
        }

        public void actionPerformed(final ActionEvent e) {
            // The model is read at click time, so a model set on the view after the toolbar was
            // built is the one used.
            final NavigatorContext model = (NavigatorContext) owner.getModel();
            if (model != null) {
                TaskScheduler.getInstance().execute(new ShowContentsCommand(button, model));
            }
        }

    }
