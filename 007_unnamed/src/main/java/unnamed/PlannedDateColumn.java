/*
 * A visible, non-tree column headed "Planned Date" that shows the DatePlanned property as stored,
 * without parsing. Input that is not a TwlElement is returned as is. A wrapped object that is not
 * an RwiElement gives "undefined", and a missing property gives "none".
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.component.twl.TwlElement;

public final class PlannedDateColumn implements TreeColumn {

	public String getHeader() {
		return "Planned Date";
	}
	public Object getValue(Object element) {
		if (! (element instanceof TwlElement)) {
			return element;
		}
		Object object = ((TwlElement)element).getObject();
		if (!(object instanceof RwiElement)) {
			return "undefined";
		}
		String dateString = ((RwiElement)object).getProperty("DatePlanned");
		if (dateString == null) {
			dateString = "none";
		}
		return dateString;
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
