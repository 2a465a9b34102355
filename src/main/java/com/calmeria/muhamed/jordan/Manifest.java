/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.calmeria.muhamed.jordan;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.calmeria.muhamed.jordan.permission.C2D_MESSAGE";
    }
}
