package unnamed;

import COM.objectspace.jgl.Array;

import com.dlsc.djt.DjtColorManager;
import com.dlsc.djt.DjtDateField;
import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.table.DjtCategory;
import com.dlsc.djt.table.DjtTableEntry;
import com.dlsc.djt.table.DjtTableListener;
import com.dlsc.djt.table.DjtTableMenu;
import com.dlsc.djt.table.DjtTableOptions;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TaskSheet extends DjtSheet {
    /**
     * Shared base calendar; createDate clones it, so the shared instance is never changed by those
     * calls.
     */
    public static Calendar calendar=Calendar.getInstance();

    public TaskSheet() {
        // Spans the fixed year from 1 Jan to 31 Dec; the last argument is one day in seconds, 24 *
        // 60 * 60 = 86400.
        super("", createDate(1, 1), createDate(12, 31), 24 * 60 * 60);

        // set some options for the time line:

        getTimeLine().setRealTimeMonitoring(true, 1000);
        getTimeLine().setGridLevel(2);
        getTimeLine().setDateFormat(DateFormat.getDateInstance());
        // 12 * 60 * 60 = 43200 seconds, i.e. noon.
        getTimeLine().setTimeNow(12 * 60 * 60);

        // enable 'show time now' feature for the diagram panel:

        getDiagramPanel().showTimeNow(true);

        // load the diagrams:

        setDiagrams(loadDiagrams());

        // create the table categories:

        getTable().setCategories(createCategories());

        // the options frame:

        getTable().setOptionsFrame(new DjtTableOptions(getTable()));

        // the popup menu:

        getTable().setPopupMenu(new DjtTableMenu(getTable()));

        // the table row colors:

        setAlternatingRowColors(Color.white, new Color(248, 235, 217));

        // the table row height:

        getTable().setRowHeight(28);

        // disable exclusive sorting:

        getTable().setExclusive(false);

        // create a color manager:

        initColorManager();
    }

    private DjtCategory[] createCategories() {
        DjtCategory[] categories = new DjtCategory[1];

        categories[0] = new DjtCategory("Start date");

        // set the alignment of the category:

        categories[0].setAlignment(16);

        DjtDateField timeEditor = null;

        timeEditor = new DjtDateField(Calendar.getInstance(), true,
                7L, true);

        timeEditor.setDateFormat(DateFormat.getDateInstance(DateFormat.SHORT,
                Locale.US));
        timeEditor.setEditable(false);

        categories[0].setEditor(timeEditor);

        // enable sorting for all categories:

        for (int i = 0; i < categories.length; i++) {
            categories[i].setSortable(true);
        }

        getTable();

        // get the 'Start date' category:

        final DjtCategory my_category = categories[0];

        // Every table event except reset hides the start date category again whenever it has
        // become visible.
        getTable().addTableListener(new DjtTableListener() {
                final DjtCategory category = my_category;

                public void tableCategoriesChange(DjtCategory[] categories) {
                    if (category.isVisible()) {
                        category.setVisible(false);
                    }
                }

                public void tableEntriesChange(DjtTableEntry[] entries) {
                    if (category.isVisible()) {
                        category.setVisible(false);
                    }
                }

                public void tableMouseEvent(DjtTableEntry entry,
                    MouseEvent event) {
                    if (category.isVisible()) {
                        category.setVisible(false);
                    }
                }

                public void tableSelectionChange(DjtTableEntry entry,
                    boolean selected) {
                    if (category.isVisible()) {
                        category.setVisible(false);
                    }
                }

                public void reset() {
                }

                public void tableSizeChange(Dimension size) {
                    if (category.isVisible()) {
                        category.setVisible(false);
                    }
                }

                public void tableValuesChange(int row, int col, int valueCount) {
                    if (category.isVisible()) {
                        category.setVisible(false);
                    }
                }
            });

        return categories;
    }

    private void initColorManager() {
        // create a color manager:

        DjtColorManager mgr = new DjtColorManager();

        // add some colors:

        mgr.addColor("High", new Color(226, 116, 90));
        mgr.addColor("Normal", new Color(132, 156, 188));
        mgr.addColor("Low", new Color(182, 211, 193));

        // set the color manager:

        setColorManager(mgr);
    }

    /**
    * Builds one diagram per task of the current schedule model.
    * @return the diagrams, or <code>null</code> if there is no model or loading fails.
    */
    private TaskDiagram[] loadDiagrams() {
        try {
            ScheduleModel scheduleModel = GanttPlugin.getInstance().getModel();
            // With no schedule model the sheet gets null diagrams instead of an empty array.
            if (scheduleModel == null)
                return null;
                
            Array tasks = scheduleModel.getTasks();
            // Holds one diagram per task, in task order.
            TaskDiagram[] diags = new TaskDiagram[tasks.size()];
            for (int i=0; i < tasks.size(); i++) {
                TaskEntry task = (TaskEntry) tasks.at(i);
                TaskDiagram td = task.buildRow();
                diags[i] = td; 
            }
            return diags;
        }
        catch (Exception e) {
            // Any failure while building rows is only printed, and the sheet gets null diagrams.
            e.printStackTrace();
        }
        
        return null;
    }

    /**
     * Create a date.
     * @param month the month of the year (1 Jan, ..., 12 Dec).
     * @param date the day of the month.
     */
    public static Calendar createDate(int month, int date) {
        // Works on a clone, so the shared calendar keeps its settings.
        Calendar d = (Calendar) calendar.clone();
        int year = 2000;

        // Calendar months are zero-based, so month 1 becomes January (0); the time of day is set
        // to midnight.
        d.set(year, month - 1, date, 0, 0, 0);

        return d;
    }
    
    public void reloadDiagrams()
    {
        // Rebuilds every row from the current model; the result is null when there is no model or
        // loading fails.
        setDiagrams(loadDiagrams());
    }
}
