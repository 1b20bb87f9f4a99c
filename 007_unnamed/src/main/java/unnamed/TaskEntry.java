/*
 * Wraps one node of the model as a Gantt activity bar and reads every value it shows from that
 * node's properties. The start, planned end and actual end are stored as short US-format strings.
 * The constructor loads the whole subtree of subnodes as child entries, and buildRow then turns
 * that tree into nested diagram rows. updateDates copies the stored dates onto the bar and,
 * through TaskChart.propagateRelation, moves dependent tasks, which write new date strings back to
 * their own nodes. rebuild and refresh redo this after the model changes and need buildRow to have
 * run first, since they use row. Completion is derived from which review steps are present and is
 * written back through the IDE's command queue.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtRelation;
import com.dlsc.djt.gantt.scheduling.DjtActivityEntry;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.sci.SciModelAccess;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class TaskEntry extends DjtActivityEntry 
{
	/**
	 * Red when the actual end is later than the planned end, otherwise null; paintContent draws it
	 * as an outline.
	 */
	public Color highlightColor;
	/**
	 * TaskEntry objects for the node's subnodes; loadChildren replaces the whole list with a new
	 * one.
	 */
	public Array children;
	/**
	 * Null until buildRow runs; rebuild, refresh and removeRow use it.
	 */
	public TaskDiagram row;
	public boolean selected;
	/**
	 * Last chief programmer seen, so buildRow and refresh can tell when it changes and realign
	 * dates.
	 */
	public String chiefProgrammerName = null;
	public RwiNode node = null;
	
	/**
	 * Parallel to stepWeights; together the weights sum to 100, the value when every step is
	 * present.
	 */
	public static String[] stepNames = {"walkthrough", "design", 	 "inspectdesign", "code", 	 "inspectcode", "promote"};
	public static int[]	  stepWeights = {	 1,	 40,  	  3,	 45,  	  10,	 1};
	
	
	/**
	 * Template for updateDates and applyDatesOnly, which clone it instead of changing the shared
	 * instance. Its time is fixed when the class loads, so a task with no start date gets that
	 * time.
	 */
	public static Calendar calendar = Calendar.getInstance(); 

	public TaskEntry(RwiNode node)
	{
		this.node = node;
		selected = false;
		highlightColor = null;
		// Called before loadChildren, so each child is built in turn by the same constructor and
		// the whole subtree is loaded here.
		setAnnotation(getName());
		loadChildren();
		// Runs before chiefProgrammerName is set, so it cannot trigger the realignment done in
		// buildRow.
		updateDates();
		chiefProgrammerName = getChiefProgrammer();
	}
	
	public static RwiNode nodeOf(TaskEntry t) {
		return t.node;
	}
	
	public TaskDiagram buildRow()
	{
		updateDates();
		row = new TaskDiagram(getName());
		row.setDraggable(false);
		TaskEntry[] children = getChildren();
		if(children != null)
		{
			TaskDiagram[] childRows = new TaskDiagram[children.length];
			for (int i = 0; i < children.length; i++) {
				childRows[i] = children[i].buildRow();
				// Child rows are built first, depth first, so the whole subtree has rows before
				// this row takes them.
				children[i].setSelected(true);
			}
			row.setChildren(childRows);
		}

		row.addEntry(this);
		// The row's value is the start time in milliseconds as text, for example "1000".
		row.setValues(new Object[] {new String(
			((getStartTime().getTime().getTime()))+"")}, true);
		setPercentageColor(GanttKeys.BLACK_COLOR);
		setPercentageComplete(getPercentComplete());
		relinkPredecessor();
		
		// Realigns only when the chief programmer has changed since it was last cached.
		if(!chiefProgrammerName.equals(getChiefProgrammer()))
		{
			chiefProgrammerName = getChiefProgrammer();
			propagateChiefDates();
		}
		return row;
	}
	
	public void removeRow() {
		try {
			row.getSheet().removeDiagram(row, true);
		} catch(Exception ex) {}
	}

	/**
	 * Moves this task to start at the latest end among the other tasks of the same chief
	 * programmer. When neither task has the property, tasks without a chief programmer are grouped
	 * together. Planned and actual ends shift by the same offset, so durations are kept.
	 */
	private void propagateChiefDates()
	{
		try
		{
			RwiPropertyMap pm = (RwiPropertyMap) node;
			String chiefProgrammerProperty = pm.getProperty("ChiefProgrammer");

			// find the latest end among the other tasks of the same chief programmer
			
			Date longest = null;
			Array tasks = GanttPlugin.getInstance().getModel().getAllTasks();		
			TaskEntry[] all = new TaskEntry[tasks.size()];
			// Every element of the model's task list must be a TaskEntry, or copyTo fails and the
			// method stops in the catch block.
			tasks.copyTo(all);
			for(int i = 0; i < all.length; i++)
			{
				if(all[i].equals(this))
					continue;

				if(chiefProgrammerProperty == null && 
				   all[i].getChiefProgrammerProperty() == null)
				{
					if(longest == null)
						longest = all[i].getEndTime().getTime();
					else if(all[i].getEndTime().getTime().after(longest))
						longest = all[i].getEndTime().getTime();
				}
	
				if(chiefProgrammerProperty != null)
				{
					if(chiefProgrammerProperty.equals(all[i].getChiefProgrammerProperty()))
					{
						if(longest == null)
							longest = all[i].getEndTime().getTime();
						else if(all[i].getEndTime().getTime().after(longest))
							longest = all[i].getEndTime().getTime();
					}
				}
			}
			
			if(longest != null) 
			{
				Date plan = getPlannedEnd();
				Date start = getStartDate();
				Date act = getActualEnd();
				Date end = longest;
				
				DateFormat df = DateFormat.getDateInstance(
					DateFormat.SHORT,Locale.US);
				
				if(plan != null && start != null)
				{
					plan = TaskChart.shiftDate(start, end, plan);
					pm.setProperty("DatePlanned", df.format(plan));
				}

				if(act != null && start != null)
				{
					act = TaskChart.shiftDate(start, end, act);
					pm.setProperty("DateActual", df.format(act));
				}				
				
				if(start != null)
				{
					// As in propagateRelation, the start is written after both ends have been
					// shifted from the old start.
					pm.setProperty("DateStart", df.format(end));
				}
				updateDates();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void relinkPredecessor() 
	{
		TaskEntry[] pred = getPredecessors();
		
		if(pred==null) return;

		for (int i=0;i<pred.length;i++) 
		{			
			// Any existing arrow from this predecessor is destroyed first, so the rebuild does not
			// stack duplicate arrows.
			DjtRelation rel = findRelation(pred[i], this);
			if(rel!=null)
				rel.destroy();
			
			Object extra = null;
			rel = new DjtRelation(pred[i], this, 16, 4);
			
			rel.setArrowType(0);
			
			// first (if necessary) propagate dates
			// then follow the dependent relations
			TaskChart.propagateRelation(rel);
		}
	}
	
	/**
	 * Depth-first search that checks this node before any of its children and returns the first
	 * match, or null.
	 */
	public TaskEntry findByNode(RwiNode n)
	{
		if(node.equals(n))
			return this;

		for(int i = 0; i < children.size(); i++)
		{
			TaskEntry found = ((TaskEntry)children.at(i)).findByNode(n);
			if(found != null)
				return found;
		}
		return null;
	}

	/**
	 * Matches on the $uniqueName property; any exception during the search is treated as no match.
	 */
	public TaskEntry findByName(String name) 
	{

		try 
		{
			
			String id = ((RwiPropertyMap)node).getProperty("$uniqueName");
			if(id != null)
				if(id.equals(name))
					return this;
			
			for(int i = 0; i < children.size(); i++)
			{
				TaskEntry found = ((TaskEntry)children.at(i)).findByName(name);
				if(found != null)
					return found;
			}
			return null;
		} catch(Exception ex) {
			
		}
		return null;
	}

	public String[] getAnnotation() 
	{

		try 
		{
			int index = -1;
			// Exactly ten lines are filled below, which matches the array size; adding a line
			// means enlarging it.
			String[] info = new String[10];
			
			info[++index] = "Name  :" + getName();
			
			String priority = "Not defined";
			String rawPriority = ((RwiPropertyMap)node).getProperty("Priority");
			if (rawPriority!=null)
			{
				// Shows the raw stored value, not the Low/Normal/High level.
				priority = rawPriority;
			}
			info[++index] = "Priority :" + priority;

			Date date = getStartDate();
			String Start = "Not defined";
			if (date != null)
				Start = DateFormat.getDateInstance(DateFormat.SHORT,Locale.US).format(date);
			info[++index] = "Start Date :" + Start;
		
			date = getPlannedEnd();
			String End = "Not defined";
			if (date != null)
				End = DateFormat.getDateInstance(DateFormat.SHORT,Locale.US).format(date);
			info[++index] = "End Planned :" + End;

			date = getActualEnd();
			String actualEnd = "Not defined";
			if (date != null)
				actualEnd = DateFormat.getDateInstance(DateFormat.SHORT,Locale.US).format(date);
			info[++index] = "End Actual :" + actualEnd;

			String done = getPercentComplete() + "%";
			info[++index] = "Done : " + done;
		
			String chiefProgrammer = getChiefProgrammer();
			info[++index] = "Chief Programmer: " + chiefProgrammer;
		
			String classOwner = getClassOwner();
			info[++index] = "Class owner: "  + classOwner;

			String[] assoc = getAssociatedPersons();
			info[++index] = "";
			// Joins the names with commas, for example "A" and "B" become "Associated persons:
			// A,B".
			for(int i = 0; i < assoc.length; i++)
			{
				if(!info[index].equals(""))
					info[index] += ",";
				info[index] += assoc[i];
			}
			info[index] = "Associated persons: " + info[index];

			info[++index] = "";
			String[] res = getResourceNames();
			for(int i = 0; i < res.length; i++)
			{
				if(!info[index].equals(""))
					info[index] += ",";
				info[index] += res[i];
			}
			info[index] = "Assigned resources: " + info[index];		
            
	        return info;

		} catch (Exception ex) 
		{
			String[] info = new String[1];
			info[0] = "No info available.";
			return info;
		}
	}


	public String[] getAssociatedPersons() 
	{
		try 
		{
			Enumeration res = 
				((RwiPropertyMap)node).properties("AssociatedPerson");
			Array names = new Array();
			while(res.hasMoreElements())
			{
				RwiProperty prop = (RwiProperty) res.nextElement();
				String value = prop.getValue();
				
				// Each value is shown as the $name of the model element it refers to, or as the
				// raw value if that lookup fails.
				String name = resolveName(value);

				if(name!=null)
					names.add(name);
				else if(value!=null) 
						names.add(value);
			}
			
			// An empty result becomes the single entry "None", so callers always get at least one
			// element.
			if(names.size() == 0)
			{
				String[] temp = new String[1];
				temp[0] = "None";
				return temp;
			}
			String[] arr = new String[names.size()];
			names.copyTo(arr);
			return arr;
		} 
		catch (Exception ex) 
		{
			String[] temp = new String[1];
			temp[0] = "None";
			return temp;
		}
	}

	/**
	 * Same fallback order as getClassOwner: resolved name, then raw value, then "None".
	 */
	public String getChiefProgrammer() 
	{
		try 
		{
			String value = ((RwiPropertyMap)node).getProperty("ChiefProgrammer");
			String name = resolveName(value); 
 			
			if(name!=null)
				return name;
			else 
				if(value!=null) return value;
						
			return "None";
		} 
		catch (Exception ex) 
		{
			return "None";
		}
	}

	public Date getActualEnd() 
	{
		try 
		{
			RwiPropertyMap n = (RwiPropertyMap)getNode();
			String date = n.getProperty("DateActual");
			
			if(date != null)
			{
				DateFormat df  = DateFormat.getDateInstance(
					DateFormat.SHORT,Locale.US);			
				// Returns null both when the property is missing and when it does not parse in
				// short US format.
				return df.parse(date);				
			}
			return null;
		} 
		catch (Exception ex) 
		{
			return null;			
		}		
	}
	
	public Date getPlannedEnd() 
	{
		try 
		{
			RwiPropertyMap n = (RwiPropertyMap)getNode();
			String date = n.getProperty("DatePlanned");
			
			if(date != null)
			{
				DateFormat df  = DateFormat.getDateInstance(
					DateFormat.SHORT,Locale.US);			
				return df.parse(date);				
			}
			return null;
		} 
		catch (Exception ex) 
		{
			return null;			
		}		
	}
	
	public Date getStartDate() 
	{
		try
		{
			RwiPropertyMap n = (RwiPropertyMap)getNode();
			String date = n.getProperty("DateStart");
			
			if(date != null)
			{
				DateFormat df  = DateFormat.getDateInstance(
					DateFormat.SHORT,Locale.US);			
				return df.parse(date);				
			}
			return null;
		} 
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;			
		}	
	}

	/**
	 * Unlike getChiefProgrammer, this returns the raw property, which is null when absent, so
	 * propagateChiefDates can group tasks that have none.
	 */
	public String getChiefProgrammerProperty()
	{
		try 
		{
			return ((RwiPropertyMap)node).getProperty("ChiefProgrammer");
		} 
		catch (Exception ex) 
		{
			return "None";
		}
	}

	public String getId()
	{
		return ((RwiPropertyMap)node).getProperty("id");
	}

	private RwiLink findLinkByType(String type)
	{
		RwiLinkEnumeration rle = getNode().outgoingLinks();
		while(rle.hasMoreElements())
		{
			RwiLink link = rle.nextRwiLink(); 
			String shapeType = 
				link.getProperty("$shapeType");
			// Returns the first outgoing Hyperlink link whose link_type equals type.
			if(shapeType.equals("Hyperlink") && 
				link.hasProperty("link_type"))
			{
				String todoType = 
					link.getProperty("link_type");
				if(todoType.equals(type))
					return link;
			}
		}
		return null;
	}

	/**
	 * Selects Hyperlink links by the $shapeType of the node they point to, not by a property of
	 * the link itself.
	 */
	private Enumeration outgoingLinksOfType(String type)
	{
		RwiLinkEnumeration all = getNode().outgoingLinks();
		Array masks = new Array();
		while(all.hasMoreElements())
		{
			RwiLink link = all.nextRwiLink();
			String shapeType = link.getProperty("$shapeType");
			if(shapeType.equals("Hyperlink"))
			{
				RwiPropertyMap map = link.getDestination();
				if(map == null)
					continue;
				
				shapeType = map.getProperty("$shapeType");
				if(shapeType != null && shapeType.equals(type))
					masks.add(link);
			}
		}
		return masks.elements();
	}

	public String getName() 
	{
		// A set alias takes precedence over the node's $name.
		if(node.hasProperty("alias"))
			return node.getProperty("alias");
		return node.getProperty("$name");		
	}

	public RwiNode getNode() 
	{
		return this.node;
	}

	public String getClassOwner() 
	{
		try 
		{
			String value = ((RwiPropertyMap)node).getProperty("ClassOwner");
			String name = resolveName(value);
		
			if(name!=null)
				return name;
			else 
				if(value!=null) 
					return value;

							
			return "None";
		} 
		catch (Exception ex) 
		{
			return "None";
		}
	}

	public int getPercentComplete() 
	{
		String done = node.getProperty("Done");
		if(done == null) 
			return 0;
		int num = 0;
		try
		{
			// the stored value ends with "%"
			num = 
				Integer.parseInt(done.substring(0, done.length() - 1));
		}
		catch(Exception ex) 
		{
			return 0;
		}
		return num;
	}

	public String getPriorityLevel() 
	{
		try 
		{
			// For example 20 gives Low, 50 gives Normal and 80 gives High; missing or non-numeric
			// text falls back to Low.
			String prop = ((RwiPropertyMap)getNode()).getProperty("Priority");
			int prior = Integer.parseInt(prop);
			
			
			
			if(prior < 33)
				return "Low";
			else if(prior >= 33 && prior <= 66)
				return "Normal";
			else if(prior >= 66)
				return "High";
			
			return "Low"; // no idea about priority

		} 
		catch (Exception ex) 
		{
			return "Low"; // no idea about priority
		}
	}

	public TaskEntry[] getPredecessors() 
	{
		
		try 
		{
			RwiPropertyMap ref = (RwiPropertyMap)node;
			String pred = 
				ref.getProperty("Predecessor");
			
			// At most one predecessor is supported, looked up by the key in the Predecessor
			// property.
			if(pred != null)
			{
				TaskEntry entry = 
					GanttPlugin.getInstance().getModel().findTaskByKey(pred);
				if(entry != null)
				{
					TaskEntry[] preds = new TaskEntry[1];
					preds[0] = entry;
					return preds;
				}
			}
		} 
		catch (Exception ex) 
		{
		}
		return null;
	}
	
	public String[] getResourceNames()
	{
		try
		{
			Enumeration res = 
				((RwiPropertyMap)node).properties("Resource");
			Array names = new Array();
			while(res.hasMoreElements())
			{
				RwiProperty prop = (RwiProperty) res.nextElement();
				String value = prop.getValue();
				String name = resolveName(value);
				if(name!=null)
					names.add(name);
				else if(value!=null) 
						names.add(value);
			}

			if(names.size() == 0)
			{
				String[] temp = new String[1];
				temp[0] = "None";
				return temp;
			}
			
			String[] arr = new String[names.size()];
			
			names.copyTo(arr);
			return arr;
		}
		catch(Exception ex)
		{
			String[] temp = new String[1];
			temp[0] = "None";
			return temp;
		}
	}

	public TaskNode[] getResourceEntries()
	{
		
		Enumeration all = outgoingLinksOfType("Resource");
		Vector res = new Vector();
		while(all.hasMoreElements())
		{
			TaskNode r;
			try
			{
				r = GanttPlugin.getInstance().getModel().
					findResource(
						 ((RwiLink) all.nextElement()).getDestination());
				if(r!=null)
					res.addElement(r);
			}
			catch(Exception ex)
			{
				// A single failed lookup makes the whole result null; resources that are not found
				// are just skipped.
				return null;
			}
		}
		TaskNode[] elems = new TaskNode[res.size()];
		res.copyInto(elems);
		return elems;
	}

	public TaskEntry[] getChildren() 
	{
		try 
		{
			// No children yields null rather than an empty array, and callers test for null.
			if(children.size() == 0)
				return null;
			
			TaskEntry[] arrNodes = new TaskEntry[children.size()];
			children.copyTo(arrNodes);
			return arrNodes;
			
		} 
		catch (Exception ex) 
		{
			return null;			
		}
	}

	private DjtRelation findRelation(TaskEntry source, TaskEntry target)
	{
		// Searches only the relations attached to this entry.
		Vector rels = getRelations();
		
		if(rels == null) return null;
		
		for(int i = 0; i < rels.size(); i++)
		{
			DjtRelation r = (DjtRelation) rels.elementAt(i);
			if(r.getSource().equals(source) && 
			   r.getTarget().equals(target))
			   return r;
		}
		return null;
	}

	public boolean isMarked() 
	{
		return getNode().hasProperty("somethinghere");
	}

	public boolean isSelected() {
		return selected;
	}

	public synchronized void paintContent(Graphics g, 
	                         int x, int y, int w, int h) 
	{    
		
		try
		{
			String priority = getPriorityLevel();
	    	
			if(priority!=null) 
			{
				Color c = null;
				if(priority.equals("High") || 
				   priority.equals("Low") || 
				   priority.equals("Normal")) 
				{
				    
					c = getColorManager().getColor(priority);
				}
				
				// Priority colors come from the chart's color manager, with white when no color is
				// defined for the level.
				if(c != null) 
					setBackground(c);
				else 
					setBackground(Color.white);
				
			} 
			else 
				setBackground(Color.white);
			
			super.paintContent(g,x,y,w,h);
		    
			if (highlightColor!=null) 
			{
				// Drawn after the normal content so the outline lies on top of the bar.
				g.setColor(highlightColor);
				g.drawRect(x,y,w,h);
			}
		} catch(Exception ex) {}
	}

	public void rebuild()
	{
		try {
			if(node != null) {
				System.out.println("rebuilding task " + 
								((RwiPropertyMap)node).getProperty("$name"));
			}
			
			// Creates new child entries from the model's current subnodes, so the old child
			// objects are dropped.
			loadChildren();
			
			updatePercentDone();
			
			Component c = row.getSheet();
			// Needs row to be non-null, so this path only works after buildRow.
			refresh();
			row.repaint();

			c.repaint();
		} catch(Exception ex) {
			ex.printStackTrace();	
		}
	}
	
	public void setSelected(boolean is) {
		selected = is;
	}


	public void updateDates()
	{ 
		Calendar cal = (Calendar) calendar.clone();
		
		if(getStartDate()!=null)
			cal.setTime(getStartDate());
		setStartTime(cal);
			
		cal = (Calendar) calendar.clone();
		Date endPlanned = getPlannedEnd();
		Date endActual = getActualEnd();
		
		if (endPlanned!=null) 
			cal.setTime(endPlanned);			
		// The actual end replaces the planned end only when it is later; if there is an actual end
		// but no planned end, the end stays at the calendar default.
		if (endActual!=null && endPlanned!=null) 
		{
			if(endActual.after(endPlanned)) 
			{
				cal.setTime(endActual);
				highlightColor = Color.red;
			} 
			else 
			{
				highlightColor = null;
			}
		} 
		else 
			highlightColor = null;
		
		setEndTime(cal);
		Vector rels = getRelations();
		if(rels != null)
		{
			for(int i = 0; i < rels.size(); i++)
			{
				// Each relation of this task may move its target and write that task's dates to
				// the model.
				TaskChart.propagateRelation((DjtRelation)rels.elementAt(i));
			}
		}
		if(row != null) 
			row.setValues(new Object[] 
			              {new String(
			              ((getStartTime().getTime().getTime()))+"")}, 
								true);
			
	}

	private boolean loadChildren()
	{
		try 
		{
			boolean has = false;
			RwiNode n = node;
			RwiNodeEnumeration rne = n.subnodes();
			
			// Assigned before the loop, so a failure partway through leaves only the children
			// loaded so far.
			children = new Array();

			while(rne.hasMoreElements())
			{
				TaskEntry child;
				child = new TaskEntry(rne.nextRwiNode());
				children.add(child);
				has = true;
			}
			return has;
			
		} catch (Exception ex) 
		{
			return false;
		}
	}

	private void refreshChildren(Array arr) 
	{
	}

	/**
	 * Maps a model element reference to that element's $name, or returns null on any failure,
	 * including a null value.
	 */
	private String resolveName(String value)
	{
		try
		{
			RwiNode resRoot = RwiModelAccess.getModel().  
				findNode(SciModelAccess.getModel().findElement(value));
			RwiPropertyMap ref = (RwiPropertyMap)resRoot;
			return ref.getProperty("$name");
		}
		catch(Exception ex)
		{
			return null;
		}
	}

	/**
	 * Sets only the planned bar; it skips the actual-end check, the highlight, relation
	 * propagation and the row value.
	 */
	public void applyDatesOnly()
	{
		Calendar cal = (Calendar) calendar.clone();
		
		if(getStartDate()!=null)
			cal.setTime(getStartDate());
		setStartTime(cal);
			
		cal = (Calendar) calendar.clone();
		Date endPlanned = getPlannedEnd();
		if (endPlanned!=null) 
			cal.setTime(endPlanned);			

		setEndTime(cal);
	}

	public void refresh()
	{
		// Rebuilds the child rows like buildRow but reuses this entry's existing row.
		TaskEntry[] children = getChildren();
		if(children != null) 
		{
			TaskDiagram[] childRows = new TaskDiagram[children.length];
			for (int i = 0; i < children.length; i++) {
				childRows[i] = children[i].buildRow();
				children[i].setSelected(true);
			}
			
			row.setChildren(childRows);
		} 
		else
			row.setChildren((DjtDiagram[]) null);
		
		setPercentageColor(GanttKeys.BLACK_COLOR);
		setPercentageComplete(getPercentComplete());
		relinkPredecessor();
		
		if(!chiefProgrammerName.equals(getChiefProgrammer()))
		{
			chiefProgrammerName = getChiefProgrammer();
			propagateChiefDates();
		}
		// Called last so the bar and any dependent tasks reflect the realignment above.
		updateDates();
	}

	private void updatePercentDone() {
		if(node == null) return;
		
		// sum the weights of the completed steps, in order, up to the first missing one
		int perc = 0;
		// Steps count in order and stop at the first missing one: walkthrough, design and code
		// without inspectdesign gives 1 + 40 = 41.
		for(int i = 0; i < stepNames.length; i++) {
			if(((RwiPropertyMap)node).hasProperty(stepNames[i])) {
				perc+=stepWeights[i];
			}
			else
				break;
		}
		final String s = perc + "%";
		System.out.println("rebuilded done state " + s);
		Runnable run = new Runnable() {
			public void run() {
				((RwiPropertyMap)nodeOf(TaskEntry.this)).setProperty("Done", s);
			}
		};
		// The write is queued on the IDE command queue instead of changing the node directly, and
		// the final s is what the queued Runnable captures.
		IdeAccess.getIdeManager().addCommandToQueue(run);
	}
}
