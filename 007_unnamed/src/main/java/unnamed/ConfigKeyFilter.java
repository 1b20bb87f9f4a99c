/*
 * Accepts a value only if, cast to String, it starts with the one literal key prefix.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

    public final class ConfigKeyFilter implements UnaryPredicate {
        @Override
        public boolean execute(final Object value) {
            return ((String) value).startsWith("model.showTopNodesFQ");
        }

    }
