/*
 * Resolves a class by name for the script loader, choosing between a ModuleClassLoader and
 * Class.forName according to a boolean read from the configuration when the object is built.
 * forName tries the chosen route first and silently discards any failure there. If no class was
 * found, it falls back to Class.forName. Only this fallback reports access, verification and
 * linkage errors to the IDE's default message page.
 */
package com.cyrenia.together.impl.scriptloader.classloader;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.util.classloaders.CachelessClassLoader;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.config.ConfigAccess;

import unnamed.ModuleClassLoader;

/**
 * Package: com.cyrenia.together.impl.scriptloader.classloader
 * File name: CachelessClassLoaderImpl.java
 */
public class CachelessClassLoaderImpl implements CachelessClassLoader {
    public boolean useInternalClassLoader = false;

    public CachelessClassLoaderImpl() {
        // Read once per instance from the "scriptloader.useInternalClassLoader" property, with
        // false as the fallback passed to PropertyUtil.getBoolean.
        useInternalClassLoader = PropertyUtil.getBoolean(((IPropertiesRO)(ConfigAccess.getConfigCore())).getProperty("scriptloader.useInternalClassLoader", null), false);
    }

    public Class forFile(String strFileName) {
        return null;
    }

    public Class forName(String strClassName) {
        Class myClass;

        myClass = null;
        try {
            if (useInternalClassLoader) {
                // A fresh ModuleClassLoader is created on every call, and no loader instance is
                // kept on this object.
                myClass = new ModuleClassLoader().loadClass(strClassName);
            } else {
                myClass = Class.forName(strClassName);
            }
        } catch (ClassNotFoundException e) {
        } catch (NoClassDefFoundError e) {
        } catch (ClassFormatError e) {
        } catch (Throwable e) {
        }
        // The fallback runs only when myClass is still null after the first attempt. When
        // useInternalClassLoader is false, this repeats the same Class.forName call.
        try {
            if (myClass == null) {
                myClass = Class.forName(strClassName);
            }
        } catch (ClassNotFoundException e) {
        } catch (NoClassDefFoundError e) {
        } catch (ClassFormatError e) {
        } catch (IllegalAccessError e) {
            ((IdeMessageView) IdeAccess.getMessageManager().getDefaultPage()).printMessage(3, "Attempted to use a class, method, or variable that is not accessible.");
            ((IdeMessageView) IdeAccess.getMessageManager().getDefaultPage()).printMessage(3, e.getMessage());
        } catch (VerifyError e) {
            ((IdeMessageView) IdeAccess.getMessageManager().getDefaultPage()).printMessage(3, "A class has not passed the byte-code verification procedures.");
            ((IdeMessageView) IdeAccess.getMessageManager().getDefaultPage()).printMessage(3, e.getMessage());
        } catch (LinkageError e) {
            ((IdeMessageView) IdeAccess.getMessageManager().getDefaultPage()).printMessage(3, "Unable to resolve a dependency between classes. A referenced class may have changed since you last compiled this script. Try rebuilding your script project.");
            // IllegalAccessError and VerifyError are subclasses of LinkageError, so they must be
            // caught above it to get their own messages.
            Diagnostic.trace("invokeScript", e);
        } catch (Throwable e) {
            Diagnostic.trace("invokeScript", e);
        }
        // Null when both attempts fail, so callers must check the result.
        return myClass;
    }
}
