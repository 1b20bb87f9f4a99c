/*
 * A Gantt diagram whose entry is a TaskEntry, with an insertion step that places a diagram by
 * start date in a sheet.
 */
package unnamed;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtSheet;

import java.util.Date;

public class TaskDiagram extends DjtDiagram {

    public TaskDiagram(String aTaskName) {
        super(aTaskName);
    }

    public void refresh() {
    }

    /**
     * Returns -1 and changes nothing when this diagram's start date is null. Otherwise it finds
     * the first diagram that starts strictly later, then adds an unnamed TaskDiagram and re-adds
     * the later diagrams after it. For example, with start dates Jan 5 and Mar 1 and a target of
     * Feb 1, it returns 1. With no later diagram, the unnamed diagram is appended and its index is
     * returned.
     */
    public int insertSorted(DjtSheet sheet, TaskDiagram d) {
        Date target = ((TaskEntry) getEntry()).getStartDate();
        int num = sheet.getDiagramCount();

        if (target != null) {
            for (int i = 0; i < num; i++) {
                Date current =
                    ((TaskEntry) sheet.getDiagramAt(i).getEntry())
                        .getStartDate();

                // Diagrams with a null start date are passed over, and equal dates count as not
                // later.
                if ((current != null) && current.after(target)) {
                    TaskDiagram[] toInsert = new TaskDiagram[num - i];

                    for (int j = i; j < num; j++) {
                        toInsert[j - i] = (TaskDiagram) sheet.getDiagramAt(j);
                    }

                    // add an unnamed diagram:

                    TaskDiagram d2 = new TaskDiagram("");

                    sheet.addDiagram(d2);
                    sheet.addDiagramsAt(toInsert, i + 1);

                    return i;
                }
            }

            // add an unnamed diagram:

            TaskDiagram d2 = new TaskDiagram("");

            sheet.addDiagram(d2);

            return sheet.getDiagramCount() - 1;
        }

        return -1;
    }
}
