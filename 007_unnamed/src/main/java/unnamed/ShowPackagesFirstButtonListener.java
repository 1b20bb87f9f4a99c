/*
 * Handles clicks on the packages-first toggle by scheduling a ShowPackagesFirstCommand, which
 * carries the button and the owning view's model, on TaskScheduler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

    public final class ShowPackagesFirstButtonListener implements ActionListener {
        public final JToggleButton button;
        public final DiagramComponent owner;

        public ShowPackagesFirstButtonListener(JToggleButton button, DiagramComponent owner) {
            this.button = button;
            this.owner = owner;
        }

        public void actionPerformed(final ActionEvent e) {
            final NavigatorContext model = (NavigatorContext) owner.getModel();
            // When owner.getModel() returns null, the click schedules nothing.
            if (model != null) {
                TaskScheduler.getInstance().execute(new ShowPackagesFirstCommand(button, model));
            }
        }

    }
