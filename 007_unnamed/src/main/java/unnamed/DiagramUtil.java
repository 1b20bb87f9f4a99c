/*
 * Keeps one shared "include" check box for the whole program and answers questions about the IDE's
 * active diagram and about diagram names in a package. The localized texts are read once when the
 * class is initialized, and the check box is built from one of them; listeners and selection all
 * live on that single static instance. Package lookups go through the containing package of a
 * diagram, with the model's root package used when no diagram is active.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.together.service.config.util.PropertyUtil;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeListener;

public class DiagramUtil {
	public static final String BUNDLE_NAME = "i18n_diagramExpert";
	public static final String UNTITLED_KEY = "i18n_diagramExpert"+".component.name"+".untitled";
	public static final String INCLUDE_TEXT_KEY = "i18n_diagramExpert"+".component.package"+".include"+".text";

	/**
	 * Both texts are resolved once, at class initialization, so a later change to the bundle does
	 * not reach these fields.
	 */
	public static final String UNTITLED_TEXT = PropertyUtil.getString(ResourceManager.getMessage(BUNDLE_NAME, UNTITLED_KEY), null);
	public static final String INCLUDE_TEXT = PropertyUtil.getString(ResourceManager.getMessage(BUNDLE_NAME, INCLUDE_TEXT_KEY), null);

	/**
	 * Static fields initialize in textual order, so this line must stay below INCLUDE_TEXT; placed
	 * above it, the box would be built with a null text.
	 */
	public static JCheckBox includeCheckBox = new JCheckBox(DiagramUtil.INCLUDE_TEXT);

	public static void addIncludeListener(ChangeListener cl) {
		includeCheckBox.addChangeListener(cl);
	}

	public static void removeIncludeListener(ChangeListener cl) {
		includeCheckBox.removeChangeListener(cl);
	}

	/**
	 * Returns null when the diagram manager reports no active diagram.
	 */
	public static RwiDiagram getActiveRwiDiagram() {
	    if(IdeAccess.getDiagramManager().getActiveDiagram() != null)
	        return IdeAccess.getDiagramManager().getActiveDiagram().getRwiDiagram();
	    return null;
	}

	/**
	 * Returns the containing package of the active diagram,
	 * or the root package if no diagram is active.
	 */
	public static RwiPackage getTargetPackage() {
	    RwiPackage targetPackage = RwiModelAccess.getModel().getRootPackage();
	    
	    IdeDiagram diagram = IdeAccess.getDiagramManager().getActiveDiagram();
	    if(diagram != null)
	        targetPackage = ((RwiContainer)diagram.getRwiDiagram()).getContainingPackage();
	    return targetPackage;
	}

	/**
	 * updateUI refreshes the look-and-feel delegate each time the shared box is handed out, so a
	 * box reused across dialogs follows a look-and-feel change.
	 */
	public static Component getIncludeCheckBox() {
	    includeCheckBox.updateUI();
	    return includeCheckBox;
	}

	/**
	 * The box's state counts only while a diagram is active; with none, the result is false
	 * whatever the box shows.
	 */
	public static boolean isIncludeSelected() {
		if(getActiveRwiDiagram() != null)
			return includeCheckBox.isSelected();
	    return false;
	}

	public static void setIncludeSelected(boolean selected) {
		includeCheckBox.setSelected(selected);
	}

	/**
	 * The host diagram must be an RwiContainer or the cast throws; a diagram without a containing
	 * package gives null.
	 */
	public static RwiDiagram getPhysicalDiagram(RwiDiagram hostDiagram) {
	    RwiPackage p = ((RwiContainer)hostDiagram).getContainingPackage();
		if(p == null)
		return null;
	    return p.getPhysicalDiagram();
	}

	/**DIAGRAMS IN SAME PACKAGE MUST HAVE A UNIQUE NAME AT THE TYPE OF THE DIAGRAM.
	 * @param rp not null
	 * @param shapeType String represenation of a com.cyrenia.openapi.rwi.RwiDiagram.SHAPE_TYPE
	 */
	public static String uniqueDiagramName(RwiPackage rp, String shapeType) {
	    // Tries the untitled text, then that text followed by 1, 2 and so on; if the text alone
	    // and the text plus 1 already exist with this shape type, the text plus 2 is returned.
	    String name = UNTITLED_TEXT;
	    int c = 0;
	    while(hasDiagram(rp,name, shapeType)) {
	        name = UNTITLED_TEXT + ++c;
	    }
	    return name;
	}

	public static boolean hasDiagram(RwiPackage rp, String name, String shapeType) {
		// Name and shape type both compare ignoring case, so names differing only in case clash;
		// each diagram must have non-null values for both properties.
		for(RwiDiagramEnumeration rs = rp.diagrams(); rs.hasMoreElements();) {
			RwiPropertyMap rpm =  rs.nextRwiDiagram();
			if(rpm.getProperty("$name").equalsIgnoreCase(name) &&
				rpm.getProperty("$shapeType").equalsIgnoreCase(shapeType)) {
				return true;
			}
		}
		return false;
	}
}
