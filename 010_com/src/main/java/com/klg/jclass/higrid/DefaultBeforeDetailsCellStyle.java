/*
 * Overrides nothing, so its implicit constructor applies CellStyle's default settings.
 */
package com.klg.jclass.higrid;

import java.io.Serializable;

public class DefaultBeforeDetailsCellStyle extends CellStyle implements Serializable
{
    static final long serialVersionUID = -8724844737390358286L;

}
