/*
 * Builds a schedule from one package of the design model: top-level task entries, resources and
 * persons, found by walking the package tree and sorting shapes by their $shapeType. The
 * constructor checks the selection and loads; reload rebuilds everything from the same root. Later
 * add, update and remove calls keep the collections and the chart's sheet and table in step,
 * reaching the view through the GanttPlugin instance.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.BinaryPredicate;
import COM.objectspace.jgl.Sorting;

import com.dlsc.djt.gantt.DjtGanttChart;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;

import java.awt.Component;
import java.util.Enumeration;

public class ScheduleModel {
	
	/**
	 * Holds top-level entries only; nested entries are reached through each entry's children.
	 */
	public Array tasks = new Array();
	
	public Array persons;
	
	public Array resources = new Array();
		
	public RwiPackage rootPackage;
	
	/**
	 * The first selected element must be a Package, or a diagram inside one; that package is kept
	 * as rootPackage for reload.
	 */
	public ScheduleModel (IdeContext context) throws InvalidContextException {
		persons  = new Array();
		if (context == null) throw new InvalidContextException();
		RwiElement[] elements = context.getRwiElements();
		// Throws InvalidContextException when no element is selected.
		if (elements.length == 0 || ! (elements[0] != null)) throw new InvalidContextException();
		RwiPropertyMap contextElement = (RwiPropertyMap)elements[0];
		// A selected diagram is replaced by its package before the shape check.
		if (contextElement instanceof RwiDiagram)
			contextElement = ((RwiDiagram)contextElement).getContainingPackage();
		// The match is exact and case-sensitive: only a $shapeType of "Package" passes.
		if (! contextElement.getProperty("$shapeType").equals("Package"))	throw new InvalidContextException();			
		rootPackage = (RwiPackage)contextElement;
		System.out.println("context element : " + contextElement.getProperty("$name"));
		System.out.println("my package      : " + rootPackage.getProperty("$name"));
		loadPackage ((RwiPackage)contextElement);
		sortTasks();
	}

	public void addNode(RwiNode node) {
		String shapeType = node.getProperty("$shapeType");
		
		TaskEntry taskEntry;
		if(shapeType == null) return;
		
		// A task whose parent node already has an entry gets no row of its own; the parent entry
		// is rebuilt instead. Otherwise the task becomes a new top-level entry with its own sheet
		// row.
		if(shapeType.equals("task")) {
			RwiNode parentNode = node.getContainingNode();
			taskEntry = findTask(parentNode);
			if (taskEntry != null) {
				try {
					taskEntry.rebuild();
				} catch (Exception e) {}
			} else {
				taskEntry = new TaskEntry(node);
				tasks.add(taskEntry);
				try {
					((DjtGanttChart)GanttPlugin.getInstance().getView()).getSheet().addDiagram(taskEntry.buildRow());
					// The table is resorted on column 1 only when the sheet has a table. Any
					// failure in this block is ignored, and the entry stays in tasks either way.
					if (((DjtGanttChart)GanttPlugin.getInstance().getView()).getSheet().getTable() != null)	{				
						((DjtGanttChart)GanttPlugin.getInstance().getView()).getTable().sort(1);
					}
					((Component)((DjtGanttChart)GanttPlugin.getInstance().getView()).getSheet()).repaint();
				} catch (Exception e) {
				}
			}
		}
		// Shape names differ in case: "task" and "person" are lower case, "Resource" is
		// capitalised.
		if (shapeType.equals("Resource")) {
			resources.add(new TaskNode(node));
		}
		if (shapeType.equals("person")) {
			persons.add(new GroupNode (node));
		}
		
	}

	public GroupNode findPerson(RwiElement person) {
		if (person == null) return null;
		// A linear search comparing each wrapped node with equals; it returns the first match.
		for (Enumeration list = persons.elements();list.hasMoreElements();) {
			GroupNode current = (GroupNode)list.nextElement();
			if	(current.getNode().equals(person)) {				
				return current;
			}				
		}
		return null;
	}


	public TaskNode findResource(RwiElement resource) {
		if(resource == null) return null;
		for (Enumeration list = resources.elements();list.hasMoreElements();) {
			TaskNode current = (TaskNode)list.nextElement();
			if	(current.getNode().equals(resource)) {
						return current;
			}				
		}
		return null;
	}

	public TaskEntry findTask(RwiElement node) {
		TaskEntry foundEntry;
		if (node == null) return null;
		// Each top-level entry searches itself through findByNode, and the first non-null hit
		// wins. Because of the cast, node must be an RwiNode.
		for (Enumeration entries = tasks.elements();entries.hasMoreElements();) {
			TaskEntry currentEntry = (TaskEntry)entries.nextElement();
			foundEntry = currentEntry.findByNode((RwiNode)node);
			if (foundEntry != null) return foundEntry;
		}		
		return null;
	}

	public TaskEntry findTaskByKey(String key) {
		TaskEntry foundEntry;
		if (key == null) return null;
		for (Enumeration entries = tasks.elements();entries.hasMoreElements();) {
			TaskEntry currentEntry = (TaskEntry)entries.nextElement();
			foundEntry = currentEntry.findByName(key);
			if (foundEntry != null) return foundEntry;
		}		
		return null;
	}

	public Array getPersons() {
		return persons;
	}

	public Array getResources() {
		return resources;
	}

	public Array getTasks() {
		return tasks;
	}

	/** Every task entry, the nested ones included, parents before their children. */
	public Array getAllTasks() {
		Array all = new Array();
		for (Enumeration entries = tasks.elements(); entries.hasMoreElements();)
			addWithChildren((TaskEntry)entries.nextElement(), all);
		return all;
	}

	/**
	 * A pre-order walk: for A with children B and C, where B has a child D, the result is A, B, D,
	 * C.
	 */
	private void addWithChildren(TaskEntry entry, Array all) {
		all.add(entry);
		for (int i = 0; i < entry.children.size(); i++)
			addWithChildren((TaskEntry)entry.children.at(i), all);
	}

	private void loadPackage(RwiPackage rp) {
		// A package's nodes are added before its subpackages are visited, so loading is
		// depth-first.
		for (RwiNodeEnumeration i = rp.nodes(); i.hasMoreElements();) {
			RwiNode node = i.nextRwiNode();
			addNode(node);			
		}
		for (RwiPackageEnumeration it = rp.subpackages(); it.hasMoreElements();) {
			loadPackage(it.nextRwiPackage());
		}
	}
	
	public void reload() {
		// Fresh arrays replace the old ones, so arrays returned earlier by the getters keep their
		// old contents.
		tasks = new Array();
		resources = new Array();
		persons = new Array();
		loadPackage(rootPackage);		
		sortTasks();
	}
	
	public void removeNode(RwiNode node) {
		
		TaskEntry oldEntry;
		try {
			oldEntry = findTask((RwiElement)node);
			if (oldEntry == null) return;
			// An entry reported as selected is kept and its parent entry refreshed. Otherwise the
			// entry's row is removed and the entry is dropped from tasks.
			if (oldEntry.isSelected()) {
				TaskEntry parentEntry = findTask((RwiElement)node.getContainingNode());
				if (parentEntry != null) parentEntry.refresh();
			} else {
				oldEntry.removeRow();
				tasks.remove(oldEntry);
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void sortTasks() {
		// Sorts only top-level entries by start date and runs only after a full load; additions
		// made later rely on the table sort instead.
		Sorting.sort(tasks, new BinaryPredicate()
    {
			// Returns true only if a starts before b, so equal dates are not ordered; a failed date
			// comparison counts as equal.
			public boolean execute(Object a, Object b) {
        TaskEntry t1 = (TaskEntry)a;
        TaskEntry t2 = (TaskEntry)b;
        try {
        	return t1.getStartDate().before(t2.getStartDate());
        } catch (Exception e) {        		
        }
        return false;
      }
    });
	}
	
	public void refreshTasks(){
		// Only top-level entries are visited.
		for(Enumeration entries = tasks.elements(); entries.hasMoreElements();) { ((TaskEntry)entries.nextElement()).applyDatesOnly();	}
	}
	
	public void updateNode(RwiNode node) {
		TaskEntry taskEntry;
		
		try {
			taskEntry = findTask((RwiElement)node);
			if (taskEntry == null) return;
			// The same split as in removeNode: a selected entry rebuilds its parent entry, and any
			// other entry rebuilds itself. The table is then resorted on column 1.
			if (taskEntry.isSelected()) {
				TaskEntry parentEntry = findTask((RwiElement)node.getContainingNode());
				if (parentEntry != null) parentEntry.rebuild();
			} else {
				taskEntry.rebuild();
			}
			
			try {
				if (((DjtGanttChart)GanttPlugin.getInstance().getView()).getSheet().getTable() != null) {
					((DjtGanttChart)GanttPlugin.getInstance().getView()).getTable().sort(1);
				}
			} catch (Exception e) {}
			
		} catch (Exception e){
			e.printStackTrace();
		}
		
	}
	
	

}
