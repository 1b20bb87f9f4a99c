/*
 * Dumps the processing-event structure of a sequence diagram to the IDE message pane. run looks at
 * the first selected element: for a diagram it builds the SDA model and walks down from each
 * initial event through processEvent; for any other element it builds the model for the enclosing
 * diagram and walks up from that element's event through traceParents. Both walks print one line
 * per event, indented two spaces per level.
 */
package com.cyrenia.modules.sequence.generateSourceCode;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.service.sda.SdaConditionalBranching;
import com.cyrenia.together.service.sda.SdaModel;
import com.cyrenia.together.service.sda.SdaModelAccess;
import com.cyrenia.together.service.sda.SdaProcessingEvent;

import java.util.Enumeration;

/*
 * Script showing diagram processing events structure.
 */
public class ShowDiagramStructureScript implements IdeScript {
	/*
	 * recursively run processEvent method for children events
	 */
	protected void processEvent(SdaProcessingEvent procEvent, int level) {
		// Each child is printed with its parent before the walk descends into it, so the output is
		// depth-first pre-order.
		Enumeration children = procEvent.childProcessingEvents();
		while (children.hasMoreElements()) {
			SdaProcessingEvent child = (SdaProcessingEvent)children.nextElement();

			// Level 3 gives six spaces of indent.
			String indent = "";
			for (int i = 0; i < level; i++) {
				indent = new StringBuffer().append(indent).append("  ").toString();
			}
			showInformationMessage(new StringBuffer().
				append(indent).append("--- :").append(child).
				append("    *parent* ").append(child.getParentProcessingEvent()).toString());

			processEvent(child, level + 1);
		}
		// The else event of a conditional branch is printed and descended separately, after the
		// ordinary children and at the same indent level.
		if (procEvent instanceof SdaConditionalBranching) {
			SdaProcessingEvent branch = ((SdaConditionalBranching)procEvent).getElseEvent();
			if (branch != null) {
				String indent = "";
				for (int i = 0; i < level; i++) {
					indent = new StringBuffer().append(indent).append("  ").toString();
				}
				showInformationMessage(new StringBuffer().
					append(indent).append("--- :").append(branch).
					append("    *parent* ").append(branch.getParentProcessingEvent()).toString());

				processEvent(branch, level + 1);
			}
		}
	} // processEvent
	/*
	 * Script body implementation
	 */
	public final void run(IdeContext ide) {
		IdeMessageManager manager = IdeMessageManagerAccess.getMessageManager();
		// The pane is made visible and switched to the default page before anything is printed, so
		// the messages below can be seen.
		manager.setPaneVisible(true);
		manager.setActivePage(manager.getDefaultPage());

		RwiDiagram diagram = null;
		RwiElement[] selection = ide.getRwiElements();
		RwiElement rwi = null;
		// With no selection rwi stays null, which fails the instanceof test and takes the tracing
		// branch.
		if (selection != null && selection.length != 0) {
			rwi = selection[0];
		}
		SdaModel model = null;
		if (rwi instanceof RwiDiagram) {
			// we have diagram - show structure
			showInformationMessage("Test: show diagram structure...");

			// setup sda model
			SdaModelAccess access = SdaModelAccess.getInstance();
			model = access.setupModel((RwiDiagram)rwi);

			// process all initial events
			Enumeration initial = model.initialProcessingEvents();
			while (initial.hasMoreElements()) {
				SdaProcessingEvent child = (SdaProcessingEvent)initial.nextElement();
				showInformationMessage(new StringBuffer().append("initial :").append(child).toString());

				// Initial events print without indent, so their children start at level 1.
				processEvent(child, 1);
			} // while
		}
		else {
			// trace diagram
			showInformationMessage("Test: trace parents...");

			// find diagram
			RwiModel rwiModel = RwiModelAccess.getModel();
			// A non-diagram element needs its enclosing diagram, because the SDA model is set up
			// per diagram.
			diagram = rwiModel.findDiagramFor(rwi);

			// setup sda model
			SdaModelAccess access = SdaModelAccess.getInstance();
			model = access.setupModel(diagram);

			// find sda event for the rwi element
			SdaProcessingEvent sdaEvent = model.getProcessingEvent(rwi);
			if (sdaEvent != null) {
				traceParents(model, sdaEvent, 0);
			}
			else {
				showErrorMessage("Can't trace parents for the selected element.");
			}
		}
	}
	/*
	 * Error message
	 */
	protected void showErrorMessage(String message) {
		// Show error
		IdeMessageManagerAccess.printMessage(3, message);
	}
	/*
	 * Information message
	 */
	protected void showInformationMessage(String message) {
		IdeMessageManagerAccess.printMessage(1, message);
	}
	/*
	 * Recursively trace parent processing events.
	 */
	protected void traceParents(SdaModel model, SdaProcessingEvent procEvent, int level) {
		String indent = "";
		for (int i = 0; i < level; i++) {
			indent = new StringBuffer().append(indent).append("  ").toString();
		}
		showInformationMessage(new StringBuffer().append(indent).append("--- :").append(procEvent).toString());
		// The line is printed before this check, so the walk always ends with a line for the null
		// parent above the topmost event.
		if (procEvent == null) {
			return;
		}
		SdaProcessingEvent parent = procEvent.getParentProcessingEvent();
		traceParents(model, parent, level + 1);
	} // traceParents
}
