package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.tools.ClassMap;

/**
 * Macro "%class%": the element that the context is about, as an RwiElementOwner, so that element
 * functions can be applied to it; the class chooser's display filter runs once per candidate
 * element with that element as context, e.g. %class%->hasProperty("$interface").
 */
public class ClassQuery implements Query
{
    public Object execute( Context c )
    {
        return c.getInstanceOf( ClassMap.forName( "com.cyrenia.together.service.rwi.query.RwiElementOwner" ) );
    }

    public Class getResultClass()
    {
        return ClassMap.forName( "com.cyrenia.together.service.rwi.query.RwiElementOwner" );
    }

    public static void register()
    {
        // The context must supply an RwiElementOwner for the macro to apply.
        QueryManager.getInstance().registerMacro( new ClassQuery(), "%class%", new Class[] { ClassMap.forName( "com.cyrenia.together.service.rwi.query.RwiElementOwner" ) } );
    }

    public String toString()
    {
        return "%class%";
    }
}
