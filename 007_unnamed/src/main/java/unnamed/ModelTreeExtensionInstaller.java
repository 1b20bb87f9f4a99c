package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.component.modelTree.ModelTreeAccess;
import com.cyrenia.together.component.modelTree.extension.ModelTreeCustomFactory;
import com.cyrenia.together.component.modelTree.extension.ModelTreeExtensionManager;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.util.function.PrefixFilter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Installs the model tree extensions that the IDE configuration names: each
 * "modelTree.extension.&lt;n&gt; = class" is a ModelTreeCustomFactory, made with its constructor
 * without arguments and registered with the extension manager in ascending order of n (the
 * manager asks the last registered first). Modules may also register factories themselves.
 */
public class ModelTreeExtensionInstaller
{
  public static final String PROPERTY_PREFIX = "modelTree.extension.";

  public static void install() {
    ModelTreeExtensionManager manager = ModelTreeAccess.getExtensionManager();
    IPropertiesRO config = ConfigAccess.getConfig();
    if (manager == null || config == null) {
      return;
    }
    // The names, sorted by their number; names that are not a non-negative number are skipped.
    Vector names = new Vector();
    Vector orders = new Vector();
    Enumeration pe = new FilterEnumeration(config.propertyNames(), new PrefixFilter(PROPERTY_PREFIX, true));
    while (pe.hasMoreElements()) {
      String name = (String)pe.nextElement();
      int order = PropertyUtil.getInt(name, -1);
      if (order < 0) {
        continue;
      }
      int at = 0;
      while (at < orders.size() && ((Integer)orders.elementAt(at)).intValue() <= order) {
        at++;
      }
      orders.insertElementAt(new Integer(order), at);
      names.insertElementAt(name, at);
    }
    for (int i = 0; i < names.size(); i++) {
      String className = config.getProperty(PROPERTY_PREFIX + names.elementAt(i), null);
      Object factory = null;
      try {
        factory = Class.forName(className.trim()).newInstance();
      }
      catch (Throwable e) {
        Diagnostic.trace("modelTree", e);
        continue;
      }
      if (factory instanceof ModelTreeCustomFactory) {
        manager.registerModelTreeFactory((ModelTreeCustomFactory)factory);
      } else {
        Diagnostic.trace("modelTree", "Not a model tree factory: " + className);
      }
    }
  }
}
