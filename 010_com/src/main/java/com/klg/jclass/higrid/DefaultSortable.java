/*
 * Orders cell values for sorting. compare picks a branch by the runtime type of its first
 * argument. When both arguments share that type it compares them natively; otherwise it compares
 * their toString forms. The numeric, boolean and date branches return only -1, 0 or 1, while the
 * string and BigDecimal branches pass on whatever compareTo returns.
 */
package com.klg.jclass.higrid;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Comparator;

public class DefaultSortable
    implements Serializable, Comparator
{
    static final long serialVersionUID = 6191367176391554164L;

    /**
     * Constants that match the -1, 0 and 1 literals which compare writes directly.
     */
    public static final int LESS_THAN = -1;
    public static final int EQUAL = 0;
    public static final int GREATER_THAN = 1;


    public int compare(Object a, Object b) {
	
	// A null on either side makes the pair count as equal instead of throwing.
	if (a == null || b == null) {
	    return 0;
	}
	
	if (a instanceof String) {
	    if (b instanceof String) {
		return((String)a).compareTo((String)b);
	    }
	    else {
		// Mixed types fall back to text order: Integer 10 against String "9" compares "10" with
		// "9" and returns a negative value, because '1' sorts before '9'.
		return a.toString().compareTo(b.toString());
	    }
	}
	else if (a instanceof Double) {
	    if (b instanceof Double) {
		// Uses < and == on the primitive values, so a NaN on either side makes both tests false
		// and returns 1.
		return((( ((Double)a).doubleValue() < ((Double)b).doubleValue()))?
		    -1:(( ((Double)a).doubleValue() == ((Double)b).doubleValue())?
			0:1 ) );
	    }
	    else {
		return a.toString().compareTo(b.toString());
	    }
	}
	else if (a instanceof Float) {
	    if (b instanceof Float) {
		return((( ((Float)a).floatValue() < ((Float)b).floatValue()))?
		    -1:(( ((Float)a).floatValue() == ((Float)b).floatValue())?0:1 ) );
	    }
	    else {
		return a.toString().compareTo(b.toString());
	    }
	}
	else if (a instanceof BigDecimal) {
	    if (b instanceof BigDecimal) {
		return ((BigDecimal)a).compareTo((BigDecimal)b);
	    }
	    else {
		return a.toString().compareTo(b.toString());
	    }
	}
	else if (a instanceof Integer) {
	    if (b instanceof Integer) {
		return((( ((Integer)a).intValue() < ((Integer)b).intValue()))?
		    -1:(( ((Integer)a).intValue() == ((Integer)b).intValue())?0:1 ) );
	    }
	    else {
		return a.toString().compareTo(b.toString());
	    }
	}
	else if (a instanceof Long) {
	    if (b instanceof Long) {
		return((( ((Long)a).longValue() < ((Long)b).longValue()))?
		    -1:(( ((Long)a).longValue() == ((Long)b).longValue())?0:1 ) );
	    }
	    else {
		return a.toString().compareTo(b.toString());
	    }
	}
	else if (a instanceof Short) {
	    if (b instanceof Short) {
		return((( ((Short)a).shortValue() < ((Short)b).shortValue()))?
		    -1:(( ((Short)a).shortValue() == ((Short)b).shortValue())?0:1 ) );
	    }
	    else {
		return a.toString().compareTo(b.toString());
	    }
	}
	else if (a instanceof Byte) {
	    if (b instanceof Byte) {
		return((( ((Byte)a).byteValue() < ((Byte)b).byteValue()))?
		    -1:(( ((Byte)a).byteValue() == ((Byte)b).byteValue())?0:1 ) );
	    }
	    else {
		return a.toString().compareTo(b.toString());
	    }
	}
	else if (a instanceof Boolean) {
	    if (b instanceof Boolean) {
		// Equal booleans give 0; otherwise false sorts before true, so -1 comes only from false
		// against true.
		return((( ((Boolean)a).booleanValue() ==
		    ((Boolean)b).booleanValue()))?0:
		    ( (( ((Boolean)a).booleanValue() == false)&&
			(((Boolean)b).booleanValue() == true))?-1:1) );
	    }
	    else {
		return a.toString().compareTo(b.toString());
	    }
	}
	else if (a instanceof Date) {
	    if (b instanceof Date) {
		long ta = ((Date)a).getTime();
		long tb = ((Date)b).getTime();
		return(((ta < tb))?-1:((ta == tb)? 0:1 ) );
	    }
	    else {
		return a.toString().compareTo(b.toString());
	    }
	}
	else if (a instanceof java.util.Date) {
	    // Any java.util.Date pair not matched by an earlier branch is ordered by its millisecond
	    // getTime value.
	    if (b instanceof java.util.Date) {
		long ta = ((java.util.Date)a).getTime();
		long tb = ((java.util.Date)b).getTime();
		return(((ta < tb))?-1:((ta == tb)? 0:1 ) );
	    }
	    else {
		return a.toString().compareTo(b.toString());
	    }
	}
	else if (a instanceof Time) {
	    if (b instanceof Time) {
		long ta = ((Time)a).getTime();
		long tb = ((Time)b).getTime();
		return(((ta < tb))?-1:((ta == tb)? 0:1 ) );
	    }
	    else {
		return a.toString().compareTo(b.toString());
	    }
	}
	else if (a instanceof Timestamp) {
	    if (b instanceof Timestamp) {
		long ta = ((Timestamp)a).getTime();
		long tb = ((Timestamp)b).getTime();
		return(((ta < tb))?-1:((ta == tb)? 0:1 ) );
	    }
	    else {
		return a.toString().compareTo(b.toString());
	    }
	}

	// A type with no branch of its own, such as Character, is ordered by its toString text.
	return a.toString().compareTo(b.toString());
	
    }
}
