/*
 * Stand-in for com.klg.jclass.util.Version of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.util;

/**
 * Reports the version of a JClass package from the package information of the jar it was loaded
 * from (its manifest's implementation title and version).
 */
public class Version {

    public static String getVersionString(String packageName) {
        Package p = Package.getPackage(packageName);
        String title = p == null ? null : p.getImplementationTitle();
        String version = p == null ? null : p.getImplementationVersion();
        if (version == null) {
            return packageName + " (version not recorded)";
        }
        return (title != null ? title : packageName) + " " + version;
    }
}
