/*
 * Keeps the single shared plugin state: a lazily created instance holding the schedule model, the
 * chart view and the two listeners. initialize builds the model from the selected element and
 * registers the listeners. The node methods and refresh then forward to the model and swallow any
 * exception, so while the model is null they do nothing.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.project.IdeProjectAdapter;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.openapi.ide.project.IdeProjectListener;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.together.service.rwi.RwiModelEx;

import java.awt.Container;

public class GanttPlugin {

	/**
	 * Set by the first getInstance call; ScheduleModel and ScheduleModelListener reach the model
	 * and view through it.
	 */
	public static GanttPlugin instance = null;

	/** The Data Model */
	public ScheduleModel model = null;

	public GanttSheets view = null;

	/** The Model Listener */
	public ScheduleModelListener modelListener = new ScheduleModelListener();
	
	public IdeProjectListener projectListener = new IdeProjectAdapter() {
		public void projectCloseQuery(IdeProjectEvent event) {
		}
	};


	public void addNode(RwiNode node) {
		try {
			model.addNode(node);
		} catch (Exception ex) {}		
	}


	/**
	 * Fuegt den Diagrammfenster in den Container des Analyse Tools
	 * ein. (Wird benutzt, um Diagramm in Panel einzufuegen)
	 */
	public void attachView(Container pane) {
		try {
			// A new view is made on every call, and it is kept in view even if adding it to the
			// pane fails.
			view = new GanttSheets();			
			pane.add(view);
		} catch (Exception e) {		
		}
	}

	public void resetView() {
		view = new GanttSheets();
	}

	/**
	 * Returns the first diagram in pkg whose $shapeType matches; only when none matches is a
	 * diagram created, and only then is the name set.
	 */
	private static RwiDiagram findOrCreateDiagram(RwiPackage pkg,
			String shapeType, String name) {
		for (RwiDiagramEnumeration it = pkg.diagrams(); it.hasMoreElements();) {
			RwiDiagram diagram = it.nextRwiDiagram();
			if (shapeType.equals(diagram.getProperty("$shapeType"))) {
				return diagram;
			}
		}
		RwiDiagram diagram = pkg.createDiagram(shapeType);
		diagram.setProperty("$name", name);
		return diagram;
	}
	
	public ScheduleModel getModel() throws InvalidContextException {
		// The exception is thrown when no model
		// exists.
		if (model == null) throw new InvalidContextException();
		return model;
	}


	static public GanttPlugin getInstance() {
		if (instance == null) {
			instance = new GanttPlugin();
		}
		return instance;
	}

	/**
	 * Liefert das Fenster des Diagramms
	 */
	public GanttSheets getView() {
		return view;
	}

	public void removeNode(RwiNode node) {
		try {
			model.removeNode(node);
		} catch (Exception e) {}
	}


	/**
	 * Initialisiert das Modell und registriert die Listener
	 */
	public void initialize(IdeContext context) {
		// This local variable hides the model field: the listener is registered on this platform
		// model, while this.model receives the schedule.
		RwiModelEx model = (RwiModelEx)RwiModelAccess.getModel();
		// Both listeners are removed first so that repeated initialize calls do not register them
		// twice; removal failures are ignored.
		try {
			model.removeRwiModelListener(modelListener);
		} catch (Exception ex) {}		
		try {
			IdeProjectManagerAccess.getProjectManager().removeProjectListener(projectListener);
		} catch (Exception ex) {}		
		try {
			this.model = new ScheduleModel(context);
			model.addRwiModelListener(modelListener);
			IdeProjectManagerAccess.getProjectManager().addProjectListener(projectListener);
		}catch (InvalidContextException ex) {
			this.model = null;
		}
	}

	public void refresh() {
		// If the model is null or reload fails, the view is not reset.
		try {
			model.reload();
			view.resetSheets();
		} catch (Exception e) {
		}
	}


	public void modifyNode(RwiNode node) {
		try {
			model.updateNode(node);
		} catch (Exception e) {}
	}

}
