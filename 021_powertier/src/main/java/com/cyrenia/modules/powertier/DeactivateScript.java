package com.cyrenia.modules.powertier;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;

/**
 * Marks the PowerTier integration as deactivated in the default configuration
 * (powertier.activated = false); PowertierActivation runs it when the module is switched off.
 */
public class DeactivateScript implements IdeScript
{
  public void run (IdeContext context)
  {
    IdeConfig config = IdeConfigManagerAccess.getConfigManager().getConfig("$default");
    if (config != null) {
      config.putProperty(Powertier.ACTIVATED_PROPERTY, "false");
    }
  }
}
