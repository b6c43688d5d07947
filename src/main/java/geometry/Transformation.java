/*
 * Represents a 4x4 affine transform for 3D points and vectors as a row-major double matrix m,
 * where m[i][3] holds the translation and the bottom row is expected to be 0,0,0,1. Static
 * factories build shifts, scalings, axis rotations and basis alignments. times composes matrices,
 * and then reverses the order so that a.then(b) applies a first. Vectors are transformed by
 * passing this object to their transformedBy methods, which read only the upper 3x3 block. A float
 * copy of m in column order is cached for OpenGL, and the methods that change m after
 * construction, setIdentity and multiplyOnLeft, clear that cache.
 */
package geometry;

public class Transformation {

  /**
   * Entry m[i][j] is row i, column j; a column vector v maps to m·v, so column 3 is the
   * translation.
   */
  protected double[][] m;
  /**
   * Column-major float copy of m, built on demand; null means getGLMatrix must rebuild it.
   */
  private float[] glMatrix = null;

  public static final int X_AXIS = 0;
  public static final int Y_AXIS = 1;
  public static final int Z_AXIS = 2;

  public Transformation() {
    m = new double[4][4];
    setIdentity();
  }

  /**
   * Resets to identity and drops the cached GL array so that getGLMatrix rebuilds it from the new
   * values.
   */
  public void setIdentity() {
    for (int i = 0; i < 4; i++)
    for (int j = 0; j < 4; j++)
    m[i][j] = ((i==j)? 1:0);
    glMatrix = null;
  }

  /**
   * Copies and widens the entries, so later edits to values do not affect this object; an outer or
   * row length other than 4 throws RuntimeException.
   */
  public Transformation(float[][] values) {
    m = new double[4][4];
    if (values.length == 4) {
      for (int i = 0; i < 4; i++) {
        if (values[i].length == 4) {
          for (int j = 0; j < 4; j++) {
            m[i][j] = values[i][j];
          }
        } else throw new RuntimeException("Transformation: " +
                                          "must be given a 4 x 4 array");
      }
    } else throw new RuntimeException("Transformation: must be given " +
                                      "a 4 x 4 array");
  }

  /**
   * Same copy for doubles; the factories below fill a local array and wrap it through this
   * constructor.
   */
  public Transformation(double[][] values) {
    m = new double[4][4];
    if (values.length == 4) {
      for (int i = 0; i < 4; i++) {
        if (values[i].length == 4) {
          for (int j = 0; j < 4; j++) {
            m[i][j] = values[i][j];
          }
        } else throw new RuntimeException("Transformation: " + 
                                          "must be given a 4 x 4 array");
      }
    } else throw new RuntimeException("Transformation: must be given " + 
                                      "a 4 x 4 array");
  }

  /**
   * Deep copy of t's entries; the cached GL array is not shared and is rebuilt on demand.
   */
  public Transformation(Transformation t) {
    m = new double[4][4];
    for (int i = 0; i < 4; i++)
    for (int j = 0; j < 4; j++)
    m[i][j] = t.m[i][j];
  }

  /**
   * Pure translation: identity with v in the last column, so v=(1,2,3) gives m·(x,y,z,1) =
   * (x+1,y+2,z+3,1).
   */
  public Transformation(Vector3f v) {
    this();
    m[0][3] = v.dx();
    m[1][3] = v.dy();
    m[2][3] = v.dz ();
  }

  public Transformation(Vector3d v) {
    this();
    m[0][3] = v.dx();
    m[1][3] = v.dy();
    m[2][3] = v.dz ();
  }

  /**
   * Uniform scaling by u with no translation; u=0 gives a matrix that inverse() rejects.
   */
  public Transformation(double u) {
    this();
    m[0][0] = m[1][1] = m[2][2] = u;
  }

  public static Transformation shift(Vector3f v) {
    return new Transformation(v);
  }

  public static Transformation shift(Vector3d v) {
    return new Transformation(v);
  }

  public static Transformation shift(double x, double y, double z) {
    return new Transformation(new Vector3d(x,y,z));
  }

  public static Transformation scaling(double u, double v, double w) {
    Transformation t = new Transformation();
    t.m[0][0] = u;
    t.m[1][1] = v;
    t.m[2][2] = w;
    return t;
  }

  /**
   * Rotation by angle degrees about the axis vec through the origin, using the axis-angle formula;
   * the result is a pure rotation only when vec has unit length. Example: 90 degrees about (0,0,1)
   * gives c1=0, s=1, t=1, so m[0][1]=-1 and m[1][0]=1, taking the x axis to the y axis.
   */
  public static Transformation rotation(double angle, Vector3d vec) {
    double a, b, c;
    a = vec.dx();
    b = vec.dy();
    c = vec.dz();
    double[][] m=new double[4][4];

    angle = ((Math.PI)*(angle)) / 180.0; // convert to radians
    double c1 = Math.cos(angle);
    double s, t;
    s = Math.sin(angle);
    t = 1.0 - c1;

    m[0][0] = c1+a*a*t; m[1][1] = c1+b*b*t; m[2][2] = c1+c*c*t;
    double tmp1 = a*b*t; double tmp2 = c*s;
    m[0][1] = tmp1 - tmp2; m[1][0] = tmp1 + tmp2;
    tmp1 = a*c*t; tmp2 = b*s;
    m[0][2] = tmp1 + tmp2; m[2][0] = tmp1 - tmp2;
    tmp1 = b*c*t; tmp2 = a*s;
    m[1][2] = tmp1 - tmp2; m[2][1] = tmp1 + tmp2;

    // No translation, and the bottom row 0,0,0,1 is what inverse() checks for.
    m[0][3] = m[1][3] = m[2][3] = m[3][0] = m[3][1] = m[3][2] = 0.0D;
    m[3][3] = 1.0D;
    return new Transformation(m);
  }

  public static Transformation rotation(double angle, Vector3f vec) {
    return rotation(angle,
                    new Vector3d(vec.dx(),vec.dy(),vec.dz()));
  }

  /**
   * Puts x, y and z in the rows, so a vector v maps to (x·v, y·v, z·v); when the three are
   * orthonormal, x goes to (1,0,0), y to (0,1,0) and z to (0,0,1).
   */
  public static Transformation
      alignRotation(Vector3d x, Vector3d y, Vector3d z) {
    double[][] m = new double[4][4];
    m[0][0] = x.dx(); m[0][1] = x.dy(); m[0][2] = x.dz();
    m[1][0] = y.dx(); m[1][1] = y.dy(); m[1][2] = y.dz();
    m[2][0] = z.dx(); m[2][1] = z.dy(); m[2][2] = z.dz();
    m[0][3] = m[1][3] = m[2][3] = m[3][0] = m[3][1] = m[3][2] = 0.0D;
    m[3][3] = 1.0D;
    return new Transformation(m);
  }

  public static Transformation
      alignRotation(Vector3f x, Vector3f y, Vector3f z) {
    double[][] m = new double[4][4];
    m[0][0] = x.dx(); m[0][1] = x.dy(); m[0][2] = x.dz();
    m[1][0] = y.dx(); m[1][1] = y.dy(); m[1][2] = y.dz();
    m[2][0] = z.dx(); m[2][1] = z.dy(); m[2][2] = z.dz();
    m[0][3] = m[1][3] = m[2][3] = m[3][0] = m[3][1] = m[3][2] = 0.0D;
    m[3][3] = 1.0D;
    return new Transformation(m);
  }

  /**
   * Matrix product this·t, so the result applies t first and this second.
   */
  public Transformation times(Transformation t) {
    double[][] m = new double[4][4];
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++) {
        double u = 0.0D;
        for (int k = 0; k < 4; k++) {
          u += this.m[i][k] * t.m[k][j];
        }
        m[i][j] = u;
      }
    }
    return new Transformation(m);
  }

  /**
   * Returns t·this: a.then(b) applies a, then b.
   */
  public Transformation then(Transformation t) {
    return t.times(this);
  }

  /**
   * Delegates to the point or vector, which does the arithmetic.
   */
  public Point3d times(Point3d p) {return p.transformedBy(this);}

  public Point3f times(Point3f p) {return p.transformedBy(this);}

  public Vector3f times(Vector3f v) {return v.transformedBy(this);}

  public Vector3d times(Vector3d v) {return v.transformedBy(this);}

  public Point3f appliedTo(Point3f p) {return p.transformedBy(this);}

  /**
   * Accepts only affine matrices: the bottom row must match 0,0,0,1 within 1e-5, else it throws.
   * The 3x3 block B is inverted as its adjugate over its determinant, and the translation t is
   * undone first, giving B⁻¹·shift(-t).
   */
  public Transformation inverse() {
    for (int i = 0; i < 4; i++) {
      double s = m[3][i] - ((i==3)? 1:0);
      if (Math.abs(s) > 0.00001) {
        throw new RuntimeException(
            "Transformation.inverse: ill-formed matrix");
        }
      }
      double a11, a12, a13,
             a21, a22, a23, 
             a31, a32, a33;
      a11 = m[0][0]; a12 = m[0][1]; a13 = m[0][2];
      a21 = m[1][0]; a22 = m[1][1]; a23 = m[1][2];
      a31 = m[2][0]; a32 = m[2][1]; a33 = m[2][2];
      double det = a11*a22*a33 + a12*a23*a31 + a13*a21*a32 -
                   a11*a23*a32 - a12*a21*a33 - a13*a22*a31;
      // Near-singular blocks, such as any zero scale factor, throw rather than dividing by a tiny
      // determinant.
      if (Math.abs(det) < 1e-5) {
        throw new RuntimeException(
            "Transformation.inverse: ill-conditioned matrix");
      }
      double[][] minv = new double[4][4];
      // Cofactors are stored transposed, which forms the adjugate; each is divided by det below.
      minv[0][0] =  (a22*a33 - a23*a32);
      minv[0][1] = -(a12*a33 - a13*a32);
      minv[0][2] =  (a12*a23 - a13*a22);
      minv[0][3] = 0.0;
      minv[1][0] = -(a21*a33 - a23*a31);
      minv[1][1] =  (a11*a33 - a13*a31);
      minv[1][2] = -(a11*a23 - a13*a21);
      minv[1][3] = 0.0;
      minv[2][0] =  (a21*a32 - a22*a31);
      minv[2][1] = -(a11*a32 - a12*a31);
      minv[2][2] =  (a11*a22 - a12*a21);
      minv[2][3] = 0.0;
      minv[3][0] = 0.0;
      minv[3][1] = 0.0;
      minv[3][2] = 0.0;
      minv[3][3] = 1.0;
      for (int i = 0; i < 3; i++)
      for (int j = 0; j < 3; j++) minv[i][j] /= det;
      // Example: diagonal 2,2,2 with translation (1,0,0) maps (1,0,0) to (3,0,0). Here det=8 and
      // the minv diagonal is 0.5, so the result shifts (3,0,0) back to (2,0,0) and halves it to
      // (1,0,0).
      return shift(-m[0][3],-m[1][3],-m[2][3]).then(new Transformation(minv));
    }

    /**
     * Swaps every entry, including the translation column and the bottom row, so transposing an
     * affine matrix that has a translation gives one that inverse() rejects.
     */
    public Transformation transpose() {
      double[][] mt = new double[4][4];
      mt[0][0] = m[0][0];
      mt[0][1] = m[1][0];
      mt[0][2] = m[2][0];
      mt[0][3] = m[3][0];
      mt[1][0] = m[0][1];
      mt[1][1] = m[1][1];
      mt[1][2] = m[2][1];
      mt[1][3] = m[3][1];
      mt[2][0] = m[0][2];
      mt[2][1] = m[1][2];
      mt[2][2] = m[2][2];
      mt[2][3] = m[3][2];
      mt[3][0] = m[0][3];
      mt[3][1] = m[1][3];
      mt[3][2] = m[2][3];
      mt[3][3] = m[3][3];
      return new Transformation(mt);
    }

    /**
     * Fresh copy with each entry narrowed to float; callers may change it without touching m.
     */
    public float[][] matrixf() {
      float[][] t = new float[4][4];
      for (int i = 0; i < 4; i++)
      for (int j = 0; j < 4; j++)
          t[i][j] = (float) m[i][j];
      return t;
    }

    public double[][] matrixd() {
      double[][] t = new double[4][4];
      for (int i = 0; i < 4; i++)
      for (int j = 0; j < 4; j++)
          t[i][j] = m[i][j];
      return t;
    }

    /**
     * On the first call, builds 16 floats column by column (m[0][0], m[1][0], m[2][0], m[3][0],
     * then the next column), the order OpenGL matrix loads take. The same array is returned on
     * each call until setIdentity or multiplyOnLeft clears it.
     */
    public float[] getGLMatrix() {
      if (glMatrix == null) {
        glMatrix = new float[16];
        int k;
        k = 0;
        glMatrix[k++] = (float)m[0][0];
        glMatrix[k++] = (float)m[1][0];
        glMatrix[k++] = (float)m[2][0];
        glMatrix[k++] = (float)m[3][0];
        glMatrix[k++] = (float)m[0][1];
        glMatrix[k++] = (float)m[1][1];
        glMatrix[k++] = (float)m[2][1];
        glMatrix[k++] = (float)m[3][1];
        glMatrix[k++] = (float)m[0][2];
        glMatrix[k++] = (float)m[1][2];
        glMatrix[k++] = (float)m[2][2];
        glMatrix[k++] = (float)m[3][2];
        glMatrix[k++] = (float)m[0][3];
        glMatrix[k++] = (float)m[1][3];
        glMatrix[k++] = (float)m[2][3];
        glMatrix[k++] = (float)m[3][3];
      }
      return glMatrix;
    }

    /**
     * Rows appear in braces with no separator between rows, e.g. the identity gives
     * {{1.0,0.0,0.0,0.0}{0.0,1.0,0.0,0.0}...}.
     */
    public String toString() {
      String s = "{";
      for (int i = 0; i < 4; i++) {
        s += "{";
        for (int j = 0; j < 4; j++) {
          s += m[i][j];
          if (j != 3) s += ",";
        }
        s += "}";
      }
      return (s+"}");
    }

    /**
     * In-place m = T·m, which applies T after the current transform. The product goes into a new
     * array, so entries of m are not overwritten while they are still being read, and the GL cache
     * is cleared afterwards.
     */
    public void multiplyOnLeft(Transformation T) {
      double[][] M = new double[4][4];
      for (int i = 0; i < 4; i++) {
        for (int j = 0; j < 4; j++) {
          double s = 0.0D;
          for (int k = 0; k < 4; k++) {
            s += T.m[i][k] * m[k][j];
          }
          M[i][j] = s;
        }
      }
      m = M;
      glMatrix = null;
    }
  }
