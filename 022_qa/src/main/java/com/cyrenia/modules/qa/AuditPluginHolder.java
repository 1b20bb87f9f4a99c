/*
 * Wraps a plugin as an audit plugin, casting it to AuditPlugin and passing each object to audit
 * straight to its run.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.api.AuditPlugin;
import com.cyrenia.modules.qa.api.Plugin;
import com.cyrenia.openapi.sci.SciObject;

public class AuditPluginHolder extends PluginHolder
{
  public AuditPluginHolder(Plugin pi)
  {
    super(pi);
  }

  public AuditPlugin getPlugin()
  {
    return (AuditPlugin)plugin;
  }

  public boolean run(SciObject obj)
  {
    return getPlugin().run(obj);
  }
}
