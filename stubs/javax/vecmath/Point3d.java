// Overlay on vecmath 1.5.2's Point3d: the jar's members the project calls, plus the ones it lacks
// (get3dv, mul, plus, minus, length), each giving a new object and changing nothing.
package javax.vecmath;

public class Point3d extends Tuple3d {
    public Point3d() {}

    public Point3d(double x, double y, double z) { super(x, y, z); }

    public Point3d(Point3d p) { super(p); }

    public final double distance(Point3d p) {
        double dx = x - p.x, dy = y - p.y, dz = z - p.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public double[] get3dv() { return new double[] {x, y, z}; }

    public Point3d mul(double s) { return new Point3d(x * s, y * s, z * s); }

    public Point3d plus(Point3d p) { return new Point3d(x + p.x, y + p.y, z + p.z); }

    public Point3d plus(Vector3d v) { return new Point3d(x + v.x, y + v.y, z + v.z); }

    public Vector3d minus(Point3d p) { return new Vector3d(x - p.x, y - p.y, z - p.z); }

    public double length(Point3d p) { return distance(p); }
}
