/*
 * Keeps addin objects in a list sorted by an integer order, reads them from configuration keys
 * that carry an order number, and starts them in that order. myAddins holds LoadedAddin pairs.
 * myCounter is the index of the last started entry, or -1 before startup. registerAddin and
 * startup share this counter: an addin inserted at or before it is started at once, while an addin
 * inserted later waits for the startup loop.
 */
package com.cyrenia.together.impl.application;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.application.AddinLoader;
import com.cyrenia.together.tools.ClassMap;
import com.cyrenia.util.function.PrefixFilter;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.Addin;
import unnamed.ProgressImpl;

public class AddinLoaderImpl implements AddinLoader {

  public final static String PROPERTY_PREFIX = "addin.";

  public AddinLoaderImpl() {
  }

  /**
   * Scans in list order, so among several matches the one with the lowest order wins, and among
   * equal orders the one inserted first; returns null when no class is assignable.
   */
  public Object getAddin(Class addinClass) {
    for (Enumeration enumValue = myAddins.elements(); enumValue.hasMoreElements();) {
      Object o = ((LoadedAddin) enumValue.nextElement()).addin;
      if (addinClass.isAssignableFrom(o.getClass())) {
        return o;
      }
    }

    return null;
  }

  /**
   * Returns null when ClassMap resolves no class for the name.
   */
  public Object getAddin(String addinName) {
    Class addinClass = ClassMap.forName(addinName);
    if(addinClass == null) return null;
    return getAddin(addinClass);
  }

  public Object[] getAllAddins() {
    Object[] arr = new Object[myAddins.size()];
    for(int i = 0; i < myAddins.size(); i++) {
      LoadedAddin loadedAddin = (LoadedAddin)myAddins.elementAt(i);
      arr[i] = loadedAddin.addin;
    }
    return arr;
  }

  /**
   * True once the counter reaches the end of the list; before startup the counter is -1, so even
   * an empty loader reports false until startup moves it to 0.
   */
  public boolean isStarted() {
    return myCounter >= myAddins.size();
  }

  public void loadAddins(IPropertiesRO config) {
    // The enumerated names are used as the part after "addin.", because the value is read back by
    // prepending the prefix; for a key "addin.10" the name "10" becomes order 10 and the value is
    // taken as a class name.
    Enumeration pe = new FilterEnumeration(config.propertyNames(), new PrefixFilter(PROPERTY_PREFIX, true));
    while(pe.hasMoreElements()) {
      String name = (String)pe.nextElement();
      int order = PropertyUtil.getInt(name, -1);
      // Names that give a negative order, including getInt's default of -1, are skipped.
      if (order < 0) {
        continue;
      }

      // A missing value reaches registerAddin(String) as null and is rejected there with false.
      registerAddin(config.getProperty(PROPERTY_PREFIX + name, null), order);
    }
  }

  public boolean registerAddin(Class addinClass, int order) {
    Object addin;

    try {
      // Needs an accessible no-argument constructor; any Throwable, including errors from static
      // initialisers, is traced and turns into false.
      addin = addinClass.newInstance();
    }
    catch (Throwable e) {
      Diagnostic.trace("application", e);
      return false;
    }

    return registerAddin(addin, order);
  }

  /**
   * Returns true whenever no exception escapes; the object is stored even if it does not implement
   * Addin, and the only consequence is a warning when it would be started.
   */
  public boolean registerAddin(Object addin, int order) {
    // binary search for the insertion point that keeps addins sorted by order
    int beg = 0;
    int end = myAddins.size();

    while (end > beg) {
      // Upper-bound search, so equal orders keep insertion order; with orders [1,5,5,9] and order
      // 5, i=2 gives beg=3, then i=3 gives end=3, so the new entry goes at index 3, after both 5s.
      int i = (end + beg) / 2;
      int x = ((LoadedAddin) myAddins.elementAt(i)).order;
      if (x <= order)
        beg = i + 1;
      else
        end = i;
    }

    myAddins.insertElementAt(new LoadedAddin(addin, order), beg);
    // an addin inserted before the startup position is started right away
    if (beg <= myCounter) {
      // Shifting the counter keeps it on the same already-started entry, which moved one place
      // right; with counter 2 and an insert at index 1 the counter becomes 3. Before startup the
      // counter is -1 and beg is at least 0, so nothing starts early.
      myCounter++;
      if (addin instanceof Addin) {
        ((Addin) addin).startup();
      } else {
        Diagnostic.trace("addinLoader.warning", "Not an Addin: " + addin.getClass().getName());
      }
    }

    return true;
  }

  public boolean registerAddin(String addinName, int order) {
    if(addinName == null) {
      return false;
    }
    Class addinClass = ClassMap.forName(addinName);
    if(addinClass == null) {
      return false;
    }
    return registerAddin(addinClass, order);
  }

  public void startup(ProgressImpl progress) {
    // The size is re-read on every pass; addins inserted during this loop at later positions are
    // reached, while ones inserted at or before the counter are started by registerAddin.
    int N = myAddins.size();

    // The pre-increment moves the counter from -1 to index 0 on the first call.
    for (myCounter++; myCounter < (N = myAddins.size()); myCounter++) {
      LoadedAddin la = (LoadedAddin) myAddins.elementAt(myCounter);
      if (la.addin instanceof Addin) {
        long beg = System.currentTimeMillis();
        ((Addin) la.addin).startup();
        long end = System.currentTimeMillis();
        Diagnostic.trace("application.benchmark", "loaded " + la.addin.getClass().getName() + " in " + (end - beg) + " ms.");
      } else {
        Diagnostic.trace("addinLoader.warning", "Not an Addin: " + la.addin.getClass().getName());
      }

      if (progress != null) {
        // Reports the index just handled against the current size, e.g. 0 of 5 after the first
        // addin.
        progress.advance(myCounter, N);
      }
    }
  }

  private static class LoadedAddin {
    public Object addin;
    public int order;

    public LoadedAddin(Object addin, int order) {
      this.addin = addin;
      this.order = order;
    }
  }

  /**
   * Index of the last started entry; -1 means startup has not run yet.
   */
  public int myCounter = -1;
  /**
   * LoadedAddin entries in ascending order; equal orders stay in insertion order.
   */
  public Vector myAddins = new Vector();
}
