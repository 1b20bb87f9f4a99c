/*
 * A visible, non-tree column headed "Priority" that shows the Priority property as text. Input
 * that is not a TwlElement is returned as is. A wrapped object that is not an RwiElement gives
 * "undefined", and a missing property gives "0".
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.component.twl.TwlElement;

public final class PriorityColumn implements TreeColumn {

	public String getHeader() {
		return "Priority";
	}
	public Object getValue(Object element) {
		if (! (element instanceof TwlElement)) {
			return element;
		}
		Object object = ((TwlElement)element).getObject();
		if (!(object instanceof RwiElement)) {
			return "undefined";
		}
		String priorityString = ((RwiElement)object).getProperty("Priority");
		if (priorityString == null) {
			priorityString = "0";
		}
		return priorityString;
	}
	public boolean isTree() {
		return false;
	}
	public boolean isVisible() {
		return true;
	}
	public void setEditable(boolean editable) {
	}
	public void setSortable(boolean sortable) {
	}
}
