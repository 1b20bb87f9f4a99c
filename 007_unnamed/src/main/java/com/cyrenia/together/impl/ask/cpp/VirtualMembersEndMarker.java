/*
 * Stands for a parse node of kind 214 that is finished as soon as it is built, reports no flags
 * and writes no characters.
 */
package com.cyrenia.together.impl.ask.cpp;

import unnamed.ParseNode;

public class VirtualMembersEndMarker extends ParseNode {

    public VirtualMembersEndMarker () {
        super(214);
        finish();
    }

    public Object clone () {
        return new VirtualMembersEndMarker();
    }

    public int getFlags () {
        return 0;
    }

    public void writeChars (char[] buffer, int position) {
    }
}
