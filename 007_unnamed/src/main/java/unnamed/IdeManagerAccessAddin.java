/*
 * At startup this installs a new IdeManagerImpl as the IDE manager. It also hands IdeAccess the
 * message manager that IdeMessageManagerAccess holds at that moment. A message manager set later
 * is not picked up by this step.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.together.impl.ide.IdeManagerImpl;

public class IdeManagerAccessAddin extends IdeAccess
        implements Addin {

    public void startup() {
        IdeAccess.setIdeManager(new IdeManagerImpl());
        // and the message manager, made by the factory that IdeMessageAddin installed
        IdeAccess.setIdeMessageManager(IdeMessageManagerAccess.getMessageManager());
    }

    public static final String ADDIN_CLASS_NAME = "com.cyrenia.together.addin.IdeManagerAddin";

}
