/*
 * Supplies diagram filters. One ConfigFilterSource, built from the config core when the factory is
 * made, is shared by every RwiFilterContext it creates, each paired with its diagram's options.
 */
package unnamed;

import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.rwi.RwiDiagramEx;
import com.cyrenia.together.service.rwiFilter.RwiFilter;
import com.cyrenia.together.service.rwiFilter.RwiFilterFactory;

public class ConfigRwiFilterFactory implements RwiFilterFactory {
   public FilterQuerySource filterSource;

   public ConfigRwiFilterFactory() {
      filterSource = new ConfigFilterSource(ConfigAccess.getConfigCore());
   }

   public RwiFilter createFilter(RwiDiagramEx diagram) {
      return new RwiFilterContext(filterSource, diagram.getOptions());
   }

}
