package geometry;

/**
 * Float counterpart of Point3d with the same layout: x, y, z, w, read back as x/w, y/w, z/w. A w
 * of zero gives infinity or NaN rather than an exception.
 */
public class Point3f {

	// a point is a vector in homogeneous coordinates
	protected float[] coord = new float[4];

	// Constructors

	/** Default constructor: the origin */
	public Point3f() {
		coord[0] = coord[1] = coord[2] = 0.0f;
		coord[3] = 1.0f;
	}
	/** Constructor taking three coordinates */
	public Point3f(float x, float y, float z) {
		coord[0] = x;
		coord[1] = y;
		coord[2] = z;
		coord[3] = 1.0f;
	}
	/** Constructor taking an array of 3 or 4 floats */
	public Point3f(float[] f) {
		if ((f.length != 3) && (f.length != 4))
			throw new RuntimeException("Point3f: Constructor needs 3 or 4 floats");
		coord[0] = f[0];
		coord[1] = f[1];
		coord[2] = f[2];
		// Three floats are taken as cartesian; a fourth is kept as w as given.
		if (f.length == 3)
			coord[3] = 1.0f;
		else
			coord[3] = f[3];
	}
	/** Copy Constructor */
	public Point3f(Point3f f) {
		for (int i = 0; i < 4; i++)
			coord[i] = f.coord[i];
	}
	public Point3f(Vector3f vec) {
		coord[0] = vec.dx;
		coord[1] = vec.dy;
		coord[2] = vec.dz;
		coord[3] = 1.0f;
	}
	/**	return an interpolated value between two points weighted towards the second
		value */
	public Point3f(Point3f p0, Point3f p1, float t) {
		// Uses the cartesian values of both inputs; t outside 0..1 extrapolates because it is not
		// clamped. Example: x from 0 to 8 at t = 0.25 gives 2.
		final float s = 1.0f - t;
		coord[0] = s * p0.x() + t * p1.x();
		coord[1] = s * p0.y() + t * p1.y();
		coord[2] = s * p0.z() + t * p1.z();
		coord[3] = 1.0f;
	}

	// Accessors

	// Note we are working with homogeneous points here

	/** return the first element of the cartesian representation */
	public float x() {
		return (coord[0] / coord[3]);
	}
	/** return the second element of the cartesian representation */
	public float y() {
		return (coord[1] / coord[3]);
	}
	/** return the third element of the cartesian representation */
	public float z() {
		return (coord[2] / coord[3]);
	}
	/** copy the point into an array: 3 elements get cartesian values, 4 the homogeneous ones */
	public void copyInto(float[] f) {
		// The three-element target gets divided values, the four-element one the raw homogeneous
		// ones.
		if (f.length == 3) {
			f[0] = coord[0] / coord[3];
			f[1] = coord[1] / coord[3];
			f[2] = coord[2] / coord[3];
		} else if (f.length == 4)
			for (int i = 0; i < 4; i++)
				f[i] = coord[i];
		else
			throw new RuntimeException("Point3f.copyInto: needs 3 or 4-element target");
	}
	/** return the point interpreted as a position vector */
	public Vector3f positionVector() {
		return new Vector3f(x(), y(), z());
	}
	/** return the three cartesian elements in an array of three float */
	public float[] get3fv() {
		return new float[] { x(), y(), z()};
	}
	/** return a string representation of the point */
	public String toString() {
		return "(" + x() + "," + y() + "," + z() + ")";
	}

	// Operators

	/** return a translated point */
	public Point3f plus(Vector3f v) {
		return new Point3f(x() + v.dx(), y() + v.dy(), z() + v.dz());
	}
	/** return a translated point */
	public Point3f minus(Vector3f v) {
		return new Point3f(x() - v.dx(), y() - v.dy(), z() - v.dz());
	}
	/** return a difference vector between two points */
	public Vector3f minus(Point3f p) {
		// The vector runs from p to this: (5,0,0) minus (2,0,0) gives (3,0,0).
		return new Vector3f(x() - p.x(), y() - p.y(), z() - p.z());
	}
	/**	return an interpolated value between this point and p2, weighted
		towards p2 by ratio */
	public Point3f interpolation(float ratio, Point3f p2) {
		return new Point3f(this, p2, ratio);
	}

	public Point3f transformedBy(Transformation t) {
		t.matrixf(); // result unused; the m field is read directly below
		// Results go into a new point, leaving this one unchanged, and w is left undivided.
		Point3f resultantPoint = new Point3f();

		// do transform
		for (int i = 0; i < 4; i++) {
			float sum = 0.0f;
			for (int j = 0; j < 4; j++)
				sum = (float) (sum + coord[j] * t.m[i][j]);
			resultantPoint.coord[i] = sum;
		}
		return resultantPoint;
	}

	/**	determine if another point is equal to this one within an error term */
	public boolean epsilonEquals(Point3f p, float epsilon) {
		// Works on cartesian values, so scaled homogeneous forms of one point compare equal.
		return (Math.abs(x() - p.x()) <= epsilon)
				&& (Math.abs(y() - p.y()) <= epsilon)
				&& (Math.abs(z() - p.z()) <= epsilon);
	}

	/** set the value of this point from another */
	public void set(Point3f t) {
		coord[0] = t.coord[0];
		coord[1] = t.coord[1];
		coord[2] = t.coord[2];
		coord[3] = t.coord[3];
	}
	/** set the value of this point from cartesian coordinates */
	public void set(float x, float y, float z) {
		coord[0] = x;
		coord[1] = y;
		coord[2] = z;
		coord[3] = 1.0f;
	}
	/** set the value of this point from homogeneous coordinates */
	public void set(float x, float y, float z, float w) {
		coord[0] = x;
		coord[1] = y;
		coord[2] = z;
		coord[3] = w;
	}
	/** normalise a homogeneous point */
	private void normalise() {
		if (coord[3] != 1.0f) {
			coord[0] /= coord[3];
			coord[1] /= coord[3];
			coord[2] /= coord[3];
			coord[3] = 1.0f;
		}
	}
	/** apply a tranform to this point */
	public void transform(Transformation trans) {
		// The arguments are all evaluated from the old coordinates before set writes any of them;
		// the new w is kept undivided.
		float[][] matrix = trans.matrixf(); // stored row,column

		set(
			matrix[0][0] * coord[0] + matrix[0][1] * coord[1] + matrix[0][2] * coord[2] + matrix[0][3] * coord[3],
			matrix[1][0] * coord[0] + matrix[1][1] * coord[1] + matrix[1][2] * coord[2] + matrix[1][3] * coord[3],
			matrix[2][0] * coord[0] + matrix[2][1] * coord[1] + matrix[2][2] * coord[2] + matrix[2][3] * coord[3],
			matrix[3][0] * coord[0] + matrix[3][1] * coord[1] + matrix[3][2] * coord[2] + matrix[3][3] * coord[3]);
	}
}
