/*
 * Adds no behaviour to CellStyle, so new instances get CellStyle's defaults.
 */
package com.klg.jclass.higrid;

import java.io.Serializable;

public class DefaultAfterDetailsCellStyle extends CellStyle implements Serializable
{
    static final long serialVersionUID = 3929799183468585417L;

}
