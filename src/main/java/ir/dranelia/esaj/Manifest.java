/*
 * Holds the string name of the app's custom C2D_MESSAGE permission for reuse.
 */
package ir.dranelia.esaj;

public final class Manifest {
public static final class permission {
public static final String C2D_MESSAGE = "ir.dranelia.esaj.permission.C2D_MESSAGE";
}
}
