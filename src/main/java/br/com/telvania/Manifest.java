/*
 * Holds the name of the C2D_MESSAGE permission as a string constant.
 */
package br.com.telvania;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "br.com.talbetra.app.permission.C2D_MESSAGE";
  }
}
