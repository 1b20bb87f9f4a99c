package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * For Invoke Later of showing the diagram options config dialog
 */
public final class DiagramOptionsRunnable implements Runnable {
        /**
         * Initialize, set public fields
         * @param configManager - the IDE's config manager
         * @param re - RwiElement to show the config dialog for
         * @param optionName - option name to show
         * @param isAdvancedOn - advanced option setting
         */
        public DiagramOptionsRunnable(IdeConfigManager configManager,
                                      RwiElement re,
                                      String optionName,
                                      boolean isAdvancedOn) {

            this.configManager = configManager;
            this.re = re;
            this.optionName = optionName;
            this.isAdvancedOn = isAdvancedOn;
      }

      /** The configManager of the current Ide */
      public final IdeConfigManager configManager;
      /** The RwiElement to show the configuration panel for */
      public final RwiElement re;
      /** The option Name to show */
      public final String optionName;
      /** The option advancedOn setting */
      public final boolean isAdvancedOn;

      /**
       * Runs on the event dispatch thread, because DiagramOptionsQuery either calls it there or
       * queues it there.
       */
      public void run() {
        // without an element the first configuration level is shown
        if (re == null) {
            // Takes the first entry from levelNames(). This assumes at least one level exists.
            String defaultLevel = configManager.levelNames().nextString();
            configManager.showConfigEditor(null, defaultLevel, optionName, isAdvancedOn);
        } else {
            // The element's unique name selects which configuration level is shown.
            configManager.showConfigEditor(null, re.getUniqueName(), optionName, isAdvancedOn);
        }
      }
}
