/*
 * Predicate over option keys. A key is accepted when the $default configuration level reports a
 * file for it whose name ends in print.config or diagram.config, and the key starts with
 * "option.". The argument must be a String, and options must also be a ConfigCoreRO.
 */
package com.cyrenia.together.impl.gdi.gde;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.configCore.ConfigLevelRO;

public final class DiagramOptionKeyFilter implements UnaryPredicate {

    /**
     * Stores options.
     */
    public final ConfigCore options;

    /**
     * Creates <code>DiagramOptionKeyFilter</code> and stores given <code>options</code>.
     */
    public DiagramOptionKeyFilter(ConfigCore options) {
        this.options = options;
    }

    /**
     * Accepts option keys whose value is defined in print.config or diagram.config.
     */
    public boolean execute(Object type) {
        // A null path, meaning no file is found for the key, makes the predicate return false.
        Object valuePath = ((ConfigLevelRO) ((ConfigCoreRO) this.options).getLevel("$default")).findFile((String) type);
        if (valuePath != null
                && (valuePath.toString().endsWith("print.config") || valuePath.toString().endsWith("diagram.config"))) {

            return ((String) type).startsWith("option.");
        } else {
            return false;
        }
    }

}
