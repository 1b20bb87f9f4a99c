package unnamed;

import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Tree node listing URLs stored in a multiple-string property; the last URL entered is kept in
 * url.
 */
public class UrlListNode extends ValueListNode
{
    private String url;
	private static String urlIconPath = "HyperlinkTab/tv-hypr-url.gif";

	public UrlListNode(RwiInspectorMultipleStringProperty property) {
		super(property);
		Icon icon = PropertyNode.getIcon2(urlIconPath);
		setOpenIcon(icon);
		setClosedIcon(icon);

		Action newAction = new AbstractAction("New") {
			public void actionPerformed(ActionEvent e) {
				Object urlObject = null;
				String defaultURL = "http://";
				if (getUrl(UrlListNode.this) == null) defaultURL = "http://"; else defaultURL = getUrl(UrlListNode.this);
				TextInputDialog UrlDialog = new TextInputDialog(defaultURL);
				urlObject = UrlDialog.showDialog();
				// A cancelled or empty input adds nothing; otherwise the text is stored in url and
				// appended as a new entry.
				if (urlObject != null && urlObject.toString().length() > 0) {
					setUrl(UrlListNode.this, urlObject.toString());
					addNode(getUrl(UrlListNode.this));
				}
			}
		};

	 	Action removeAllAction = new AbstractAction("Remove All") {
			public void actionPerformed(ActionEvent e) {
				clearChildren();
			}
		};
		// handleKeyEvent calls index 0 directly, so "New" must stay first.
		setActions(new Action[] { newAction, null, removeAllAction });
	}

	private static String getUrl(UrlListNode owner) {
		return owner.url;
	}
	
	private static void setUrl(UrlListNode owner, String value) {
		owner.url = value;
	}

	public void handleKeyEvent(KeyEvent e) {
		if (e == null) return;
		
		// Only unmodified Insert and Delete are handled: Insert runs "New", Delete clears every
		// URL.
		if (e.getKeyCode() == KeyEvent.VK_INSERT && e.getModifiers() == 0)
			getActions()[0].actionPerformed(null);
		else
		if (e.getKeyCode() == KeyEvent.VK_DELETE && e.getModifiers() == 0)
			clearChildren();
			
	}

	/**
	 * Each child is built from the stored URL string.
	 */
	protected ElementItemBase createChild(String value) {
		return new ClassIconProvider(value);
	}

	/**
	 * Opens the dialog prefilled with the item's current text and replaces the entry at the item's
	 * position; cancelled or empty input leaves it unchanged.
	 */
	protected void editNode(ClassIconProvider item) {
		Object urlObject = null;
		String defaultURL = item.toString();  
		TextInputDialog UrlDialog = new TextInputDialog(defaultURL);
		urlObject = UrlDialog.showDialog();
		if (urlObject != null && urlObject.toString().length() > 0) {
			changeNode(item, urlObject.toString());
		}
	}

	public String toString() {
		return "URL";
	}
}
