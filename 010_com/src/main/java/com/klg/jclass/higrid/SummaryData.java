/*
 * Holds one cached summary value and a flag saying whether it is still current. SummaryDataTable
 * keeps these per summary row, clears the flag to mark a value stale, and compares a freshly
 * computed value with the stored one by data-type code to decide whether the cache changed.
 */
package com.klg.jclass.higrid;

import java.io.Serializable;
import java.math.BigDecimal;

class SummaryData implements Serializable {
    static final long serialVersionUID = 3367486869277639193L;

    private boolean useCachedValue;
    private Object value;

    public SummaryData(Object value) {
        this.value = value;
        this.useCachedValue = true;
    }

    /**
     * This is an overload, not an override of Object.equals. Both obj and the held value must be
     * non-null instances of the class cast for that code, or the cast or unboxing throws.
     * BigDecimal values are compared through doubleValue, so 1.0 and 1.00 count as equal.
     */
    public boolean equals(Object obj, int data_type) {
        switch(data_type) {
            case 1002: {
                return ((Double)obj).doubleValue() == ((Double)value).doubleValue();
            }

            case 1006: {
                return ((BigDecimal)obj).doubleValue() == ((BigDecimal)value).doubleValue();
            }

            case 1007: {
                return ((Long)obj).longValue() == ((Long)value).longValue();
            }

            case 1003: {
                return ((Float)obj).floatValue() == ((Float)value).floatValue();
            }

            case 1005: {
                return ((String)obj).equals(value);
            }

            case 1004: {
                return ((Integer)obj).intValue() == ((Integer)value).intValue();
            }

            case 1012: {
                return ((Short)obj).intValue() == ((Short)value).intValue();
            }

            case 1011: {
                return ((Byte)obj).intValue() == ((Byte)value).intValue();
            }

            // An unlisted code always reports a difference, so the caller stores the new value
            // again.
            default: {
                return false;
            }
        }
    }

    protected boolean getUseCachedValue() {
        return useCachedValue;
    }

    protected Object getValue() {
        return value;
    }

    protected void setUseCachedValue(boolean useCachedValue) {
        this.useCachedValue = useCachedValue;
    }

    protected void setValue(Object value) {
        this.value = value;
    }
}
