package com.cyrenia.modules.qa;

import com.cyrenia.openapi.ide.window.IdeFileFilter;

import java.io.File;

/**
 * File filter of the Metrics dialog's set files (*.mts); when opening a set, only existing files
 * are accepted.
 */
final class MetricsSettingsFileFilter extends IdeFileFilter
{
  private final boolean checkExistance;

  MetricsSettingsFileFilter(boolean checkExistance)
  {
    this.checkExistance = checkExistance;
  }

  public boolean accept(File f)
  {
    if (checkExistance && !f.exists())
      return false;

    if (f.isDirectory())
      return true;

    return f.getName().endsWith("." + Metrics.CFG_FILE_EXT);
  }

  public String getDescription()
  {
    return "Metrics settings files";
  }

  public String getMask()
  {
    return "*." + Metrics.CFG_FILE_EXT;
  }
}
