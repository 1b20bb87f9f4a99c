/*
 * Registers itself with the configuration on construction, filtered by NestedClassesOptionFilter,
 * and on each reported change reloads SyntaxTreeUtil's nested-classes flag.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class NestedClassesListener implements PropertyChangeListener {
    public NestedClassesListener() {
        super();
        (AskConfigAccess
         .getConfig()).addPropertyChangeListener(new NestedClassesOptionFilter(), this);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        SyntaxTreeUtil.loadNestedClassesSetting();
    }
}
