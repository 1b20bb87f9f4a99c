/*
 * Reads help settings from the IDE configuration manager: the help-set URL under help.helpSetUrl,
 * defaulting to an empty string; a per-topic context under help.context. plus the topic ID,
 * falling back to that ID; and the help.isOneDisplayed flag.
 */
package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;

public class HelpConfig {
  public static final String CONTEXT_KEY_PREFIX = "help.context.";
  public static final String ONE_DISPLAYED_KEY = "help.isOneDisplayed";
  public static final String HELPSET_URL_KEY = "help.helpSetUrl";
  
  private static IPropertiesRO configManager() {
    return IdeConfigManagerAccess.getConfigManager();
  }
  
  public static String getHelpSetUrl() {
    return configManager()
	     .getProperty("help.helpSetUrl", "");
  }
  
  /**
   * For example, topic editor with no entry returns editor itself.
   */
  public static String getContextHelp(String topicID) {
    return configManager()
	     .getProperty(new StringBuffer("help.context.").append
			    (topicID).toString(),
			  topicID);
  }
  
  /**
   * A missing entry reads as "true", so one display is the default.
   */
  public static boolean isOneDisplayed() {
    return PropertyUtil.getBoolean
	     (configManager()
		.getProperty("help.isOneDisplayed", "true"),
	      true);
  }
}
