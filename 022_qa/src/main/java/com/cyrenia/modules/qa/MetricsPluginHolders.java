package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.api.Plugin;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.openapi.sci.SciObject;

import java.util.Vector;

/**
 * Ordered list of metrics plugin holders. adapt() marks the holders whose minimal scope fits the
 * chosen nodes; the runs and the results table work on those adapted holders only.
 */
public class MetricsPluginHolders
{
  private Vector holders = new Vector();
  private Vector adapted = new Vector();

  public MetricsPluginHolder add(Plugin pi)
  {
    MetricsPluginHolder hldr = new MetricsPluginHolder(pi);
    holders.addElement(hldr);
    adapted.addElement(hldr);
    return hldr;
  }

  /**
   * A metric is adapted when the widest chosen node reaches its minimal scope: project-wide
   * metrics need the whole project (or its single root), package metrics a package.
   */
  public void adapt()
  {
    int maxScope = -1;
    if (ChosenNodes.isWholePrj())
      maxScope = 3;
    for (int i = 0; i < ChosenNodes.size(); i++)
    {
      ChosenNodes.Node node = ChosenNodes.get(i);
      for (int j = 0; j < node.numSciObjs(); j++)
      {
        SciObject obj = node.getSciObj(j);
        int scope = MetricsPluginImpl.getObjectScope(obj);
        if (scope > maxScope)
          maxScope = scope;
      }
    }

    adapted.removeAllElements();
    int sz = getSize();
    for (int i = 0; i < sz; i++)
    {
      MetricsPluginHolder hldr = getHolder(i);
      boolean ok = hldr.getPlugin().getMinimalScope() <= maxScope;
      hldr.setAdapted(ok);
      if (ok)
        adapted.addElement(hldr);
    }
  }

  public void chooseAll(boolean flag)
  {
    int sz = getAdaptedSize();
    for (int i = 0; i < sz; i++)
      getAdaptedHolder(i).setChosen(flag);
  }

  /**
   * Loads the default set into the shared properties, then pushes it into every holder.
   */
  public boolean chooseDefaults()
  {
    boolean success = Metrics.loadDefaultCfg();
    restoreOptionsForAll();
    return success;
  }

  /**
   * Chosen among the adapted holders: the number of result slots of a run.
   */
  public int cntChosen()
  {
    int num = 0;
    int sz = getAdaptedSize();
    for (int i = 0; i < sz; i++)
    {
      if (getAdaptedHolder(i).isChosen())
        num++;
    }
    return num;
  }

  public MetricsPluginHolder getAdaptedHolder(int idx)
  {
    return (MetricsPluginHolder)adapted.elementAt(idx);
  }

  public int getAdaptedSize()
  {
    return adapted.size();
  }

  /**
   * Returns null when no holder has that abbreviation.
   */
  public MetricsPluginHolder getByAbbreviation(String abbreviation)
  {
    int sz = getSize();
    for (int i = 0; i < sz; i++)
    {
      MetricsPluginHolder hldr = getHolder(i);
      if (hldr.getAbbreviation().equals(abbreviation))
        return hldr;
    }
    return null;
  }

  public MetricsPluginHolder getHolder(int idx)
  {
    return (MetricsPluginHolder)holders.elementAt(idx);
  }

  /**
   * Index of the holder with that abbreviation among the chosen adapted holders (chosenOnly) or
   * among all adapted holders; -1 when there is none.
   */
  public int getIdxByAbbreviation(String abbreviation, boolean chosenOnly)
  {
    int idx = 0;
    int sz = getAdaptedSize();
    for (int i = 0; i < sz; i++)
    {
      MetricsPluginHolder hldr = getAdaptedHolder(i);
      if (chosenOnly && !hldr.isChosen())
        continue;
      if (hldr.getAbbreviation().equals(abbreviation))
        return idx;
      idx++;
    }
    return -1;
  }

  public int getSize()
  {
    return holders.size();
  }

  /**
   * Stops at the first adapted chosen holder that fails to prepare.
   */
  public boolean prepareAll()
  {
    int sz = getAdaptedSize();
    for (int i = 0; i < sz; i++)
    {
      MetricsPluginHolder hldr = getAdaptedHolder(i);
      if (hldr.isChosen() && !hldr.prepare())
        return false;
    }
    return true;
  }

  public void restoreOptionsForAll()
  {
    int sz = getSize();
    for (int i = 0; i < sz; i++)
      getHolder(i).restoreOptions();
  }

  /**
   * Stops at the first failure without writing the file; on success writes the current set file.
   */
  public boolean storeOptionsForAll()
  {
    int sz = getSize();
    for (int i = 0; i < sz; i++)
    {
      if (!getHolder(i).storeOptions())
        return false;
    }
    return Metrics.storeCfg();
  }
}
