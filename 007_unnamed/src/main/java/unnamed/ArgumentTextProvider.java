package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.sci.SciProperty;

/**
 * Provides "$template", the flag of a template class (the element's template property, id 20),
 * which the "$templateParamText" of TemplateParamTextProvider requires.
 */
public class ArgumentTextProvider extends ModifierProperty {

    public ArgumentTextProvider() {
        super("$template", SciProperty.TEMPLATE);
    }

    public static void register() {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ArgumentTextProvider());
    }
}
