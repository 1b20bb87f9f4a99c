package unnamed;

import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.together.service.sci.pattern.SciPatternDirectory;

/**
 * An action item with an <code>SciPatternDirectory</code> associated with it.
 */
public interface PatternDirectoryProvider extends ActionItem {
	/**
	 * Return the directory associated with this item.
	 */
	SciPatternDirectory getPatternDirectory();
}
