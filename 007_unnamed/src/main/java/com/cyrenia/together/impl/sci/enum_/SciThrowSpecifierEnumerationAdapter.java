/*
 * Supplies SciThrowSpecifier enumerations: a shared empty instance, an adapter over a
 * java.util.Enumeration, and a one-shot single-value holder. Each is an anonymous subclass that
 * supplies hasMoreElements and nextSciThrowSpecifier. nextElement, nextSciElement, nextSciObject
 * and nextSciReference all forward to nextSciThrowSpecifier, so each consumes one element of the
 * same sequence.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.openapi.sci.enum_.SciThrowSpecifierEnumeration;

import java.util.Enumeration;

public abstract class SciThrowSpecifierEnumerationAdapter
    implements SciThrowSpecifierEnumeration {

    public static SciThrowSpecifierEnumeration myEmptyInstance = new SciThrowSpecifierEnumerationAdapter() {
        public boolean hasMoreElements() {
            return false;
        }

        // Returns null rather than throwing; stateless, so getEmpty hands out this one object.
        public SciThrowSpecifier nextSciThrowSpecifier() {
            return null;
        }
    };

  public static SciThrowSpecifierEnumeration getEmpty() {
    return myEmptyInstance;
  }

  public static SciThrowSpecifierEnumeration getEnumerationAdapter(final Enumeration en) {
    return new SciThrowSpecifierEnumerationAdapter() {
      public boolean hasMoreElements() {
        return en.hasMoreElements();
      }

      public SciThrowSpecifier nextSciThrowSpecifier() {
        // Casts each element when taken; a wrong-typed element throws ClassCastException at that
        // call.
        return (SciThrowSpecifier) en.nextElement();
      }
    };
  }

  public abstract boolean hasMoreElements();

  public Object nextElement() {
    return nextSciThrowSpecifier();
  }

  public SciElement nextSciElement() {
    return nextSciThrowSpecifier();
  }

  public SciObject nextSciObject() {
    return nextSciThrowSpecifier();
  }

  public SciReference nextSciReference() {
    return nextSciThrowSpecifier();
  }

  public abstract SciThrowSpecifier nextSciThrowSpecifier();

  public static SciThrowSpecifierEnumeration getSingle(final SciThrowSpecifier singleValue) {
    return new SciThrowSpecifierEnumerationAdapter() {
      public SciThrowSpecifier myValue = singleValue;
      public boolean hasMoreElements() {
        return myValue != null;
      }

      // Example: getSingle(s) reports true and returns s, then reports false and returns null; a
      // null argument gives no elements.
      public SciThrowSpecifier nextSciThrowSpecifier() {
        SciThrowSpecifier retval = myValue;
        myValue = null;
        return retval;
      }
    };
  }
}
