/*
 * Declares lookup of an ActionBase by its action name.
 */
package com.cyrenia.together.component.actionConfig;

import com.cyrenia.component.actionSystem.ActionBase;

public interface ActionConfigManager {
    ActionBase getAction(String actionName);
}
