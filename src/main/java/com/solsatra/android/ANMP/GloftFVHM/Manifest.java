/*
 * Holds the name of a custom shared-data permission as a string constant.
 */
package com.solsatra.android.ANMP.GloftFVHM;

/** Permission declarations */

public final class Manifest {
    public static final class permission {
        public static final String ACCESS_SHARED_DATA="glshare.permission.ACCESS_SHARED_DATA";
    }
}
