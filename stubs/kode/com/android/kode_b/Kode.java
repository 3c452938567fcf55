// Stand-in for the outside string-hiding library com.android.kode_b: e(String) returns its
// argument as given. It decodes nothing.
package com.android.kode_b;

public class Kode {
    public static String e(String s) {
        return s;
    }
}
