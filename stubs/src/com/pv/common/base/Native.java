/*
 * Stand-in for the app's native library "native-lib", which can't be had: it loads nothing,
 * decodes nothing and passes no check (empty values, false, no streams). Replaces
 * src/main/java/com/pv/common/base/Native.java in the build.
 */
package com.pv.common.base;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class Native {

    public static int a() {
        return 0;
    }

    public static String o() {
        return "";
    }

    public static String tm(String name) {
        return "";
    }

    public static List<String> kak() {
        return Collections.emptyList();
    }

    public static String decrypt(String str) {
        return "";
    }

    public static void i(byte[] bytes) {
    }

    public static boolean ccc(Object object) {
        return false;
    }

    public static InputStream z() {
        return null;
    }

    public static InputStream s() {
        return null;
    }

    public static long ts() {
        return 0L;
    }
}
