/*
 * Accepts only model elements that are not packages; null and any non-element object give false,
 * since instanceof is false for them.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.util.function.UnaryCondition;

public final class NonPackageElementCondition implements UnaryCondition {
    public boolean execute(Object o) {
        return o instanceof RwiElement && !(o instanceof RwiPackage);
    }

    public NonPackageElementCondition() {
        super();
    }
}
