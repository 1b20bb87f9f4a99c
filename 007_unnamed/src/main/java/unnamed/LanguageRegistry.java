package unnamed;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Shared, process-wide map from a lowercased language name to its source formatter.
 */
public class LanguageRegistry {
   public static Dictionary registry = new Hashtable();

   public static SourceFormatter lookup(String language) {
      // The lookup ignores case because keys are stored lowercased; a null name throws.
      return (SourceFormatter)registry.get(language.toLowerCase());
   }

   public static void register(String name, SourceFormatter lang) {
      // Registering a second time under the same name replaces the first entry.
      registry.put(name.toLowerCase(), lang);
   }

}
