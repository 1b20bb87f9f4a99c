/*
 * Defines the %element% macro, which returns the RwiElement held by the RwiElementOwner found in
 * the query context. Registration declares that owner class as the context type the macro needs,
 * and toString gives back the macro text.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

public class ElementQuery extends RwiElementQuery
{
    public Object execute( Context c )
    {
        // The owner class is resolved by name through ClassMap on every execution.
        return ((RwiElementOwner)c.getInstanceOf( ClassMap.forName( "com.cyrenia.together.service.rwi.query.RwiElementOwner" ) )).getRwiElement();
    }

    public static void register()
    {
        QueryManager.getInstance().registerMacro( new ElementQuery(), "%element%", new Class[] { ClassMap.forName( "com.cyrenia.together.service.rwi.query.RwiElementOwner" ) } );
    }

    public String toString()
    {
        return "%element%";
    }
}
