/*
 * A visible, non-tree column headed "ID" that shows the $name property of the RwiElement wrapped
 * by a TwlElement. Other input is returned as is, or as "undefined" when the wrapped object is not
 * an RwiElement.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.component.twl.TwlElement;

public final class IdColumn implements TreeColumn {

	public String getHeader() {
		return "ID";
	}
	public Object getValue(Object element) {
		if (! (element instanceof TwlElement)) {
			return element;
		}
		Object object = ((TwlElement)element).getObject();
		if (! (object instanceof RwiElement)) {
			return "undefined";
		}
		return ((RwiElement)object).getProperty("$name");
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
