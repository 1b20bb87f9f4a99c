/*
 * Wraps the $shapeType property of diagrams so that ER diagram support is set up lazily. Every
 * read, write and capability check is forwarded to the provider registered before this one, which
 * this class looks up through the model on each call. The first time a diagram reports the value
 * ERDiagram, the ER configuration is loaded and the ER diagram setup runs. A flag keeps that setup
 * from running again on the same provider instance.
 */
package com.cyrenia.modules.dbmodeling;

import com.cyrenia.modules.dbmodeling.erdiagram.impl.ErDiagramSetup;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeModuleConfigAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProvider;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.together.service.rwi.RwiModelEx;

public class ERShapeTypePropertyProvider extends RwiPropertyProviderAdapter {
    private Class myModuleClass = null;
    /**
     * Stays false until a diagram whose shape type reads as ERDiagram has triggered the load, then
     * stays true.
     */
    boolean myERAlreadyLoaded = false;

    ERShapeTypePropertyProvider(Class moduleClass) {
        myModuleClass = moduleClass;
    }

    /**
     * Never allows the property to be added, whatever the element or value.
     */
    public boolean canAddProperty(RwiPropertyMap element, String value) {
        return false;
    }

    public boolean canSetProperty(RwiPropertyMap element, String value) {
        return getOriginalProvider(element).canSetProperty(element, value);
    }

    public boolean canSetProperty(RwiPropertyMap element, boolean value) {
        return getOriginalProvider(element).canSetProperty(element, value);
    }

    /**
     * Finds the provider that precedes this one for the element, so each delegating method hands
     * the real work to it.
     */
    private RwiPropertyProvider getOriginalProvider(RwiPropertyMap element) {
        return ((RwiModelEx) RwiModelAccess.getModel()).findPreviousPropertyProvider(element, this);
    }

    public String getProperty(RwiPropertyMap element) {
        String value = getOriginalProvider(element).getProperty(element);
        // The load happens on read: the first read of ERDiagram loads and sets the flag, and later
        // reads only return the value.
        if (!myERAlreadyLoaded) {
            if ("ERDiagram".equals(value)) {
                loadER();
                myERAlreadyLoaded = true;
            }
        }
        return value;
    }

    public String getPropertyName() {
        return "$shapeType";
    }

    public boolean hasProperty(RwiPropertyMap element) {
        return  getOriginalProvider(element).hasProperty(element);
    }

    /**
     * Only diagram elements are served by this provider.
     */
    public boolean isApplicable(RwiPropertyMap element) {
        return element instanceof RwiDiagram;
    }

    public boolean isPropertyReadable(RwiPropertyMap element) {
        return getOriginalProvider(element).isPropertyReadable(element);
    }

    public boolean isPropertyWritable(RwiPropertyMap element) {
        return getOriginalProvider(element).isPropertyWritable(element);
    }

    private void loadER()
    {
        // Same config setup as at module startup, but loads ERDiagram.config and then runs the ER
        // diagram setup.
        IdeModuleConfigAccess.createModuleConfig(myModuleClass,
              IdeAccess.getIdeManager().getModuleHomeDirectory(myModuleClass));

        IdeModuleConfigAccess.loadConfigFile(myModuleClass, "ERDiagram.config");
        ErDiagramSetup.execute();
    }


    public void setProperty(RwiPropertyMap element, String value) {
        getOriginalProvider(element).setProperty(element, value);
    }

    public void setProperty(RwiPropertyMap element, boolean value) {
        getOriginalProvider(element).setProperty(element, value);
    }
}
