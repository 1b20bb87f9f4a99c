package com.cyrenia.together.impl.ask.cpp;

import unnamed.ParseNode;

/**
 * Token node of kind 214 with no flags, which writes no characters.
 */
public class AskClassCppImpl$2 extends ParseNode {

    public AskClassCppImpl$2 () {
        super(214);
        finish();
    }

    public Object clone () {
        return new AskClassCppImpl$2();
    }

    public int getFlags () {
        return 0;
    }

    public void writeChars (char[] buffer, int position) {
    }
}
