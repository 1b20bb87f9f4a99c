/*
 * Stand-in for com.klg.jclass.util.JCIPAddress of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * An IPv4 address of four numbers from MIN_VALUE to MAX_VALUE, written "a.b.c.d".
 */
public class JCIPAddress implements Serializable {

    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 255;

    protected int[] address = new int[4];

    public JCIPAddress(int[] address) {
        for (int i = 0; i < 4; i++) {
            this.address[i] = check(address[i]);
        }
    }

    /** Parses "a.b.c.d"; throws IllegalArgumentException for anything else. */
    public JCIPAddress(String s) {
        StringTokenizer st = new StringTokenizer(s.trim(), ".");
        if (st.countTokens() != 4) {
            throw new IllegalArgumentException("not an IP address: " + s);
        }
        for (int i = 0; i < 4; i++) {
            address[i] = check(Integer.parseInt(st.nextToken().trim()));
        }
    }

    private static int check(int n) {
        if (n < MIN_VALUE || n > MAX_VALUE) {
            throw new IllegalArgumentException("IP address part out of range: " + n);
        }
        return n;
    }

    public int[] getAddress() {
        return address.clone();
    }

    public int getAddress(int i) {
        return address[i];
    }

    public boolean equals(Object o) {
        if (!(o instanceof JCIPAddress)) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (address[i] != ((JCIPAddress) o).address[i]) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        return (address[0] << 24) | (address[1] << 16) | (address[2] << 8) | address[3];
    }

    public String toString() {
        return address[0] + "." + address[1] + "." + address[2] + "." + address[3];
    }
}
