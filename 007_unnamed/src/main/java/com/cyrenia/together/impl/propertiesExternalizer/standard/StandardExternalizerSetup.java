/*
 * Installs a global externalizer factory that hands out one StandardPropertiesExternalizer for
 * each distinct key array. Each createExternalizer call wraps the array in a local CacheKey that
 * compares and hashes by contents, then looks it up in the shared Hashtable. A new externalizer is
 * built and stored only on a miss, so equal arrays get the same instance.
 */
package com.cyrenia.together.impl.propertiesExternalizer.standard;

import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;

import java.util.Dictionary;
import java.util.Hashtable;

import unnamed.PropertiesExternalizers;
import unnamed.PropertiesExternalizerFactory;

public class StandardExternalizerSetup extends PropertiesExternalizers
{
  public static void execute()
  {
    PropertiesExternalizers.setExternalizerFactory(
      new PropertiesExternalizerFactory()
      {
	public Dictionary cache;

	{
	  cache = new Hashtable();
	}

	public PropertiesExternalizer createExternalizer(final String[] externalizerKeys)
	{
	  // cache key comparing the key arrays element by element
	  class CacheKey
	    {
	      public boolean equals(Object anotherKey)
	      {
		if (!(anotherKey instanceof CacheKey))
		  return false;
		if (anotherKey == this)
		  return true;
		CacheKey another = (CacheKey)anotherKey;
		// Arrays of different length never match. Otherwise elements are compared in order, with
		// null equal only to null, so {"a", null} matches {"a", null} but not {"a", "b"}.
		if (another.keys.length != keys.length)
		  return false;
		for (int i = 0; i < keys.length; i++)
		  if (keys[i] == null ? another.keys[i] != null :
		      (! keys[i].equals(another.keys[i])))
		    return false;
		return true;
	      }

	      public int hashCode()
	      {
		int hashCode = 0;
		for (int i = 0; i < keys.length; i++) {
		  int v = keys[i] == null ? 0 : keys[i].hashCode();
		  if (Integer.MAX_VALUE - hashCode <= v) {
		    hashCode = 0;
		    v += hashCode - Integer.MAX_VALUE;
		  }
		  hashCode += v;
		}
		return hashCode;
	      }

	      /**
	       * Holds the caller's array itself rather than a copy, so the array must not change after
	       * it has been cached.
	       */
	      public Object keys[];
	      { keys = externalizerKeys; }
	    }

	  Object key = new CacheKey();

	  PropertiesExternalizer externalizer = (PropertiesExternalizer)cache.get(key);

	  if (externalizer == null) {
	    externalizer = new StandardPropertiesExternalizer(externalizerKeys);
	    cache.put(key, externalizer);
	  }

	  return externalizer;
	}
      }
    );
  }

}
