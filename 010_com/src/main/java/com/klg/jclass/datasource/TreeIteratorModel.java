/*
 * Declares cursor operations for walking tree nodes: moving, boundary tests, reading the current
 * node and enumeration-style stepping.
 */
package com.klg.jclass.datasource;

import java.io.Serializable;

public interface TreeIteratorModel extends Serializable {

    long serialVersionUID = -5073700873886343040L;

    void advance();

    void advance(int nodes);

    boolean atBegin();

    boolean atEnd();

    Object clone();

    Object get();

    boolean hasMoreElements();

    Object nextElement();
}
