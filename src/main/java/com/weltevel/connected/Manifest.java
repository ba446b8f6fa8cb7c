package com.weltevel.connected;

public final class Manifest {
  public static final class permission {
    /**
     * Name starts with this flavour's application id, com.weltevel.finaghyprimaryschool.
     */
    public static final String C2D_MESSAGE = "com.weltevel.finaghyprimaryschool.permission.C2D_MESSAGE";
  }
}
