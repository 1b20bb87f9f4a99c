/*
 * At startup this registers the IDE initializers and the show-properties query, then creates an
 * InspectorManagerImpl without keeping a reference to it.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeManagerAccess;

public class IdeManagerAddin
        extends IdeManagerAccess
        implements Addin {

    public void startup() {
        IdeInitializer.registerAll();
        ShowPropertiesQuery.register();
        new InspectorManagerImpl();
    }

    public static final String ADDIN_CLASS_NAME = "com.cyrenia.together.addin.IdeAddin";

}
