/*
 * Ordered list of audit plugin holders. It offers lookups by index, plugin identity, abbreviation,
 * or position among chosen holders, plus bulk choose, prepare, restore and store operations over
 * all holders in insertion order.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.api.Plugin;

import java.util.Vector;

public class AuditPluginHolders
{
  private Vector holders;

  public AuditPluginHolders()
  {
    holders = new Vector();
  }

  public AuditPluginHolder add(Plugin pi)
  {
    AuditPluginHolder hldr = new AuditPluginHolder(pi);
    holders.addElement(hldr);
    return hldr;
  }

  public void chooseAll(boolean flag)
  {
    int sz = size();
    for (int i = 0; i < sz; i++)
    {
      get(i).getPlugin().setChosen(flag);
    }
  }

  /**
   * Loads the default config and restores options even if loading failed; returns whether the load
   * succeeded.
   */
  public boolean chooseDefaults()
  {
    boolean success = Audit.loadDefaultCfg();
    restoreOptionsForAll();
    return success;
  }

  public int cntChosen()
  {
    int num = 0;
    int sz = size();
    for (int i = 0; i < sz; i++)
    {
      if (get(i).getPlugin().isChosen())
        num++;
    }
    return num;
  }

  public AuditPluginHolder get(int idx)
  {
    return (AuditPluginHolder)holders.elementAt(idx);
  }

  public AuditPluginHolder get(Plugin _plugin)
  {
    int sz = size();
    for (int i = 0; i < sz; i++)
    {
      AuditPluginHolder hldr = get(i);
      // Compares by identity, not equals.
      if (hldr.getPlugin() == _plugin)
        return hldr;
    }
    return null;
  }

  public AuditPluginHolder get(String abbreviation)
  {
    int sz = size();
    for (int i = 0; i < sz; i++)
    {
      AuditPluginHolder hldr = get(i);
      if (hldr.getAbbreviation().equals(abbreviation))
        return hldr;
    }
    return null;
  }

  /**
   * number counts from zero among chosen holders only; returns null when too few are chosen. With
   * chosen flags false, true, true, number 1 gives the third holder.
   */
  public AuditPluginHolder getChosen(int number)
  {
    int currChosen = 0;
    int sz = size();
    for (int i = 0; i < sz; i++)
    {
      AuditPluginHolder hldr = get(i);
      if (hldr.getPlugin().isChosen())
      {
        if (number == currChosen)
          return hldr;
        else
          currChosen++;
      }
    }
    return null;
  }

  /**
   * Stops at the first holder that fails to prepare, leaving later holders unprepared.
   */
  public boolean prepareAll()
  {
    int sz = size();
    for (int i = 0; i < sz; i++)
    {
      if (!get(i).prepare())
        return false;
    }
    return true;
  }

  public void restoreOptionsForAll()
  {
    int sz = size();
    for (int i = 0; i < sz; i++)
    {
      get(i).restoreOptions();
    }
  }

  public int size()
  {
    return holders.size();
  }

  /**
   * Stops at the first holder whose options cannot be stored, and writes the config only when all
   * succeed.
   */
  public boolean storeOptionsForAll()
  {
    int sz = size();
    for (int i = 0; i < sz; i++)
    {
      if (!get(i).storeOptions())
        return false;
    }
    return Audit.storeCfg();
  }
}
