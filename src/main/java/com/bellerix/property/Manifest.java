/*
 * Holds the package's custom permission names as string constants in a nested permission class,
 * for code that refers to them.
 */
package com.bellerix.property;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.bellerix.property.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.bellerix.property.permission.MIPUSH_RECEIVE";
        public static final String DOWNLOADFILE = "com.bellerix.property.permission.DOWNLOADFILE";
    }
}
