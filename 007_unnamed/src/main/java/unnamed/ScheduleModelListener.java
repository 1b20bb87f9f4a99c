/*
 * Forwards design-model changes to the GanttPlugin instance: changed nodes to modifyNode, then new
 * nodes to addNode, then deleted nodes to removeNode. Events that only move shapes are ignored.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.together.service.rwi.RwiModelEvent;
import com.cyrenia.together.service.rwi.RwiModelListener;

public class ScheduleModelListener implements RwiModelListener {
	
	public void modelChanged(RwiModelEvent event) {
		try {
			if (event.isOnlyPositionsChanged())
				return;
			int count = 0;
			for (RwiNodeEnumeration it = event.changedNodes();
					it.hasMoreElements();) {
				RwiNode node = it.nextRwiNode();
				String shapeType = node.getProperty("$shapeType");
				// Only task, person and Resource shapes are forwarded; nodes with no shape type
				// are skipped.
				if ((shapeType != null) && ((shapeType.equals("task")) || (shapeType.equals("person")) || (shapeType.equals("Resource")))) {
					GanttPlugin.getInstance().modifyNode(node);
					count++;
				}

			}
			for (RwiNodeEnumeration it = event.newNodes();
					it.hasMoreElements();) {
				RwiNode node = it.nextRwiNode();
				String shapeType = node.getProperty("$shapeType");
				if ((shapeType != null) && ((shapeType.equals("task")) || (shapeType.equals("person")) || (shapeType.equals("Resource")))) {				
						GanttPlugin.getInstance().addNode(node);
						count++;
				}

			}
			for (RwiNodeEnumeration it = event.deletedNodes();
					it.hasMoreElements();) {
				RwiNode node = it.nextRwiNode();
				// Deleted nodes are forwarded with no type check; removeNode returns early for any
				// node that matches no task entry.
				GanttPlugin.getInstance().removeNode(node);
				count++;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleNode(RwiNode node) {
	}
}
