package TelvaLia;

/**
 * Small numeric and array helpers shared by the geometry classes.
 */
public class Utilities {

    public static double abs(double value) {
        return (value < 0.0) ? -value : value;
    }

    /**
     * Copies length references from src to dest, as System.arraycopy does.
     */
    public static void arrayCopy(Object[] src, int srcPos, Object[] dest, int destPos, int length) {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }

    public static double degree2rad(double degree) {
        return degree * Math.PI / 180.0;
    }

    public static double rad2degree(double rad) {
        return rad * 180.0 / Math.PI;
    }
}
