/*
 * A bicubic Bezier surface: setControlPoints loads a 4x4 grid, genPatch samples it into an nz by
 * nx grid of surface points, and either evaluate overload draws those points as quad strips. One
 * overload draws in plain white, the other in line, fill or textured mode with two texture units.
 * genPatch must run after each change of control points, because both draw methods read only
 * resultpts.
 */
package TelvaLia;

import gl4java.GLEnum;
import gl4java.GLFunc;
import gl4java.awt.GLCanvas;

import javax.vecmath.Point3d;

class BezierPatch implements CONSTANTS, GLEnum { 
    int nx = 0, nz = 0;
    Point3d[][] ctrl_points = null; //control points
    Point3d[][] resultpts = null; //points on the surface

    public BezierPatch(int x, int z) {
	if (Ttp.commentslevel>=2) System.out.println("BezierPatch.java: BezierPatch()");
	this.nx = x;
	this.nz = z;

	ctrl_points = new Point3d[4][4];
	// Rows follow the z count and columns the x count. Both need at least 2, or the parameter
	// steps divide 0 by 0.
	resultpts = new Point3d[nz][nx];

	for(int i=0; i<4; i++)
	    for(int j=0; j<4; j++)
		ctrl_points[i][j] = new Point3d();
	for(int i=0; i<nz; i++)
	    for(int j=0; j<nx; j++)
		resultpts[i][j] = new Point3d();
    }

    /**
     * Needs a grid of at least 4x4. Values are set into the patch's own sixteen points, which the
     * constructor allocates once.
     */
    public void setControlPoints(Point3d[][] pts) {
	for(int i=0; i<4; i++)
	    for(int j=0; j<4; j++)
		ctrl_points[i][j].set(pts[i][j]);
    }

    //generate the surface based on the control points
    public void genPatch() {
	if (Ttp.commentslevel>=2) System.out.println("BezierPatch.java: evaluate()");
	Point3d[] tmp = new Point3d[4];
	double t = 0, s = 0;
	// Each row first evaluates the four control rows at t along their second index. That gives
	// four points, which form a cubic in the other direction, and s walks that cubic across the nx
	// columns. With nz=3, row 1 uses t=0.5.
	for(int i=0; i<nz; i++) {
	    t = i/(double)(nz - 1);
	    tmp[0] = bernstein(t, ctrl_points[0]);
	    tmp[1] = bernstein(t, ctrl_points[1]);
	    tmp[2] = bernstein(t, ctrl_points[2]);
	    tmp[3] = bernstein(t, ctrl_points[3]);
	    for(int j=0; j<nx; j++) {
		s = j/(double)(nx - 1);
		resultpts[i][j].set(bernstein(s, tmp));
	    }
	}
    }

    Point3d bernstein(double t, Point3d[] pts) {
	if (Ttp.commentslevel>=2) System.out.println("BezierCurve.java: berstein()");
	Point3d p0 = pts[0].mul(Math.pow((1-t), 3.0));
	Point3d p1 = pts[1].mul(3.0*t*Math.pow((1-t), 2.0));
	Point3d p2 = pts[2].mul(3.0*Math.pow(t, 2.0)*(1-t));
	Point3d p3 = pts[3].mul(Math.pow(t, 3.0));
	return p0.plus(p1).plus(p2).plus(p3);
    }
 
    public void evaluate(GLCanvas canvas, int material) {
	GLFunc gl = canvas.gl;
	gl.glPushAttrib(GL_ALL_ATTRIB_BITS);

	float[] c = {1.0f, 1.0f, 1.0f, 1.0f};
	gl.glMaterialfv(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE, c);
	gl.glMaterialfv(GL_FRONT_AND_BACK, GL_SPECULAR, c);
	gl.glMaterialf(GL_FRONT_AND_BACK, GL_SHININESS, 1.0f);
	// Each strip joins row i+1 to row i with alternating vertices. That gives nx-1 quads per strip
	// and (nz-1)(nx-1) in all.
	for(int i=0; i<(nz-1); i++) {
	    gl.glBegin(GL_QUAD_STRIP);
	    for(int j=0; j<nx; j++) {
		gl.glVertex3dv(resultpts[i+1][j].get3dv());
		gl.glVertex3dv(resultpts[i][j].get3dv());
	    }
	    gl.glEnd();
	}
	gl.glPopAttrib();
    }

    public void evaluate(GLCanvas canvas, byte displayMode, int textureNum1, int textureNum2) {
	if (Ttp.commentslevel>=2) System.out.println("DynamicPage.java: displayFirstSurface()");
	GLFunc gl = canvas.gl;
	double tempi = 0.0, tempj = 0.0;
	boolean texture = false;
	boolean polygon = false;
	double number1 = (double)(nx-1);
	double number2 = (double)(nz-1);
	// A mode other than LINE, FILL or TEXTURE keeps both flags false, so the patch draws as
	// wireframe.
	switch(displayMode) {
	case LINE:
	    if (Ttp.commentslevel>=3) System.out.println("line");
	    polygon = false;
	    texture = false;
	    break;
	case FILL:
	    if (Ttp.commentslevel>=3) System.out.println("fill");
	    polygon = true;
	    texture = false;
	    break;
	case TEXTURE:
	    if (Ttp.commentslevel>=3) System.out.println("texture");
	    polygon = true;
	    texture = true;
	    break;
	}

	gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
	float[] c = { 1.0f, 1.0f, 1.0f, 1.0f };
	gl.glMaterialfv(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE, c);
	gl.glMaterialfv(GL_FRONT_AND_BACK, GL_SPECULAR, c);
	gl.glMaterialf(GL_FRONT_AND_BACK, GL_SHININESS, 1.0f);

	if(polygon)
	    gl.glPolygonMode(GL_FRONT_AND_BACK, GL_FILL);
	else
	    gl.glPolygonMode(GL_FRONT_AND_BACK, GL_LINE);

	// textureNum1 goes to unit 0 and textureNum2 to unit 1. The attribute push and pop around the
	// drawing restore the enable state afterwards.
	if( texture ) {
	    gl.glActiveTextureARB(GL_TEXTURE0_ARB);
	    gl.glEnable(GL_TEXTURE_2D);
	    gl.glBindTexture(GL_TEXTURE_2D, textureNum1);

	    gl.glActiveTextureARB(GL_TEXTURE1_ARB);
	    gl.glEnable(GL_TEXTURE_2D);
	    gl.glBindTexture(GL_TEXTURE_2D, textureNum2);
	} else {
	    gl.glDisable(GL_TEXTURE_2D);
	}
	for(int i=0; i<(nz-1); i++) {
	    gl.glBegin(GL_QUAD_STRIP);
	    for(int j=0; j<nx; j++) {
		// The first texture coordinate follows the row, i/(nz-1). The second runs backwards across
		// columns, so with nx=5 column 1 gets 0.75 and the last column gets 0. Both units receive
		// the same coordinates.
		tempj = 1.0-(double)(j)/number1;
		tempi = (double)(i+1)/number2;
		gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, tempi, tempj); // texture coordinate
		gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB, tempi, tempj); // texture coordinate
		gl.glVertex3dv(resultpts[i+1][j].get3dv());
		tempj = 1.0-(double)(j)/number1;
		tempi = (double)(i)/number2;
		gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, tempi, tempj); // texture coordinate
		gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB, tempi, tempj); // texture coordinate
		gl.glVertex3dv(resultpts[i][j].get3dv());
	    }
	    gl.glEnd();
	}
	gl.glPopAttrib();
    }
}
