/*
 * A cubic Bezier curve from four control points is sampled at n evenly spaced parameter values
 * into row 0 of pts. refitting passes row 0 and its segment lengths to CurveManipulator, which
 * fills row 1. genJackVector then measures each row-1 point against a straight line that starts at
 * row 1's first point and steps unit_length along x. Call setKnots and setAll before evaluate,
 * because sampling needs the knots and the line needs unit_length and side.
 */
package TelvaLia;

import gl4java.GLEnum;
import gl4java.GLFunc;
import gl4java.awt.GLCanvas;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

class BezierCurve implements CONSTANTS, GLEnum {
    Point3d[] ctrl_points=null;
    Point3d[][] pts=null;
    Vector3d[] jackVector = null; //for each point, the offset of the refitted point from its flat position
    /**
     * Holds one entry per segment between neighbouring samples, so it is n-1 long.
     */
    double[] length;
    int n=0;
    double unit_length = 0;
    byte side; //draw LEFT or RIGHT
    float curve_thickness = (float) 1.0; // the thickness of the curve

    //create Bezier curve
    public BezierCurve(int npnts, float curve_thickness) {
	if (Ttp.commentslevel>=2) System.out.println("BezierCurve.java: BezierCurve()");
	this.curve_thickness = curve_thickness;
	ctrl_points = new Point3d[4];
	for(int i=0; i<4; i++) {
	    ctrl_points[i] = new Point3d(0,0,0);
	}

	// n must be at least 2. With n=1, genCurves computes 0/0.0 and samples at NaN.
	n = npnts;
	pts = new Point3d[2][npnts];
	jackVector = new Vector3d[npnts];
	for(int i=0;i<npnts;i++) {
	    pts[0][i] = new Point3d(0,0,0);
	    pts[1][i] = new Point3d(0,0,0);
	    jackVector[i] = new Vector3d(0,0,0);
	}

	length = new double[npnts-1];
    }

    public void setKnots(int i, Point3d p) {
	ctrl_points[i].set(p);
    }

    public void setKnots(Point3d[] points) {
	Utilities.arrayCopy(points,0,ctrl_points,0,points.length);
    }

    //set everything needed to create a curve
    public void setAll(double u_len, byte side) {
	set_unitLen(u_len);
	set_side(side);
    }

    public void set_unitLen(double u_len) {
	unit_length = u_len;
    }

    public void set_side(byte s) {
	side = s;
    }

    //generate uniform curves
    public void genCurves() {
	double t=0;
	for(int i=0;i<n;i++) { //generate a point on the curve
	    // For n=5 this gives t = 0, 0.25, 0.5, 0.75, 1, so the first and last samples land on
	    // control points 0 and 3.
	    t = i/(double)(n-1);
	    pts[0][i].set(bernstein(t, ctrl_points));
	}
    }

    public Point3d[] getPts(int row){
	return pts[row];
    }

    public Vector3d[] getVectors(){
	return jackVector;
    }

    public Point3d getPoint() {
	return pts[1][0];
    }

    void refitting(){
	if (Ttp.commentslevel>=2) System.out.println("BezierCurve.java: refitting()");
	// Segment lengths of row 0 are filled first because the refit reads them.
	CurveManipulator.calculate_curve_length_1(pts[0], length);
	CurveManipulator.refitting(n, unit_length, pts[0], pts[1], length);
    }

    //create and store the vector
    void genJackVector(){
	if (Ttp.commentslevel>=2) System.out.println("BezierCurve.java: genJackVector()");
	double new_x=0.0;
	Point3d tmp = new Point3d();
	for(int i = 0; i<n; i++){
	    // LEFT lays the straight line toward negative x. With unit_length 0.1, point 3 is compared
	    // with row 1's start x minus 0.3, and with RIGHT plus 0.3.
	    if(side==LEFT)
		new_x = -(i*unit_length);
	    else
		new_x = i *unit_length;
	    tmp.set(new_x + pts[1][0].x, pts[1][0].y, pts[1][0].z);
	    // A new Vector3d replaces each entry, so callers holding the array from getVectors see the
	    // new values.
	    jackVector[i] = new Vector3d(pts[1][i].minus(tmp));
	}
    }

    public void evaluate(){
	if (Ttp.commentslevel>=2) System.out.println("BezierCurve.java: evaluate()");
	genCurves();
	refitting();
	genJackVector();
    }

    public void evaluate2(){
	if (Ttp.commentslevel>=2) System.out.println("BezierCurve.java: evaluate2()");
	genCurves();
	refitting();
    }

    /**
     * Only a copy into row 1 changes the vectors, because genJackVector reads row 1 alone.
     */
    void evaluate3(Point3d[] position, int row){
	if (Ttp.commentslevel>=2) System.out.println("BezierCurve.java: evaluate3()");
	Utilities.arrayCopy(position,0,pts[row],0,position.length);
	genJackVector();
    }

    //display the points of the curve
    void displayPts(GLCanvas canvas, int row, Color3f color) {
	if (Ttp.commentslevel>=2) System.out.println("BezierCurve.java: displayPts()");
	Point3d pos1 = new Point3d();
	GLFunc gl = canvas.gl;
	// The point size is set outside the push, so it stays in effect after the pop.
	gl.glPointSize((float) 5.0);
	gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
	gl.glColor3f(color.x,color.y,color.z);
	gl.glBegin(GL_POINTS); 
	for(int j=0; j<n; j++) { 
	    pos1.set(pts[row][j]);
	    gl.glVertex3dv(pos1.get3dv()); 
	}
	gl.glEnd(); 
	gl.glPopAttrib();
    }

    //draw the curve
    public void displayCurve(GLCanvas canvas, int row, float[] color) {
	if (Ttp.commentslevel>=2) System.out.println("BezierCurve.java: displayCurve()");
	GLFunc gl = canvas.gl;
	gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
	gl.glLineWidth(curve_thickness);
	gl.glMaterialfv(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE, color);
	gl.glBegin(GL_LINE_STRIP);
	// Each inner point is sent twice. In a line strip the repeat adds only a zero-length segment,
	// so the drawn path is the polyline through the row, coloured by the given material.
	for(int j=0; j<n-1; j++) {
	    gl.glVertex3dv(pts[row][j].get3dv());
	    gl.glVertex3dv(pts[row][j+1].get3dv());  
	}
	gl.glEnd();
	gl.glPopAttrib();
    }

    /**
     * These are the cubic Bernstein weights, which at t=0.5 are 0.125, 0.375, 0.375, 0.125. The
     * pts parameter hides the field of the same name.
     */
    Point3d bernstein(double t, Point3d[] pts) {
	if (Ttp.commentslevel>=2) System.out.println("BezierCurve.java: berstein()");
	Point3d p0 = pts[0].mul(Math.pow((1-t), 3.0));
	Point3d p1 = pts[1].mul(3.0*t*Math.pow((1-t), 2.0));
	Point3d p2 = pts[2].mul(3.0*Math.pow(t, 2.0)*(1-t));
	Point3d p3 = pts[3].mul(Math.pow(t, 3.0));
	return p0.plus(p1).plus(p2).plus(p3);
    }

    Point3d[] points(int row){
	return pts[row];
    }
}
