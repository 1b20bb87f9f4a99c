/*
 * Swing action labelled "Existing element" that opens the IDE's element selector dialog for the
 * owner's element, filtered by the given conditions, and adds each chosen element to the owner
 * node by its unique name.
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

public class ExistingElementAction extends AbstractAction {
	public final ElementLinksNode owner;

	public ExistingElementAction(ElementLinksNode owner) {
		super("Existing element");
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		boolean showOperationPanel = true;
		Vector selectedElements = null;
		
		NonMemberCondition nmc = new NonMemberCondition(this);
		NonPackageElementCondition npec = new NonPackageElementCondition();
		AlwaysCondition ac = new AlwaysCondition();
		SelectElementOperation seo = new SelectElementOperation();
		selectedElements = IdeWindowManagerAccess.getWindowManager().showElementsSelectorDialog(
			ElementLinksNode.getElement(owner),
			nmc,
			npec,
			showOperationPanel,
			ac,
			seo);
		
		// A null result from the dialog leaves the owner untouched.
		if (selectedElements == null) return;
		
		for (int i = 0; i < selectedElements.size(); i++) {
			RwiElement element = (RwiElement)selectedElements.elementAt(i);
			// Elements are recorded by their "$uniqueName" property, not as element objects.
			String uniqueName = element.getProperty("$uniqueName");
			owner.addNode(uniqueName);
		}
	}
}
