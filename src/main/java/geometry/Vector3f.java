/*
 * Float counterpart of Vector3d, with the same split between methods that return new vectors and
 * mutators that overwrite this one. Arithmetic runs in float, and transformations narrow the
 * matrix through matrixf before using its upper-left 3x3 block. Translation is therefore ignored,
 * and results can differ slightly from the double version.
 */
package geometry;

public class Vector3f {
  protected float dx;
  protected float dy;
  protected float dz;
  
  public Vector3f() {dx = dy = dz = 0.0F;}

  public Vector3f(float u, float v, float w) {
    dx = u;
    dy = v;
    dz = w;
  }

  public Vector3f(Vector3f v) {
    dx = v.dx;
    dy = v.dy;
    dz = v.dz;
  }

  public Vector3f(Point3f p) {
    dx = p.x();
    dy = p.y();
    dz = p.z();
  }

  /**
   * Exactly three entries are required; any other length throws RuntimeException.
   */
  public Vector3f(float[] v) {
    if (v.length == 3) {
      dx = v[0];
      dy = v[1];
      dz = v[2];
    } else throw new RuntimeException("Vector3f: constructor needs exactly 3 floats");
  }

  // component getters

  public float dx() {return dx;}

  public float dy() {return dy;}

  public float dz() {return dz;}

  /**
   * Inclusive per-component absolute tolerance, checked separately on each axis.
   */
  public boolean epsilonEquals(Vector3f v, float epsilon) {
    return ((Math.abs(this.dx-v.dx) <= epsilon)
        &&  (Math.abs(this.dy-v.dy) <= epsilon)
        &&  (Math.abs(this.dz-v.dz) <= epsilon));
  }

  // OpenGL style get

  public float[] get3fv() {return new float[] {dx, dy, dz};}

  /**
   * Writes the first three slots and leaves any later ones alone; a shorter array throws.
   */
  public void copyInto(float[] v) {
    if(v.length >= 3) {
      v[0] = dx;
      v[1] = dy;
      v[2] = dz;
    } else throw new RuntimeException(
                "Vector3f.copyInto: target array length < 3");
  }

  public String toString() {return "("+dx()+","+dy()+","+dz()+")";}

  // functional geometry, these return a result but don't modify arguments

  public Vector3f plus(Vector3f v) {
    return new Vector3f(dx + v.dx, dy + v.dy, dz + v.dz);
  }

  public Vector3f minus(Vector3f v) {
    return new Vector3f(dx - v.dx, dy - v.dy, dz - v.dz);
  }

  public Vector3f times(float s) {
    return new Vector3f(dx * s, dy * s, dz * s);
  }

  public Vector3f negated() { return new Vector3f( -dx, -dy, -dz);}

  /**
   * A zero vector gives 1/0 = Infinity, and 0·Infinity makes every component NaN.
   */
  public Vector3f normalised()  {return times(1.0F/length());}

  public float dot(Vector3f v) {return (dx*v.dx + dy*v.dy + dz*v.dz);}

  /**
   * Squares are summed in float, then the double square root is narrowed back to float.
   */
  public float length() {return (float) Math.sqrt(dx*dx + dy*dy + dz*dz);}

  public Vector3f cross(Vector3f v) {
    return new Vector3f(dy * v.dz - dz * v.dy,
        dz * v.dx - dx * v.dz, dx * v.dy - dy * v.dx);
  }

  /**
   * Works on a narrowed float copy of the matrix; column 3 is never read.
   */
  public Vector3f transformedBy(Transformation t) {
    float[][] m = t.matrixf();
    Vector3f v = new Vector3f();
    v.dx = dx * m[0][0] + dy * m[0][1] + dz * m[0][2];
    v.dy = dx * m[1][0] + dy * m[1][1] + dz * m[1][2];
    v.dz = dx * m[2][0] + dy * m[2][1] + dz * m[2][2];
    return v;
  }

  public float AngleInDegs(Vector3f v) {
    // acos runs in double on the float dot product, then the result is narrowed and scaled to
    // degrees in float.
    return (float) Math.acos(this.normalised().dot(v.normalised())) * 180.0F / (float) Math.PI;
  }

   // in-place vector mutators

  public void set(Vector3f v) {dx = v.dx; dy = v.dy; dz = v.dz;}

  public void set(float x, float y, float z) {dx = x; dy = y; dz = z;}

  public void setScaled(float s, Vector3f v) {dx = s * v.dx; dy = s * v.dy; dz = s * v.dz;}

  public void add(Vector3f v) {dx = dx + v.dx;; dy = dy + v.dy; dz = dz + v.dz;}

  public void subtract(Vector3f v) {dx = dx - v.dx;; dy = dy - v.dy; dz = dz - v.dz;}

  public void add(Point3f p) {dx = dx + p.x(); dy = dy + p.y(); dz = dz + p.z();}

  public void subtract(Point3f p) {dx = dx - p.x(); dy = dy - p.y(); dz = dz - p.z();}

  public void multiply(float s) {dx = dx * s; dy = dy * s; dz = dz * s;}

  public void normalise() {multiply(1.0F/length());}

  public void addScaled(float k, Vector3f v) {dx = dx + k * v.dx; dy = dy + k * v.dy; dz = dz + k * v.dz;}

  /**
   * Temporaries keep the old dx and dy available until all three components are computed.
   */
  public void crossWith(Vector3f v) {
    float u,a,b;
    u = dy * v.dz - dz * v.dy;
    a = dz * v.dx - dx * v.dz;
    b = dx * v.dy - dy * v.dx;
    dx = u; dy = a; dz = b;
  }

  /**
   * All three rows are computed before set, so each row uses the original components.
   */
  public void transform(Transformation t)  {
      float[][] m = t.matrixf();
      float a = dx * m[0][0] + dy * m[0][1] + dz * m[0][2];
      float b = dx * m[1][0] + dy * m[1][1] + dz * m[1][2];
      float c = dx * m[2][0] + dy * m[2][1] + dz * m[2][2];
      this.set(a,b,c);
  }
}
