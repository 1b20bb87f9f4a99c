/*
 * Defines two clipboard data flavors, each built from a nested collection class found by its
 * binary name through ClassMap, so a transfer can tell a plain element collection from a copy
 * collection.
 */
package com.cyrenia.together.component.clipboard;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.tools.ClassMap;

import java.awt.datatransfer.DataFlavor;

/**
 * Provides data flavors used on the Together Clipboard
 */
public interface Flavor {

    final static DataFlavor RWI_ELEMENT_FLAVOR =
            new DataFlavor(ClassMap.forName(RwiElementCollection.oi_className), "RwiElement collection");

    final static DataFlavor RWI_ELEMENT_COPY_FLAVOR =
            new DataFlavor(ClassMap.forName(RwiElementCopyCollection.oi_className), "RwiElement copy collection");

    static class RwiElementCollection {

        /**
         * The constructor stores the array reference as given and does not copy it.
         */
        public RwiElement[] myRwiElements;

        public static final String oi_className = "com.cyrenia.together.component.clipboard.Flavor$RwiElementCollection";

        public RwiElement[] getRwiElements() {
            return myRwiElements;
        }

        public RwiElementCollection(RwiElement[] rwiElements) {
            myRwiElements = rwiElements;
        }

    }

    /**
     * Adds only its own oi_className, which hides the parent's, so RWI_ELEMENT_COPY_FLAVOR
     * resolves to this subclass.
     */
    static class RwiElementCopyCollection extends RwiElementCollection {

        public RwiElementCopyCollection(RwiElement[] rwiElements) {
            super(rwiElements);
        }

        public static final String oi_className = "com.cyrenia.together.component.clipboard.Flavor$RwiElementCopyCollection";

    }
}
