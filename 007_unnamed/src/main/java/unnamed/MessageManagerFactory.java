/*
 * Factory given to the IDE message access; each call creates a new MessagePaneController2.
 */
package unnamed;

import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerFactory;

public class MessageManagerFactory implements IdeMessageManagerFactory {
	public IdeMessageManager createMessageManager() {
		return new MessagePaneController2();
	}
}
