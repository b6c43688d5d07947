/*
 * Mutable 3D double vector with two styles of operation. Methods such as plus, cross and
 * transformedBy return new vectors and leave their operands unchanged, while set, add, normalise,
 * crossWith and transform overwrite this vector's fields. Transformations apply only the
 * upper-left 3x3 block of a Transformation, so translations never move a vector.
 */
package geometry;

public class Vector3d {
  protected double dx;
  protected double dy;
  protected double dz;
  
  public Vector3d() {dx = dy = dz = 0.0D;}
  
  public Vector3d(double u, double v, double w) {
    dx = u;
    dy = v;
    dz = w;
  }

  public Vector3d(Vector3d v) {
    dx = v.dx;
    dy = v.dy;
    dz = v.dz;
  }

  public Vector3d(Point3d p) {
    dx = p.x();
    dy = p.y();
    dz = p.z();
  }

  /**
   * Exactly three entries are required; any other length throws RuntimeException.
   */
  public Vector3d(double[] v) {
    if (v.length == 3) {
      dx = v[0];
      dy = v[1];
      dz = v[2];
    } else throw new RuntimeException("Vector3d: constructor needs exactly 3 doubles");
  }

  // component getters

  public double dx() {return dx;}

  public double dy() {return dy;}

  public double dz() {return dz;}

  /**
   * Inclusive per-component absolute tolerance rather than a distance: (0,0,0) and (0.1,0.1,0.1)
   * are equal for epsilon 0.1.
   */
  public boolean epsilonEquals(Vector3d v, double epsilon) {
    return ((Math.abs(this.dx-v.dx) <= epsilon)
        &&  (Math.abs(this.dy-v.dy) <= epsilon)
        &&  (Math.abs(this.dz-v.dz) <= epsilon));
  }

  // OpenGL style get

  public float[] get3fv() {return new float[] {(float) dx, (float) dy, (float) dz};}

  /**
   * Writes the first three slots and leaves any later ones alone; a shorter array throws.
   */
  public void copyInto(double[] v) {
    if (v.length >= 3) {
      v[0] = dx;
      v[1] = dy;
      v[2] = dz;
    } else throw new RuntimeException("Vector3d.copyInto: target array length < 3");
  }

  public String toString() {return "("+dx()+","+dy()+","+dz()+")";}

  // functional geometry, these return a result but don't modify arguments

  public Vector3d plus(Vector3d v) {
    return new Vector3d(dx + v.dx, dy + v.dy, dz + v.dz);}

  public Vector3d minus(Vector3d v) {
    return new Vector3d(dx - v.dx, dy - v.dy, dz - v.dz);}

  public Vector3d times(double s) {return new Vector3d(dx * s, dy * s, dz * s);}

  public Vector3d negated() { return new Vector3d( -dx, -dy, -dz); }

  /**
   * A zero vector gives 1/0 = Infinity, and 0·Infinity makes every component NaN.
   */
  public Vector3d normalised()  {return times(1.0/length());}

  public double dot(Vector3d v) {return (dx*v.dx + dy*v.dy + dz*v.dz);}

  public double length() {return Math.sqrt(dx*dx + dy*dy + dz*dz);}

  public Vector3d cross(Vector3d v) {
    return new Vector3d(dy * v.dz - dz * v.dy,
               dz * v.dx - dx * v.dz,
               dx * v.dy - dy * v.dx);
  }

  /**
   * Multiplies by the 3x3 block only and ignores column 3, so a pure shift returns a vector equal
   * to this one. Rows 1 and 2 read their first entry from t.m and the rest from the copy; both
   * hold the same values.
   */
  public Vector3d transformedBy(Transformation t) {
    double[][] m = t.matrixd();
    Vector3d v = new Vector3d();
    v.dx = dx * m[0][0] + dy * m[0][1] + dz * m[0][2];
    v.dy = dx * t.m[1][0] + dy * m[1][1] + dz * m[1][2];
    v.dz = dx * t.m[2][0] + dy * m[2][1] + dz * m[2][2];
    return v;
  }

  /**
   * Angle from 0 to 180 degrees, taken as the acos of the dot product of the two unit vectors. For
   * example, (1,0,0) and (0,1,0) give a dot product of 0 and an angle of 90.
   */
  public double AngleInDegs(Vector3d v) {
    return Math.acos(this.normalised().dot(v.normalised())) * 180.0 / Math.PI;
  }

   // in-place vector mutators

  public void set(Vector3d v) {dx = v.dx; dy = v.dy; dz = v.dz;}

  public void set(double x, double y, double z) {dx = x; dy = y; dz = z;}

  public void setScaled(double s, Vector3d v) {dx = s * v.dx; dy = s * v.dy; dz = s * v.dz;}

  public void add(Vector3d v) {dx = dx + v.dx;; dy = dy + v.dy; dz = dz + v.dz;}

  public void subtract(Vector3d v) {dx = dx - v.dx;; dy = dy - v.dy; dz = dz - v.dz;}

  public void add(Point3d p) {dx = dx + p.x(); dy = dy + p.y(); dz = dz + p.z();}

  public void subtract(Point3d p) {dx = dx - p.x(); dy = dy - p.y(); dz = dz - p.z();}

  public void multiply(double s) {dx = dx * s; dy = dy * s; dz = dz * s;}

  public void normalise() {multiply(1.0/length());}

  public void addScaled(double k, Vector3d v) {dx = dx + k * v.dx; dy = dy + k * v.dy; dz = dz + k * v.dz;}

  /**
   * Temporaries hold all three results before assignment, because writing dx first would corrupt
   * the dy formula, which still needs the old dx. Example: (1,0,0) crossed with (0,1,0) becomes
   * (0,0,1).
   */
  public void crossWith(Vector3d v) {
    double u,a,b;
    u = dy * v.dz - dz * v.dy;
    a = dz * v.dx - dx * v.dz;
    b = dx * v.dy - dy * v.dx;
    dx = u; dy = a; dz = b;
  }

  /**
   * In-place form of transformedBy; all three rows are computed before set, so each row uses the
   * original components.
   */
  public void transform(Transformation t)  {
      double[][] m = t.matrixd();
      double a = dx * m[0][0] + dy * m[0][1] + dz * m[0][2];
      double b = dx * m[1][0] + dy * m[1][1] + dz * m[1][2];
      double c = dx * m[2][0] + dy * m[2][1] + dz * m[2][2];
      this.set(a,b,c);
  }
}
