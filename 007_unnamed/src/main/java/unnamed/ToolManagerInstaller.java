/*
 * Installs a new ToolManagerImpl as the IDE's tool manager through the inherited static setter.
 */
package unnamed;

import com.cyrenia.openapi.ide.tools.IdeToolManagerAccess;

public abstract class ToolManagerInstaller extends IdeToolManagerAccess {
    /**
     * sets ToolManager
     */
    public static void install() {
        IdeToolManagerAccess.setIdeToolManager(new ToolManagerImpl());
    }
}
