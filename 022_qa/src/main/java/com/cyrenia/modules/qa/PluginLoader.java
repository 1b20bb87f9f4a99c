package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.api.AuditPlugin;
import com.cyrenia.modules.qa.api.MetricsPlugin;
import com.cyrenia.modules.qa.api.Plugin;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.modules.qa.utils.Utils;

import java.io.File;
import java.util.Arrays;

/**
 * Finds the QA plugins of one kind ("audit" or "metrics"): every folder NAME under
 * &lt;qa home&gt;/&lt;kind&gt; names the plugin class com.cyrenia.modules.qa.&lt;kind&gt;.NAME.NAME. New
 * plugins are created, their options pane built and their options restored from the current
 * settings set, then added to Audit.holders or Metrics.holders; plugins already held are kept.
 */
class PluginLoader
{
  private boolean auditCfgLoaded = false;
  private boolean metricsCfgLoaded = false;

  void loadPlugins(String kind)
  {
    boolean audit = kind.equals("audit");
    if (audit && !auditCfgLoaded)
    {
      Audit.loadInitialCfg();
      auditCfgLoaded = true;
    }
    else if (!audit && !metricsCfgLoaded)
    {
      Metrics.loadInitialCfg();
      metricsCfgLoaded = true;
    }

    File dir = new File(audit ? TgUtils.getAuditHomeDir() : TgUtils.getMetricsHomeDir());
    String[] names = dir.list();
    if (names == null)
    {
      Utils.winout("QA: no " + kind + " plugins found in " + dir.getPath());
      return;
    }
    Arrays.sort(names);

    for (int i = 0; i < names.length; i++)
    {
      if (!new File(dir, names[i]).isDirectory())
        continue;

      String clsName = "com.cyrenia.modules.qa." + kind + "." + names[i] + "." + names[i];
      Plugin plugin;
      try
      {
        plugin = (Plugin)Class.forName(clsName).newInstance();
      }
      catch (Throwable thr)
      {
        Utils.winout("QA: can't load plugin " + clsName + ": " + thr);
        continue;
      }
      if (audit ? !(plugin instanceof AuditPlugin) : !(plugin instanceof MetricsPlugin))
      {
        Utils.winout("QA: " + clsName + " is not a " + kind + " plugin");
        continue;
      }
      // held plugins are known by their abbreviation, which need not be their folder's name
      if (audit ? Audit.holders.get(plugin.getAbbreviation()) != null
                : Metrics.holders.getByAbbreviation(plugin.getAbbreviation()) != null)
        continue;

      plugin.load();
      plugin.createOptionsPane();
      plugin.restoreOptions();
      if (audit)
        Audit.holders.add(plugin);
      else
        Metrics.holders.add(plugin);
    }
  }
}
