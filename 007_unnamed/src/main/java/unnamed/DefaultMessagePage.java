/*
 * Message page that forwards printed messages to an optional message view, reports title changes
 * back to its manager, and offers no copy or cut support. The manager, component and view are set
 * in the constructor; the view may be null, and then both print methods do nothing.
 */
package unnamed;

import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.together.component.ide.message.IdeMessageManagerEx;
import com.cyrenia.together.component.ide.message.IdeMessagePageEx;
import com.cyrenia.util.service.datatransfer.DataSource;

import java.awt.Component;
import java.beans.PropertyChangeListener;

/*
 *  DefaultMessagePage is an implementation of IdeMessagePageEx.
 */
public class DefaultMessagePage implements IdeMessagePageEx {

  public Component component;
  public IdeMessageManagerEx manager;
  /**
   * Starts empty rather than null, so getTitle returns null only after setTitle has been given
   * null.
   */
  public String title = "";
  public IdeMessageView view;
  
  public DefaultMessagePage(IdeMessageManagerEx manager, Component component, IdeMessageView view) {
    this.manager = manager;
    this.component = component;
    this.view = view;
  }

  public DataSource getDataSource() {
	return EMPTY_SOURCE;
  }

  public String getTitle() {
    return title;
  }

  public Component getUIComponent() {
    return component;
  }

  public void printMessage(int kind, String message) {
	if (view != null) {
	  view.printMessage(kind, message);
	}
  }

  public void printMessage(int kind, String message, String url, String anchor) {
	if (view != null) {
	  view.printMessage(kind, message, url, anchor);
	}
  }
  
  public void requestFocus() {
    // Throws NullPointerException if the page was built with a null component.
    getUIComponent().requestFocus();
  }

  public void setTitle(String title) {
    // The field is set before the manager is told, so the manager sees the new title if it calls
    // getTitle during setPageTitle.
    this.title = title;
    manager.setPageTitle(this, title);
  }
  
  /**
   * Shared by every page: a data source whose copy and cut do nothing, which never reports copy or
   * cut as available and which keeps no listeners.
   */
  public static DataSource EMPTY_SOURCE = new DataSource() {
	public void addPropertyChangeListener(PropertyChangeListener listener) {}
	public void copy() {}
	public void cut() {}
	public boolean isCopyAvailable() {
	  return false;
	}
	public boolean isCutAvailable() {
	  return false;
	}
	public void removePropertyChangeListener(PropertyChangeListener listener) {}
  };
}
