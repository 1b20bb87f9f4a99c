package com.cyrenia.modules.xmleditor.xmltree;

/**
 * XMLTree instance interface.
 */
public interface Inst {

/**
 * Test whether the instance is filled out.
 * The result relates the cardinality of the contained children holders.
 * @return the result; false if more child instances are required
 */
public boolean isComplete();
}
