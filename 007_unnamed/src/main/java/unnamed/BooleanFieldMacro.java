package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.tools.ClassMap;

/**
 * The "BooleanField" field of the custom inspector: a check box editing the boolean property
 * named by the field's key. It is the "InversedBooleanField" with the value shown as it is.
 */
public class BooleanFieldMacro extends InversedBooleanFieldMacro {

    public Object execute(Context context) {
        BooleanPropertyView view = (BooleanPropertyView) super.execute(context);
        if (view != null)
            view.normal = true;
        return view;
    }

    /**
     * Registers under the name "BooleanField", bound to the custom inspector property context
     * class.
     */
    public static void register() {
        QueryManager.getInstance().registerMacro(new BooleanFieldMacro(), "BooleanField",
                new Class[] {
                        ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext") });
    }
}
