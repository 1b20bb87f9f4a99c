package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.config.util.PropertyUtil;

/**
 * This class implements the resolution of  %IDL_VARIANT% macros.
 It just returns the current IDL-variant.
 */

public class IdlVariantMacro extends StringQuery {

  /** the current variant */
  public static String currentVariant = "idl";

  /** we need to load the current variant on first use */
  public static boolean variantLoaded = false;

  /** the name of the property (config file value) defining the current variant */
  public static final String VARIANT_PROPERTY_KEY = "language.idl_variant";


  public Object execute(Context context) {
    // variantLoaded is set only after a valid value is read, so a missing config or an invalid
    // value is read again on each call.
    if (!variantLoaded) {
      // load current variant
      IdeConfigManager configManager = IdeAccess.getConfigManager();
      if (configManager != null) {
        IPropertiesRO config = configManager.getConfig("$default");
        if (config != null) {
          Object obj = config.getProperty(VARIANT_PROPERTY_KEY, "idl");
          // sanity check on value of variant
          String validVariant = PropertyUtil.getString((String) obj, "idl");
          // Only "idl" and "comidl" are accepted; any other value keeps the current variant.
          if ("idl".equals(validVariant) || "comidl".equals(validVariant)) {
            currentVariant = validVariant;
            variantLoaded = true;
          }  // else keep default
        }
      }
    }
    return currentVariant;
  }

  public static void register() {
    QueryManager.getInstance().registerMacro(new IdlVariantMacro(), "%IDL_VARIANT%", new Class[0]);
  }
}
