/*
 * Macro "%TOGETHER_HOME%" that evaluates to the application's home directory, read afresh on every
 * execution. It ignores its context and is registered with a null context class array.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.together.service.application.ApplicationAccess;

public class TogetherHomeQuery extends StringQuery
{
    public Object execute(Context context)
    {
        return ApplicationAccess.getApplication().getHomeDirectory();
    }

    public static void register()
    {
        QueryManager.getInstance().registerMacro(new TogetherHomeQuery(), "%TOGETHER_HOME%", null);
    }

    public TogetherHomeQuery()
    {
    }
}
