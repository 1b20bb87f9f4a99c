package unnamed;

import COM.objectspace.jgl.Array;

import com.dlsc.djt.gantt.DjtGanttChart;
import com.dlsc.djt.gantt.DjtSheet;

/**
 * The view of the schedule: a Gantt chart with one sheet, "Tasks", holding a row for each task
 * of the Gantt plugin's model (ScheduleModel adds the rows of new tasks); resetSheets builds the
 * rows again from the model.
 */
public class GanttSheets extends DjtGanttChart {

    public GanttSheets() {
        super(new DjtSheet("Tasks"));
        resetSheets();
    }

    /** Builds the sheet's rows again from the schedule's tasks; without a model it stays empty. */
    public void resetSheets() {
        DjtSheet sheet = getSheet();
        if (sheet == null)
            return;
        sheet.removeAllDiagrams();
        ScheduleModel model = GanttPlugin.getInstance().model;
        Array tasks = model != null ? model.getTasks() : null;
        for (int i = 0; tasks != null && i < tasks.size(); i++)
            sheet.addDiagram(((TaskEntry) tasks.at(i)).buildRow());
        if (sheet.getTable() != null)
            getTable().sort(1);
    }
}
