package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;

/**
 * The show-hidden setting of the explorer's model tree: elements marked hidden (their "hidden"
 * tag) are left out of the tree unless the project's "model.showHidden" option is on. ShowHiddenAddin
 * makes the one instance at start-up; the navigator's model tree filters with it.
 */
public class ShowHiddenFilter implements RwiTreeModelFilter {
    public static final String SHOW_HIDDEN_OPTION = "model.showHidden";
    public static final String HIDDEN_TAG = "hidden";

    public static ShowHiddenFilter instance;

    public ShowHiddenFilter() {
        instance = this;
    }

    /** The filter made at start-up, or null when the add-in did not run. */
    public static ShowHiddenFilter getInstance() {
        return instance;
    }

    /** Whether the open project's setting shows the hidden elements (off by default). */
    public static boolean isShowHidden() {
        IPropertiesRO config = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
        return config != null && PropertyUtil.getBoolean(config.getProperty(SHOW_HIDDEN_OPTION, null), false);
    }

    public boolean execute(RwiElement element, RwiDiagram diagram) {
        return isShowHidden() || !((RwiPropertyMap) element).hasProperty(HIDDEN_TAG);
    }
}
