/*
 * Declares a serializable CellStyle with no members of its own.
 */
package com.klg.jclass.higrid;

import java.io.Serializable;

public class DefaultRecordCellStyle
    extends CellStyle
    implements Serializable
{
    static final long serialVersionUID = -7869026558788594076L;
    
}
