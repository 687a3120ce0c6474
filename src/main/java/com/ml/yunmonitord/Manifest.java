/*
 * Declares the app's custom permission names as string constants, each prefixed with the
 * application id and grouped under a nested permission class.
 */
package com.ml.yunmonitord;

public final class Manifest {
  public static final class permission {
    public static final String MESSAGE = "com.enz.tmteye.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.enz.tmteye.permission.MIPUSH_RECEIVE";
    public static final String C2D_MESSAGE = "com.enz.tmteye.permission.C2D_MESSAGE";
  }
}
