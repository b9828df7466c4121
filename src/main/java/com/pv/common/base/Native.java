/*
 * Loads native-lib when the class is first used and declares static methods whose bodies live in
 * that library. The Java side keeps no state.
 */
package com.pv.common.base;

import java.io.InputStream;
import java.util.List;

public class Native {

    static {
        System.loadLibrary("native-lib");
    }

    public static native int a();

    public static native String o();

    public static native String tm(String name);

    public static native List<String> kak();

    public static native String decrypt(String str);

    public static native void i(byte[] bytes);

    public static native boolean ccc(Object object);

    public static native InputStream z();

    public static native InputStream s();

    public static native long ts();
}
