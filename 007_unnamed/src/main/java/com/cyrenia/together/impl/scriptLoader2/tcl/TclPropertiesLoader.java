/*
 * Turns a script definition file into Tcl properties when a same-named .tcl file sits in the same
 * folder. It sets Type to "TCL" and Source to that file's canonical path; when there is no such
 * file, or the path cannot be resolved, it returns null.
 */
package com.cyrenia.together.impl.scriptLoader2.tcl;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import unnamed.DefFileReader;
import unnamed.FileEnumerator;

/**
 * This class resolves TCL script definitions to the .tcl
 * source file lying next to the definition file
 */
public class TclPropertiesLoader extends DefFileReader {
        public static final String TCL_EXTENSION = ".tcl";
        public static FileEnumerator instance = new TclPropertiesLoader();

        public Properties convertProperties(File def, Properties p0) {
                String n = def.getName();
                // The name must contain a dot. For example, "deploy.def" is cut to "deploy" and
                // becomes "deploy.tcl".
                int pos = n.lastIndexOf('.');
                n = n.substring(0, pos);
                n += TCL_EXTENSION;
                File parent = def.getParentFile();
                File javaFile = new File(parent, n);
                if (javaFile.exists()) {
                    try {
                        String name = javaFile.getCanonicalPath();
                        // The properties passed in are changed in place and returned, not copied.
                        p0.put("Type", "TCL");
                        p0.put("Source", name);
                        return p0;
                    } catch (IOException e) {
                    }
                }
                // The same null result covers both a missing .tcl file and an IOException from
                // getCanonicalPath.
                return null;
        }

        public static FileEnumerator getInstance() {
                return instance;
        }
}
