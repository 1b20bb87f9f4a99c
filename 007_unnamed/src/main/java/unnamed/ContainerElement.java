package unnamed;

import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

public interface ContainerElement extends IconNode, RwiElementOwner, TwlNode
{
	/**
	 * Type keys for text and icon content, marked as not for translation.
	 */
	String TEXT_TYPE = "TEXT"; //NOI18N
	String ICON_TYPE = "ICON"; //NOI18N

	public void setSelected(boolean selected);

	/** One property store for the tree node and the diagram element. */
	public Object getProperty(Object key);

}
