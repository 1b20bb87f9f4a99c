package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFilePropertyDelegate;

import java.util.Enumeration;

/**
 * A property delegate of the virtual file manager that keeps user data of files for chosen keys:
 * the manager asks it under the "userData" property, with the user data key.
 */
public abstract class VirtualFileDelegate implements VirtualFilePropertyDelegate {
    public static final String USER_DATA_PROPERTY = "userData";

    public abstract Object getUserData(VirtualFile file, Object key);

    public abstract void setUserData(VirtualFile file, Object key, Object data);

    public Object getDelegatedProperty(VirtualFile file, Object key) {
        return getUserData(file, key);
    }

    public Enumeration supportedKeys() {
        return new SingleEnumeration(USER_DATA_PROPERTY);
    }
}
