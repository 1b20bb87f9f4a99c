/*
 * Installs a new ConfigCoreImpl and then a new ConfigImpl as the global instances, and constructs
 * ConfigQueries without keeping the instance.
 */
package com.cyrenia.together.impl.configCore;

import com.cyrenia.together.impl.config.ConfigImpl;
import com.cyrenia.together.impl.configCore.query.ConfigQueries;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCoreAccess;

public class ConfigCoreSetup extends ConfigCoreAccess {

  public static void execute() {
    ConfigCoreAccess.setConfigCore(new ConfigCoreImpl());
    ConfigAccess.setConfig(new ConfigImpl());
    new ConfigQueries();
  }

}
