/*
 * Draws a Gantt chart of tasks and pushes date changes along the dependency arrows between them.
 * The constructor builds the single task sheet through createSheets, which also keeps it in the
 * sheet field so resetSheets can reload and reinstall it later. propagateRelation moves a
 * dependent task so that it starts no earlier than the end of the task it depends on. The shift
 * keeps the dependent task's planned and actual durations, and the move then cascades to the tasks
 * that depend on it in turn.
 */
package unnamed;

import com.dlsc.djt.gantt.DjtGanttChart;
import com.dlsc.djt.gantt.DjtRelation;
import com.dlsc.djt.gantt.DjtSheet;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.awt.Color;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
* Gantt chart showing the task sheet.
*/
public class TaskChart
    extends DjtGanttChart
{
    /**
     * Set by createSheets, which the constructor calls, so it is non-null once the chart exists.
     */
    public TaskSheet sheet;

    public TaskChart()
    {
        super(true);
        setSheets(createSheets());
		getDiagramPanel().showAnnotations(true);
		getDiagramPanel().setAnnotationColor(Color.white);
    }

	/**
	* Moves shiftDate by the distance between start and changeTo.
	*/
	public static Date shiftDate(Date start, Date changeTo, Date shiftDate)
	{
		// Offset of shiftDate from start, added to changeTo; in milliseconds, start 1000, changeTo
		// 5000, shiftDate 3000 gives 3000 - 1000 = 2000 and a result of 7000.
		long diff = start.getTime();
		diff = shiftDate.getTime() - diff;
		return new Date(changeTo.getTime() + diff);		
	}

    /**
    * Creates the task sheet and returns it in an array.
    */
    public DjtSheet[] createSheets()
    {
        TaskSheet taskSheet = new TaskSheet();
        
        sheet = taskSheet;
        DjtSheet[] sheets = new DjtSheet[1];
        sheets[0] = taskSheet;
        return sheets;
    }

    public void onInit()
    {
    }
    
    public void resetSheets()
    {
    	// Reuses the same sheet object, so any reference already held to it stays valid.
    	sheet.reloadDiagrams();
    	DjtSheet[] sheets = new DjtSheet[1];
        sheets[0] = sheet;
    	setSheets(sheets);
    }
        
    public static void propagateRelation(DjtRelation rel)
    {
		TaskEntry target = (TaskEntry) rel.getTarget();
		TaskEntry source = (TaskEntry)rel.getSource();

		Date targetStart = target.getStartTime().getTime();
		Date sourceEnd = source.getEndTime().getTime();
		
		// set dates
		if(sourceEnd.after(targetStart)) {

			// Dates are written in the same short US format the task getters parse, so the values
			// read back unchanged.
			DateFormat df = DateFormat.getDateInstance(
				  DateFormat.SHORT,Locale.US);
				
			RwiPropertyMap ref = target.getNode();
			
			Date plan = target.getPlannedEnd();
			Date start = target.getStartDate();
			Date act = target.getActualEnd();
			Date end = sourceEnd;
			try
			{
				if(plan != null && start != null)
				{
					// Shifting by the start-to-sourceEnd distance keeps the planned length: a task
					// of 5 days that is pushed 3 days ends 3 days later.
					plan = TaskChart.shiftDate(start, end, plan);
					ref.setProperty("DatePlanned", df.format(plan));
				}
				
				if(act != null && start != null)
				{
					act = TaskChart.shiftDate(start, end, act);
					ref.setProperty("DateActual", df.format(act));
				}
				
				if(start != null)
				{
					// The start is written last because the two shifts above read the old start,
					// which was captured before any write.
					ref.setProperty("DateStart", df.format(sourceEnd));
				}
				target.updateDates();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				// On failure the cascade to dependent tasks is skipped as well.
				return;
			}
    	}
    	    	
		Vector targetRels = target.getRelations();
		if(targetRels == null) return;
		
		for(int i = 0; i < targetRels.size(); i++) {
			DjtRelation thisRel = (DjtRelation)targetRels.
									elementAt(i);
			// Follows only the outgoing arrows of the target and skips the arrow just handled, so
			// each step moves one level down the chain.
			if(thisRel != rel && thisRel.getSource().equals(target))
				propagateRelation(thisRel);
		}
    } 
}
