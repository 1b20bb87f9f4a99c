package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

import com.cyrenia.together.impl.statusBar.partitions.BooleanPartition;

import org.junit.Test;

/**
 * The main window's status bar as StatusBarAddin sets it up: its options hold the values the IDE
 * sets, and a click on the message-pane switch turns it and fires its action.
 */
public class StatusBarSetupTest {

    @Test
    public void statusBarHoldsOptionsAndClickSwitchesMessagePane() {
        StatusBarSetup.initStatusBar();
        SettingsStore.setValue("root.statusLine", "Ready");
        assertEquals("Ready", SettingsStore.getProperty("root.statusLine").getValue());
        assertNotNull(SettingsStore.getItem("root.editor", "root.editor.line"));

        final String[] fired = new String[1];
        SettingsStore.getProperty("root.messages").addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fired[0] = e.getActionCommand();
            }
        });
        JTableHeader header = (JTableHeader) SettingsStore.getUIComponent();
        // The diagram view switch, set off at start, shows its off icon.
        BooleanPartition filters = (BooleanPartition) SettingsStore.getProperty("root.filters");
        assertSame(filters.getIcon(1),
                ((IconCellRenderer) filters.getTableColumn().getHeaderRenderer()).icon);
        header.setSize(800, 20);
        Rectangle first = header.getHeaderRect(0);
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0,
                first.x + 2, first.y + 2, 1, false));
        assertEquals(Boolean.FALSE, SettingsStore.getProperty("root.messages").getValue());
        assertEquals("root.messages", fired[0]);
    }
}
