/*
 * Keeps one page titled Debugger in the IDE's shared message pane, with this panel passed to the
 * pane when the page opens. showPage opens the page on first use, then makes the pane visible and
 * the page active. messagePage is the shared state: null means no page. releasePage clears it, so
 * a later showPage opens a new page.
 */
package unnamed;

import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.together.component.ide.message.IdeMessagePageEx;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTabbedPane;

public class DebuggerMessageView extends ContentPanel {

    public IdeMessagePage messagePage = null;
    public IdeMessageView messageView = null;

    public DebuggerMessageView(DebuggerEnvironment owner) {
        super(owner);
    }

    public void showPage() {
        ensurePage();
        IdeMessageManager manager = IdeMessageManagerAccess.getMessageManager();
        manager.setPaneVisible(true);
        manager.setActivePage(messagePage);
    }

    private void ensurePage() {
        if (messagePage == null) {
            // The view discards every printed message, with or without a source and explanation.
            messageView = new IdeMessageView() {
                public void printMessage(int messageType, String message) {
                }

                public void printMessage(int messageType, String message, String source, String explanation) {
                }
            };
            messagePage = IdeMessageManagerAccess.getMessageManager().openPage(this, this, messageView);
            messagePage.setTitle("Debugger");
            // The pane's component is cast to a tabbed pane so the page's tab can be found;
            // indexOfComponent returns -1 when the page component is not one of its tabs, and then
            // no icon is set.
            JTabbedPane container = (JTabbedPane) getMessageContainer();
            int index = container.indexOfComponent(getPageComponent());
            if (index != -1) {
                container.setIconAt(index, DbgIcons.debuggerIcon);
            }
        }
    }

    public Component getPageComponent() {
        // Null until ensurePage has opened a page, and again after releasePage.
        if (messagePage == null) {
            return null;
        } else {
            return ((IdeMessagePageEx) messagePage).getUIComponent();
        }
    }

    public Container getMessageContainer() {
        Component messagePaneComponent = IdeMessageManagerAccess.getMessageManager().getUIComponent();
        if (messagePaneComponent instanceof Container) {
            return (Container) messagePaneComponent;
        } else {
            return null;
        }
    }

    public boolean hasPage() {
        return messagePage != null;
    }

    /**
     * With close false the page stays in the pane and only this object's references are dropped,
     * so the next showPage opens another page.
     */
    public void releasePage(boolean close) {
        if (messagePage != null) {
            if (close) {
                IdeMessageManagerAccess.getMessageManager().closePage(messagePage);
            }
            messagePage = null;
            messageView = null;
        }
    }

}
