/*
 * Declares the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.velbetix.mypresentwork;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.velbetix.mypresentwork.permission.C2D_MESSAGE";
  }
}
