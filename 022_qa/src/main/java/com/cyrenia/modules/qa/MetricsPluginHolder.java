package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.api.MetricsPlugin;
import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.api.Plugin;
import com.cyrenia.openapi.sci.SciObject;

/**
 * Narrows the held plugin to MetricsPlugin; the cast fails if another Plugin type is held.
 */
public class MetricsPluginHolder extends PluginHolder
{
  public MetricsPluginHolder(Plugin pi)
  {
    super(pi);
  }

  public MetricsPlugin getPlugin()
  {
    return (MetricsPlugin)plugin;
  }

  public boolean run(SciObject obj, MetricsResult result)
  {
    return getPlugin().run(obj, result);
  }
}
