/*
 * Defines the %diagram% macro, which returns the RwiDiagram held by the RwiDiagramOwner found in
 * the query context. Registration declares that owner class as the context type the macro needs,
 * and toString gives back the macro text.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.service.rwi.query.RwiDiagramOwner;
import com.cyrenia.together.service.rwi.query.RwiDiagramQuery;
import com.cyrenia.together.tools.ClassMap;

public class DiagramQuery extends RwiDiagramQuery
{
    public Object execute( Context c )
    {
        // The owner class is resolved by name through ClassMap on every execution.
        return ((RwiDiagramOwner)c.getInstanceOf( ClassMap.forName( "com.cyrenia.together.service.rwi.query.RwiDiagramOwner" ) )).getRwiDiagram();
    }

    public static void register()
    {
        QueryManager.getInstance().registerMacro( new DiagramQuery(), "%diagram%", new Class[] { ClassMap.forName( "com.cyrenia.together.service.rwi.query.RwiDiagramOwner" ) } );
    }

    public String toString()
    {
        return "%diagram%";
    }
}
