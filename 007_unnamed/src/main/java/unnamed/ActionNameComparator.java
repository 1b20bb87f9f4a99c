/*
 * Orders ActionBase objects by name using the default locale's Collator, so names follow locale
 * collation rules rather than raw character codes. A single shared instance is exposed.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;

import java.text.Collator;
import java.util.Comparator;

public class ActionNameComparator implements Comparator
{

    public static Comparator instance = new ActionNameComparator();

    private ActionNameComparator() {}

    public int compare( Object a, Object b )
    {
        ActionBase action1 = (ActionBase)a;
        ActionBase action2 = (ActionBase)b;
        // A Collator is fetched on every comparison.
        Collator myCollator = Collator.getInstance();
        return ( myCollator.compare( action1.getName(), action2.getName() ) );
    }

    public static Comparator getInstance() { return instance; }

}
