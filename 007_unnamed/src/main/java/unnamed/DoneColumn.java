/*
 * A visible, non-tree column headed "Done" that shows an element's Done property as text. Input
 * that is not a TwlElement is returned as is. A wrapped object that is not an RwiElement gives
 * "undefined", and a missing property gives "0".
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.component.twl.TwlElement;

public final class DoneColumn implements TreeColumn {

	public String getHeader() {
		return "Done";
	}
	public Object getValue(Object element) {
		if (! (element instanceof TwlElement)) {
			return element;
		}
		Object object = ((TwlElement)element).getObject();
		if (!(object instanceof RwiElement)) {
			return "undefined";
		}
		String donePercentage = ((RwiElement)object).getProperty("Done");
		if (donePercentage == null) {
			donePercentage = "0";
		}
		return donePercentage;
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
