/*
 * Pairs an internal key with a display name; toString returns the display name, which a combo box
 * shows.
 */
package com.cyrenia.modules.dbmodeling.wizard;

class Pair {
    private String myInternalName;
    private String myName;

    Pair(String internalName, String name) {
        myInternalName = internalName;
        myName = name;
    }

    String getInternalName() {
        return myInternalName;
    }

    public String toString() {
        return myName;
    }
}
