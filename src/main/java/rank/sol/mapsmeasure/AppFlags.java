/*
 * Holds process-wide static flags; both public flags start as false.
 */
package rank.sol.mapsmeasure;

public class AppFlags {
    private static int level = 2;

    public static boolean tracking = false;
    public static boolean enabled = false;
}
