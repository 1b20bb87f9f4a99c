package com.cyrenia.modules.bolero;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.config.IdeModuleConfigAccess;

/**
 * Switches the Bolero Integration on or off: the flag "Bolero.activated" of the module's
 * BoleroActivation.config, which BoleroImport reads from the "$script" configuration level.
 */
public class ActivationBase {

    /**
     * Loads BoleroActivation.config and sets "Bolero.activated" to true.
     */
    protected void activateScript() {
        IdeModuleConfigAccess.loadConfigFile( this.getClass(), "BoleroActivation.config" );
        IdeConfig config = IdeConfigManagerAccess.getConfigManager().getConfig( "$script" );
        config.putProperty( "Bolero.activated", "true" );
    }

    /**
     * Loads BoleroActivation.config and sets "Bolero.activated" to false.
     */
    protected void deactivateScript() {
        IdeModuleConfigAccess.loadConfigFile( this.getClass(), "BoleroActivation.config" );
        IdeConfig config = IdeConfigManagerAccess.getConfigManager().getConfig( "$script" );
        config.putProperty( "Bolero.activated", "false" );
    }
}
