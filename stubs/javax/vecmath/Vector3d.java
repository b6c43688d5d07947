// Overlay on vecmath 1.5.2's Vector3d: the jar's members the project calls, plus get3dv, which it
// lacks.
package javax.vecmath;

public class Vector3d extends Tuple3d {
    public Vector3d() {}

    public Vector3d(double x, double y, double z) { super(x, y, z); }

    public Vector3d(Tuple3d t) { super(t); }

    public Vector3d(Vector3d v) { super(v); }

    public final void cross(Vector3d a, Vector3d b) {
        double cx = a.y * b.z - a.z * b.y;
        double cy = a.z * b.x - a.x * b.z;
        x = cx;
        y = cy;
        z = a.x * b.y - a.y * b.x;
    }

    public final double dot(Vector3d v) { return x * v.x + y * v.y + z * v.z; }

    public final double length() { return Math.sqrt(dot(this)); }

    public final void normalize() {
        double n = 1.0 / length();
        x *= n;
        y *= n;
        z *= n;
    }

    public final void normalize(Vector3d v) {
        set(v);
        normalize();
    }

    public final double angle(Vector3d v) {
        double c = dot(v) / (length() * v.length());
        return Math.acos(Math.max(-1.0, Math.min(1.0, c)));
    }

    public double[] get3dv() { return new double[] {x, y, z}; }
}
