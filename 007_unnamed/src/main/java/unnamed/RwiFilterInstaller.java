/*
 * Each install call sets a new ConfigRwiFilterFactory as the diagram filter factory.
 */
package unnamed;

import com.cyrenia.together.service.rwiFilter.RwiFilterAccess;

public class RwiFilterInstaller extends RwiFilterAccess {

   public static void install() {
      RwiFilterAccess.setRwiFilterFactory(new ConfigRwiFilterFactory());
   }

}
