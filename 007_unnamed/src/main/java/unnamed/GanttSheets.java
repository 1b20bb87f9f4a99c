package unnamed;

import COM.objectspace.jgl.Array;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The view of the schedule: one sheet (tab) listing the tasks and one listing the resources of
 * the Gantt plugin's model; resetSheets reads them again.
 */
public class GanttSheets extends JPanel {
    public JTabbedPane sheets = new JTabbedPane();
    public JList taskList = new JList();
    public JList resourceList = new JList();

    public GanttSheets() {
        super(new BorderLayout());
        sheets.addTab("Tasks", new JScrollPane(taskList));
        sheets.addTab("Resources", new JScrollPane(resourceList));
        add(sheets, BorderLayout.CENTER);
        resetSheets();
    }

    /** Fills both sheets from the current schedule; without a model they stay empty. */
    public void resetSheets() {
        ScheduleModel model = GanttPlugin.getInstance().model;
        taskList.setListData(model != null ? toArray(model.getTasks()) : new Object[0]);
        resourceList.setListData(model != null ? toArray(model.getResources()) : new Object[0]);
    }

    private static Object[] toArray(Array entries) {
        if (entries == null)
            return new Object[0];
        Object[] result = new Object[entries.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = entries.at(i);
        return result;
    }
}
