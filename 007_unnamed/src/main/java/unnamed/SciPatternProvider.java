package unnamed;

import com.cyrenia.openapi.sci.pattern.SciPattern;

/**
 * An action item with an <code>SciPattern</code> associated to it.
 */
public interface SciPatternProvider extends UINode {
	/**
	 * @return the <code>SciPattern</code> associated with this item
	 */
	SciPattern getPattern();
}
