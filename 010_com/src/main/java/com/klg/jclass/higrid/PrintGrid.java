/*
 * Abstract serializable base type declaring no members beyond its serial version id.
 */
package com.klg.jclass.higrid;

import java.io.Serializable;

public
abstract
class PrintGrid
implements Serializable {

    static final long serialVersionUID = 7756136027860165870L;
}
