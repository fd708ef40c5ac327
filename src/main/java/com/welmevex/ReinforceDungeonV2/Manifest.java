/*
 * Holds the permission name constant used for cloud-to-device messaging.
 */
package com.welmevex.ReinforceDungeonV2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.welmevex.ReinforceDungeonV2.permission.C2D_MESSAGE";
    }
}
