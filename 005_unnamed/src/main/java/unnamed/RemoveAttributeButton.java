/*
 * Remove button for the attribute table. It asks for confirmation before deleting the given
 * attribute element and refreshing the inspector.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableRemoverButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;

import javax.swing.JTable;

public final class RemoveAttributeButton extends RwiElementTableRemoverButton {
	
	// component to update after removing
	public final RwiElementsComponent rwiElementsComponent;

public RemoveAttributeButton(RwiElementsComponent r, String text, JTable table, RwiElementsComponent rwielementscomponent) {
	super(
		text, table, rwielementscomponent);
	rwiElementsComponent = r;
	
}
public void doDelete(RwiElement rwielement) {
	
	Object value = IdeWindowManagerAccess.getWindowManager().showConfirmDialog(
				"Warning",
				"This will remove this attribute",
				IdeButtonType.OK_CANCEL_BUTTONS);
	// Only the exact result "ok" deletes; any other result leaves the element in place. update
	// runs after the superclass deletion, so the refresh sees the removal.
	if("ok".equals(value)) {
		
		super.doDelete(rwielement);
		
		rwiElementsComponent.update();
	}else{
		return;
	}

}
}
