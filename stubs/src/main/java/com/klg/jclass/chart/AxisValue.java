// Stand-in: replaces JClass Chart's axis bound value holder (package com.klg.jclass.chart), not served by any registry.
package com.klg.jclass.chart;

import java.io.Serializable;

/**
 * An axis bound (min, max, origin): its value and whether it is still the default one,
 * worked out from the data.
 */
class AxisValue implements Serializable
{
    double value;
    boolean isDefault = true;

    AxisValue(double value)
    {
        this.value = value;
    }

    void set(double v)
    {
        value = v;
        isDefault = false;
    }
}
