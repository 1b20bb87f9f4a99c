/*
 * Property enumeration that is always empty: hasMoreElements is false and both next methods return
 * null, so one shared INSTANCE can serve every caller.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

public class EmptyPropertyEnumeration implements RwiPropertyEnumeration {
	
	public static RwiPropertyEnumeration INSTANCE = new EmptyPropertyEnumeration();
	
	public EmptyPropertyEnumeration () {
	}
	
	public static RwiPropertyEnumeration getInstance () {
		return INSTANCE;
	}

	public boolean hasMoreElements () {
		return false;
	}
	
	public Object nextElement () {
		return null;
	}
	
	public RwiProperty nextRwiProperty () {
		return null;
	}
}
