package unnamed;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JTabbedPane;

/**
 * Ctrl+PageDown / Ctrl+PageUp on the editor tabs: selects the next or the previous tab of the
 * tabbed pane the keys were pressed in, going round at either end.
 */
public class TabKeyAction implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        if (!(e.getSource() instanceof JTabbedPane))
            return;
        JTabbedPane tabs = (JTabbedPane) e.getSource();
        int count = tabs.getTabCount();
        if (count < 2)
            return;
        AWTEvent key = EventQueue.getCurrentEvent();
        boolean back = key instanceof KeyEvent && ((KeyEvent) key).getKeyCode() == KeyEvent.VK_PAGE_UP;
        int index = tabs.getSelectedIndex() + (back ? -1 : 1);
        tabs.setSelectedIndex((index + count) % count);
    }
}
