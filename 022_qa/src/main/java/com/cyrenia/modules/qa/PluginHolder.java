package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.api.Plugin;

import javax.swing.JComponent;

/**
 * Holds one loaded QA plugin for the dialogs and the runs, and forwards the common plugin calls
 * to it. A holder that is not adapted cannot run on the current choice of nodes.
 */
public class PluginHolder
{
  Plugin plugin;
  private boolean adapted = true;

  public PluginHolder(Plugin pi)
  {
    plugin = pi;
  }

  public String getAbbreviation()
  {
    return plugin.getAbbreviation();
  }

  public String getDescriptionFileName()
  {
    return plugin.getDescriptionFileName();
  }

  public String getGroupName()
  {
    return plugin.getGroupName();
  }

  public JComponent getOptionsPane()
  {
    return plugin.getOptionsPane();
  }

  public String getTitle()
  {
    return plugin.getTitle();
  }

  public boolean isAdapted()
  {
    return adapted;
  }

  public boolean isChosen()
  {
    return plugin.isChosen();
  }

  public boolean prepare()
  {
    return plugin.prepare();
  }

  public void restoreOptions()
  {
    plugin.restoreOptions();
  }

  void setAdapted(boolean adapted)
  {
    this.adapted = adapted;
  }

  public void setChosen(boolean chosen)
  {
    plugin.setChosen(chosen);
  }

  public boolean storeOptions()
  {
    return plugin.storeOptions();
  }

  public void updateOptionsPane()
  {
    plugin.updateOptionsPane();
  }
}
