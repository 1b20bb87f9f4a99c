/*
 * Stand-in for com.klg.jclass.util.internal.JClassInfo of the JClass library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Per-user settings of the JClass products (customizer choices such as known JDBC drivers or
 * "show tips at start"), kept as one properties file per product in ~/.jclass.
 */
public class JClassInfo {

    private static Hashtable products = new Hashtable();

    private static File file(String product) {
        return new File(new File(System.getProperty("user.home"), ".jclass"), product + ".properties");
    }

    private static synchronized Properties load(String product) {
        Properties p = (Properties) products.get(product);
        if (p == null) {
            p = new Properties();
            File f = file(product);
            if (f.exists()) {
                try {
                    InputStream in = new FileInputStream(f);
                    try {
                        p.load(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    // unreadable settings count as none
                }
            }
            products.put(product, p);
        }
        return p;
    }

    /** The product's setting of that name, or null. */
    public static String getProperty(String product, String key) {
        return load(product).getProperty(key);
    }

    /** Stores the product's setting and writes the product's settings file. */
    public static synchronized void setProperty(String product, String key, String value) {
        Properties p = load(product);
        if (value == null) {
            p.remove(key);
        } else {
            p.put(key, value);
        }
        File f = file(product);
        try {
            f.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(f);
            try {
                p.store(out, "JClass " + product);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // the setting still holds for this run
        }
    }
}
