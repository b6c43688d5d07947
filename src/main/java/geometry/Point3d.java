package geometry;

/**
 * Stores x, y, z, w; the cartesian values are x/w, y/w and z/w, so (2,4,6,2) reads back as
 * (1,2,3). A w of zero gives infinity or NaN, not an exception.
 */
public class Point3d {

	// a point is a vector in homogeneous coordinates
	protected double[] coord = new double[4];

	// Constructors

	/** Default constructor: the origin */
	public Point3d() {
		coord[0] = coord[1] = coord[2] = 0.0;
		coord[3] = 1.0;
	}
	/** Constructor taking three coordinates */
	public Point3d(double x, double y, double z) {
		coord[0] = x;
		coord[1] = y;
		coord[2] = z;
		coord[3] = 1.0;
	}
	/** Constructor taking an array of 3 or 4 doubles */
	public Point3d(double[] f) {
		if ((f.length != 3) && (f.length != 4))
			throw new RuntimeException("Point3d: Constructor needs 3 or 4 doubles");
		coord[0] = f[0];
		coord[1] = f[1];
		coord[2] = f[2];
		// Three elements are taken as cartesian; a fourth is kept as w without dividing through.
		if (f.length == 3)
			coord[3] = 1.0;
		else
			coord[3] = f[3];
	}
	/** Copy Constructor */
	public Point3d(Point3d f) {
		for (int i = 0; i < 4; i++)
			coord[i] = f.coord[i];
	}
	public Point3d(Vector3d vec) {
		coord[0] = vec.dx;
		coord[1] = vec.dy;
		coord[2] = vec.dz;
		coord[3] = 1.0;
	}
	/**	return an interpolated value between two points weighted towards the second
		value */
	public Point3d(Point3d p0, Point3d p1, double t) {
		// Reads both inputs as cartesian, so points with different w blend correctly. t is not
		// clamped, so values outside 0..1 extrapolate. Example: x from 0 to 8 at t = 0.25 gives 2.
		final double s = 1.0 - t;
		coord[0] = s * p0.x() + t * p1.x();
		coord[1] = s * p0.y() + t * p1.y();
		coord[2] = s * p0.z() + t * p1.z();
		coord[3] = 1.0;
	}

	// Accessors

	// Note we are working with homogeneous points here

	/** return the first element of the cartesian representation */
	public double x() {
		return (coord[0] / coord[3]);
	}
	/** return the second element of the cartesian representation */
	public double y() {
		return (coord[1] / coord[3]);
	}
	/** return the third element of the cartesian representation */
	public double z() {
		return (coord[2] / coord[3]);
	}
	/** copy the point into an array: 3 elements get cartesian values, 4 the homogeneous ones */
	public void copyInto(double[] f) {
		// Only the three-element form divides by w; four elements get the raw homogeneous values.
		if (f.length == 3) {
			f[0] = coord[0] / coord[3];
			f[1] = coord[1] / coord[3];
			f[2] = coord[2] / coord[3];
		} else if (f.length == 4)
			for (int i = 0; i < 4; i++)
				f[i] = coord[i];
		else
			throw new RuntimeException("Point3d.copyInto: needs 3 or 4-element target");
	}
	/** return the point interpreted as a position vector */
	public Vector3d positionVector() {
		return new Vector3d(x(), y(), z());
	}
	/** return the three cartesian elements in an array of three float */
	public float[] get3fv() {
		return new float[] { (float) x(), (float) y(), (float) z()};
	}
	/** return a string representation of the point */
	public String toString() {
		return "(" + x() + "," + y() + "," + z() + ")";
	}

	// Operators

	/** return a translated point */
	public Point3d plus(Vector3d v) {
		return new Point3d(x() + v.dx(), y() + v.dy(), z() + v.dz());
	}
	/** return a translated point */
	public Point3d minus(Vector3d v) {
		return new Point3d(x() - v.dx(), y() - v.dy(), z() - v.dz());
	}
	/** return a difference vector between two points */
	public Vector3d minus(Point3d p) {
		// The vector points from p to this: (5,0,0) minus (2,0,0) gives (3,0,0).
		return new Vector3d(x() - p.x(), y() - p.y(), z() - p.z());
	}
	/**	return an interpolated value between this point and p2, weighted
		towards p2 by ratio */
	public Point3d interpolation(double ratio, Point3d p2) {
		return new Point3d(this, p2, ratio);
	}

	public Point3d transformedBy(Transformation t) {
		t.matrixd(); // result unused; the m field is read directly below
		// Builds a fresh point so this one is unchanged; the resulting w is not divided through.
		Point3d resultantPoint = new Point3d();

		// do transform
		for (int i = 0; i < 4; i++) {
			double sum = 0.0;
			for (int j = 0; j < 4; j++)
				sum += coord[j] * t.m[i][j];
			resultantPoint.coord[i] = sum;
		}
		return resultantPoint;
	}

	/**	determine if another point is equal to this one within an error term */
	public boolean epsilonEquals(Point3d p, double epsilon) {
		// Compares cartesian values, so differently scaled forms of one point count as equal.
		return (Math.abs(x() - p.x()) <= epsilon)
				&& (Math.abs(y() - p.y()) <= epsilon)
				&& (Math.abs(z() - p.z()) <= epsilon);
	}

	/** set the value of this point from another */
	public void set(Point3d t) {
		coord[0] = t.coord[0];
		coord[1] = t.coord[1];
		coord[2] = t.coord[2];
		coord[3] = t.coord[3];
	}
	/** set the value of this point from cartesian coordinates */
	public void set(double x, double y, double z) {
		coord[0] = x;
		coord[1] = y;
		coord[2] = z;
		coord[3] = 1.0;
	}
	/** set the value of this point from homogeneous coordinates */
	public void set(double x, double y, double z, double w) {
		coord[0] = x;
		coord[1] = y;
		coord[2] = z;
		coord[3] = w;
	}
	/** normalise a homogeneous point */
	private void normalise() {
		if (coord[3] != 1.0) {
			coord[0] /= coord[3];
			coord[1] /= coord[3];
			coord[2] /= coord[3];
			coord[3] = 1.0;
		}
	}
	/** apply a tranform to this point */
	public void transform(Transformation trans) {
		// All four arguments are computed from the old coordinates before set overwrites them; the
		// new w is stored as is.
		double[][] matrix = trans.matrixd(); // stored row,column

		set(
			matrix[0][0] * coord[0] + matrix[0][1] * coord[1] + matrix[0][2] * coord[2] + matrix[0][3] * coord[3],
			matrix[1][0] * coord[0] + matrix[1][1] * coord[1] + matrix[1][2] * coord[2] + matrix[1][3] * coord[3],
			matrix[2][0] * coord[0] + matrix[2][1] * coord[1] + matrix[2][2] * coord[2] + matrix[2][3] * coord[3],
			matrix[3][0] * coord[0] + matrix[3][1] * coord[1] + matrix[3][2] * coord[2] + matrix[3][3] * coord[3]);
	}
}
