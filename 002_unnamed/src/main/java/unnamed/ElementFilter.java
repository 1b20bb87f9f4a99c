package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Decides which model elements are included in the index.
 */
public interface ElementFilter 
{
	/**
	 * Checks if element meets condition of acceptance
	 * for some filter
	 * @param element	element to check
	 * @return <code>true</code> if element is valid,
	 * <code>false</code> otherwise
	 */
    boolean accept(RwiElement element);
}
