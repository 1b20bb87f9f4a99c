/*
 * Accumulates one batch of model changes, the classes and packages that were added, changed or
 * deleted plus keyed user properties, and delivers it to a SciModelListener through dispatch. Each
 * container starts null and is created on first use as a JGL HashSet or HashMap compared with
 * EqualTo, so an unused category allocates nothing and its enumeration getter returns an empty
 * adapter. The add methods keep categories consistent: a change to something already new is
 * dropped, and a deletion removes the item from the new and changed sets.
 */
package com.cyrenia.together.impl.sci;

import COM.objectspace.jgl.Container;
import COM.objectspace.jgl.EqualTo;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.HashSet;
import COM.objectspace.jgl.Set;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.openapi.util.DispatchableEvent;
import com.cyrenia.together.impl.sci.enum_.SciClassEnumerationAdapter;
import com.cyrenia.together.impl.sci.enum_.SciPackageEnumerationAdapter;
import com.cyrenia.together.service.sci.SciModelEvent;
import com.cyrenia.together.service.sci.SciModelListener;

import java.util.Enumeration;
import java.util.EventListener;

public class SciModelChangeImpl extends DispatchableEvent implements SciModelEvent {
    public Set myNewClasses = null;
    public Set myNewPackages = null;
    public Set myChangedClasses = null;
    public Set myChangedPackages = null;
    public Set myDeletedClasses = null;
    public Set myDeletedPackages = null;
    public HashMap myUserProperties = null;

    public SciModelChangeImpl(Object source) {
        super(source);
    }

    public SciModelChangeImpl(SciModel source) {
        super(source);
    }

    public void addChangedClass(SciClass sc) {
        // A class already in the new set is not also recorded as changed; JGL get returns null
        // when the element is absent.
        if (myNewClasses == null || myNewClasses.get(sc) == null) {
            if (myChangedClasses == null) {
                // EqualTo compares with equals and false disallows duplicates, so adding the same
                // class twice keeps one entry; 20 and 0.75 are initial capacity and load factor.
                myChangedClasses = new HashSet(new EqualTo(), false, 20, 0.75f);
            }
            myChangedClasses.add(sc);
        }
    }

    public void addChangedPackage(SciPackage sp) {
        // Same rule as for classes: a package already reported as new is not also listed as
        // changed.
        if (myNewPackages == null || myNewPackages.get(sp) == null) {
            if (myChangedPackages == null) {
                myChangedPackages = new HashSet(new EqualTo(), false, 20, 0.75f);
            }
            myChangedPackages.add(sp);
        }
    }

    public void addDeletedClass(SciClass sc) {
        if (myDeletedClasses == null) {
            myDeletedClasses = new HashSet(new EqualTo(), false, 20, 0.75f);
        }
        // Deletion overrides earlier reports, e.g. a class added and then deleted in the same
        // batch ends up only in the deleted set. The reverse does not apply: addNewClass and
        // addChangedClass do not consult the deleted set.
        myDeletedClasses.add(sc);
        if (myNewClasses != null) {
            myNewClasses.remove(sc);
        }
        if (myChangedClasses != null) {
            myChangedClasses.remove(sc);
        }
    }

    public void addDeletedPackage(SciPackage sp) {
        if (myDeletedPackages == null) {
            myDeletedPackages = new HashSet(new EqualTo(), false, 20, 0.75f);
        }
        myDeletedPackages.add(sp);
        if (myNewPackages != null) {
            myNewPackages.remove(sp);
        }
        if (myChangedPackages != null) {
            myChangedPackages.remove(sp);
        }
    }

    public void addNewClass(SciClass sc) {
        if (myNewClasses == null) {
            myNewClasses = new HashSet(new EqualTo(), false, 20, 0.75f);
        }
        myNewClasses.add(sc);
    }

    public void addNewPackage(SciPackage sp) {
        if (myNewPackages == null) {
            myNewPackages = new HashSet(new EqualTo(), false, 20, 0.75f);
        }
        myNewPackages.add(sp);
    }

    public SciClassEnumeration changedClasses() {
        if (myChangedClasses != null) {
            return SciClassEnumerationAdapter.getEnumerationAdapter(myChangedClasses.elements());
        }
        return SciClassEnumerationAdapter.getEmpty();
    }

    public SciPackageEnumeration changedPackages() {
        if (myChangedPackages != null) {
            return SciPackageEnumerationAdapter.getEnumerationAdapter(myChangedPackages.elements());
        }
        return SciPackageEnumerationAdapter.getEmpty();
    }

    public SciClassEnumeration deletedClasses() {
        if (myDeletedClasses != null) {
            return SciClassEnumerationAdapter.getEnumerationAdapter(myDeletedClasses.elements());
        }

        return SciClassEnumerationAdapter.getEmpty();
    }

    public SciPackageEnumeration deletedPackages() {
        if (myDeletedPackages != null) {
            return SciPackageEnumerationAdapter.getEnumerationAdapter(myDeletedPackages.elements());
        }

        return SciPackageEnumerationAdapter.getEmpty();
    }

    public void dispatch(EventListener listener) {
        ((SciModelListener) listener).modelChanged(this);
    }

    public Object getUserProperty(Object key) {
        // Returns null for every key until putUserProperty has created the map.
        if (myUserProperties == null) {
            return null;
        }

        return myUserProperties.get(key);
    }

    public boolean isEmpty() {
        // Tests only whether each container was ever created, not how many entries it holds.
        return myChangedClasses == null
                && myChangedPackages == null
                && myNewClasses == null
                && myNewPackages == null
                && myDeletedPackages == null
                && myDeletedClasses == null
                && myUserProperties == null;

    }

    public SciClassEnumeration newClasses() {
        if (myNewClasses != null) {
            return SciClassEnumerationAdapter.getEnumerationAdapter(myNewClasses.elements());
        }
        return SciClassEnumerationAdapter.getEmpty();
    }

    public SciPackageEnumeration newPackages() {
        if (myNewPackages != null) {
            return SciPackageEnumerationAdapter.getEnumerationAdapter(myNewPackages.elements());
        }
        return SciPackageEnumerationAdapter.getEmpty();
    }

    public void putUserProperty(Object key, Object data) {
        if (myUserProperties == null) {
            // JGL HashMap with duplicates off; putting a key that is already present replaces
            // its value.
            myUserProperties = new HashMap(new EqualTo(), false, 10, 0.75f);
        }
        myUserProperties.put(key, data);
    }

    public void trace() {
        // Returns at once when tracing is off, so nothing is formatted.
        if (!Diagnostic.isTraceEnabled()) {
            return;
        }
        Diagnostic.trace("modelChanged event:");
        trace("newClasses:", myNewClasses);
        trace("newPackages:", myNewPackages);
        trace("changedClasses:", myChangedClasses);
        trace("changedPackages:", myChangedPackages);
        // Deleted classes and packages are reported by count only, while new and changed ones are
        // listed element by element.
        if (myDeletedClasses != null && !myDeletedClasses.isEmpty()) {
            Diagnostic.trace("  deletedClasses count:" + myDeletedClasses.size());
        }
        if (myDeletedPackages != null && !myDeletedPackages.isEmpty()) {
            Diagnostic.trace("  deletedPackages count:" + myDeletedPackages.size());
        }
    }

    /**
     * Prints a heading and one line per element through its toString; a null or empty container
     * prints nothing.
     */
    private void trace(String name, Container facilities) {
        if (facilities != null && !facilities.isEmpty()) {
            Diagnostic.trace("  " + name);
            for (Enumeration i = facilities.elements(); i.hasMoreElements();) {
                SciObject object = (SciObject)i.nextElement();
                Diagnostic.trace("    " + object);
            }
        }
    }
}
