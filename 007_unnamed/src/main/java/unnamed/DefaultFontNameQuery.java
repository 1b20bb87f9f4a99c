/*
 * Query that answers with FontDefaults' font name; registerMacro3 binds it to the
 * %defaultFontName% macro for the given classes.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;

public class DefaultFontNameQuery extends StringQuery {
	

	public Object execute(Context context) {
		return FontDefaults.getFontName();
	}
	
	public static void registerMacro3(Class[] classArray) {
		QueryManager.getInstance().registerMacro(new DefaultFontNameQuery(), "%defaultFontName%", classArray);
	}
	


}
