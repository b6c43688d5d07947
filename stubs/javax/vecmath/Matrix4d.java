// Overlay on vecmath 1.5.2's Matrix4d: the two transforms the project calls, plus the static
// rotAroundZ and shift, which it lacks; each of those gives a new matrix.
package javax.vecmath;

public class Matrix4d {
    public double m00 = 1, m01, m02, m03;
    public double m10, m11 = 1, m12, m13;
    public double m20, m21, m22 = 1, m23;
    public double m30, m31, m32, m33 = 1;

    /** Rotation by the given radians about +z, counter-clockwise. */
    public static Matrix4d rotAroundZ(double radians) {
        Matrix4d m = new Matrix4d();
        double c = Math.cos(radians), s = Math.sin(radians);
        m.m00 = c;
        m.m01 = -s;
        m.m10 = s;
        m.m11 = c;
        return m;
    }

    public static Matrix4d shift(double x, double y, double z) {
        Matrix4d m = new Matrix4d();
        m.m03 = x;
        m.m13 = y;
        m.m23 = z;
        return m;
    }

    public final void transform(Point3d p) {
        double px = m00 * p.x + m01 * p.y + m02 * p.z + m03;
        double py = m10 * p.x + m11 * p.y + m12 * p.z + m13;
        p.z = m20 * p.x + m21 * p.y + m22 * p.z + m23;
        p.x = px;
        p.y = py;
    }

    public final void transform(Vector3d v, Vector3d result) {
        double vx = m00 * v.x + m01 * v.y + m02 * v.z;
        double vy = m10 * v.x + m11 * v.y + m12 * v.z;
        result.z = m20 * v.x + m21 * v.y + m22 * v.z;
        result.x = vx;
        result.y = vy;
    }
}
