/*
 * Queues a new SaveAllCommand on the task scheduler for each action event, rather than saving
 * inline.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class SaveAllListener
        implements ActionListener {

    public void actionPerformed(ActionEvent actionevent) {
        SaveAllCommand cmd = new SaveAllCommand();
        TaskScheduler.getInstance().execute(cmd);
    }
}
