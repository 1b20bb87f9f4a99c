/*
 * Installs a MessageManagerFactory so the IDE message access creates its message managers through
 * it.
 */
package unnamed;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;

public abstract class IdeMessageManagerInitializer extends IdeMessageManagerAccess {
	public static void register() {
		IdeMessageManagerAccess.setMessageManagerFactory(new MessageManagerFactory());
	}
}
