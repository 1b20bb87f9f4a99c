/*
 * A visible tree column headed "Developer" that labels an element with the name of its associated
 * person. Because isTree returns true, the tree model groups elements under one node per developer
 * value. Input that is not a TwlElement passes through unchanged. A wrapped object that is not an
 * RwiElement gives "undefined", and an element with no $AssociatedPerson id gives "none".
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.component.twl.TwlElement;

public final class DeveloperColumn implements TreeColumn {

	public String getHeader() {
		return "Developer";
	}
	public Object getValue(Object element) {
		if (! (element instanceof TwlElement)) {
			return element;
		}
		Object object = ((TwlElement)element).getObject();
		if (!(object instanceof RwiElement)) {
			return "undefined";
		}
		String associatedPersonId = ((RwiElement)object).getProperty("$AssociatedPerson");
		if (associatedPersonId == null) {
			return "none";
		}
		else {
			// An id that finds no element counts as no person.
			Object person = RwiModelAccess.getModel().findElement(associatedPersonId);
			if (person == null) {
				return "none";
			}
			// The found element is cast to RwiPropertyMap, and its $name becomes the cell value.
			return ((RwiPropertyMap)person).getProperty("$name");
		}
	}
	public boolean isTree() {
		return true;
	}
	public boolean isVisible() {
		return true;
	}
	public void setEditable(boolean editable) {
	}
	public void setSortable(boolean sortable) {
	}
}
