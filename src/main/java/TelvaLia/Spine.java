/*
 * Builds and draws a curved spine solid from eight corner points. setVertex stores the corners and
 * an edge length, then fits two cubic Bezier arches (faces two and five) in the z=0 plane from
 * those corners and configured heights, extrudes them along z, and derives one normal per arch
 * column. An inner outline, made from two corners and face five's first row, closes the end caps
 * (faces four and six), which are drawn as strips between that outline and face two's first row.
 * The theta overloads rebuild one arch with a height interpolated from an angle. Every point and
 * vector is allocated once and then changed in place, so setOrientation must come before
 * setVertex, and setVertex before any display call.
 */
package TelvaLia;

import gl4java.GLEnum;
import gl4java.GLFunc;
import gl4java.awt.GLCanvas;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * GLEnum lets the GL_ constants be used unqualified throughout the class.
 */
public class Spine implements GLEnum, CONSTANTS{
	
	/**
	 * Supplies book thickness, arch heights, zMax and cover margin; it is read on every rebuild
	 * and in the cap display methods, so changes show only after the next rebuild or draw.
	 */
	private Configuration config;
	
	
	/**
	 * Texture object bound by displayFaceTwo, and only in TEXTURE style.
	 */
	int									textureName;
	/**
	 * The geometry code tests 0 against any other value: non-zero mirrors the arch control points
	 * in x and swaps the face one and three normals. Geometry reads it only while building, so a
	 * change needs another setVertex.
	 */
	byte								orientation;
	// The cube has 8 vertices.
	Point3d[]							cube_vertex						= null;
	/**
	 * Corners 0 and 3 end face five and the inner outline, corners 4 and 7 end face two, corner 5
	 * gives face two's starting z and corner 1 gives face five's.
	 */
	int									num_cube_vertex					= 8;

	/**
	 * Widens face two's span (thickness + 2 * edge_len) and moves face five's end control points
	 * outward by this amount.
	 */
	double								edge_len;

	// part two - arch part
	Point3d[]							face_two_ctrl_pts				= null;
	/**
	 * Indexed [z row][curve sample]: row 0 holds the Bezier samples, and each later row repeats
	 * their x and y at a higher z.
	 */
	Point3d[][]							face_two_vertex					= null;
	/**
	 * One normal per curve column, used for every row because the rows differ only in z.
	 */
	Vector3d[]							face_two_normals				= null;
	BezierCurve							face_two_curve					= null;
	/**
	 * Also sizes inner_side_vertex, because both caps pair inner outline point i with face two
	 * sample i.
	 */
	int									num_face_two_vertex_x			= 10;
	int									num_face_two_vertex_z			= 12;

	// part five - arch part
	Point3d[]							face_five_ctrl_pts				= null;
	/**
	 * Holds only face_five_num_row_showing rows: the first and the last rows of a
	 * num_face_five_vertex_z-row extrusion.
	 */
	Point3d[][]							face_five_vertex				= null;
	Vector3d[]							face_five_normals				= null;
	Vector3d							face_one_normal					= null;
	Vector3d							face_three_normal				= null;
	Vector3d							face_six_normal					= null;
	Vector3d							face_four_normal				= null;

	BezierCurve							face_five_curve					= null;
	/**
	 * Must be at least num_face_two_vertex_x - 2, since construct_inner_side fills the outline's
	 * middle entries from face five's first row; with 10 and 8, each sample is used once.
	 */
	int									num_face_five_vertex_x			= 8;
	int									num_face_five_vertex_z			= 12;
	/**
	 * Half of these rows come from each end of the extrusion, so with 4 there are two rows at each
	 * end.
	 */
	int									face_five_num_row_showing		= 4;

	// part three - inside part, a polygon (not mapped)
	Point3d[]							inner_side_vertex				= null;

	/**
	 * Points stay at the origin until setVertex runs; later rebuilds only call set on these
	 * objects, so the arrays never change identity.
	 */
	public Spine(Configuration config) {
		
		this.config = config;
		cube_vertex = new Point3d[num_cube_vertex];
		for (int i = 0; i < num_cube_vertex; i++) {
			cube_vertex[i] = new Point3d(0.0, 0.0, 0.0);
		}

		// part 2 - arch part
		face_two_ctrl_pts = new Point3d[4];
		face_five_ctrl_pts = new Point3d[4];
		for (int i = 0; i < 4; i++) {
			face_two_ctrl_pts[i] = new Point3d(0.0, 0.0, 0.0);
			face_five_ctrl_pts[i] = new Point3d(0.0, 0.0, 0.0);
		}
		// Each curve is created with as many samples as its face has columns, matching the count
		// the build methods copy from getPts(0).
		face_two_curve = new BezierCurve(num_face_two_vertex_x, 1.0f);

		face_five_curve = new BezierCurve(num_face_five_vertex_x, 1.0f);

		face_two_vertex = new Point3d[num_face_two_vertex_z][num_face_two_vertex_x];
		for (int i = 0; i < num_face_two_vertex_z; i++) {
			for (int j = 0; j < num_face_two_vertex_x; j++) {
				face_two_vertex[i][j] = new Point3d(0.0, 0.0, 0.0);
			}
		}
		face_five_vertex = new Point3d[face_five_num_row_showing][num_face_five_vertex_x];
		for (int i = 0; i < face_five_num_row_showing; i++) {
			for (int j = 0; j < num_face_five_vertex_x; j++) {
				face_five_vertex[i][j] = new Point3d(0.0, 0.0, 0.0);
			}
		}
		face_five_normals = new Vector3d[num_face_five_vertex_x];
		for (int i = 0; i < num_face_five_vertex_x; i++) {
			face_five_normals[i] = new Vector3d(0.0, 0.0, 0.0);
		}

		inner_side_vertex = new Point3d[num_face_two_vertex_x];
		face_two_normals = new Vector3d[num_face_two_vertex_x];
		for (int i = 0; i < num_face_two_vertex_x; i++) {
			inner_side_vertex[i] = new Point3d(0.0, 0.0, 0.0);
			face_two_normals[i] = new Vector3d(0.0, 0.0, 0.0);
		}
		// Faces one and three get their direction in setVertex from the orientation; the cap
		// normals stay fixed along z.
		face_one_normal = new Vector3d(0.0, 0.0, 0.0);
		face_three_normal = new Vector3d(0.0, 0.0, 0.0);
		face_six_normal = new Vector3d(0.0, 0.0, 1.0);
		face_four_normal = new Vector3d(0.0, 0.0, -1.0);

	}
	
	/**
	 * The display methods read the orientation at each draw, but the arches change only at the
	 * next setVertex or theta rebuild.
	 */
	public void setOrientation(byte orientation) {
		this.orientation = orientation;
	}
	
	// set cube vertices. Cube vertices and edge lengths
	// are needed before any other task can be performed.
	// This function must be called at least once.
	public void setVertex(double[] vert, double edge_len) {
		// vert holds the corners as consecutive x, y, z triples, so it needs at least 24 entries;
		// corner i is read from vert[3i] to vert[3i+2].
		int k = 0;
		for (int i = 0; i < num_cube_vertex; i++) {
			k = i * 3;
			cube_vertex[i].set(vert[k], vert[k + 1], vert[k + 2]);
		}

		this.edge_len = edge_len;

		// Face five must be built before the inner outline, which copies face five's first row;
		// face two depends on neither.
		construct_face_two();

		construct_face_five();

		construct_inner_side();

		// Orientation 0 gives face one -x and face three +x; any other value swaps them.
		if (orientation == 0) {
			face_one_normal.set(-1.0, 0.0, 0.0);
			face_three_normal.set(1.0, 0.0, 0.0);
		} else {
			face_one_normal.set(1.0, 0.0, 0.0);
			face_three_normal.set(-1.0, 0.0, 0.0);
		}

	}
	
	/**
	 * Traces, at z=0, corner 0, then face five's first-row samples in order, then corner 3; with
	 * 10 entries, indices 1 to 8 take face five samples 0 to 7.
	 */
	void construct_inner_side() {
		inner_side_vertex[0].set(cube_vertex[0].x, cube_vertex[0].y, 0.0);
		int j = 0;
		for (int i = 1; i < inner_side_vertex.length - 1; i++) {
			inner_side_vertex[i].set(face_five_vertex[0][j].x, face_five_vertex[0][j].y, 0.0);
			j++;
		}
		inner_side_vertex[inner_side_vertex.length - 1].set(cube_vertex[3].x, cube_vertex[3].y, 0.0);
	}
	
	/**
	 * Control points 0 and 3 are corners 4 and 7 projected to z=0. Points 1 and 2 are shifted in x
	 * by w/3 (sign set by orientation) and lowered by the configured height. For example,
	 * thickness 3 and edge_len 1 give w = 5, so point 1 sits about 1.667 from corner 4 in x.
	 */
	void construct_face_two() {
		// build the arch of face two
		double w, h, h1, h2;
		double offsetX, dy;

		h = config.getSpineface2_height();
		w = config.getBookThickness() + 2.0 * edge_len;

		h1 = h;
		h2 = h;

		// knots for face two curve
		face_two_ctrl_pts[0].set(cube_vertex[4].x, cube_vertex[4].y, 0.0);
		face_two_ctrl_pts[3].set(cube_vertex[7].x, cube_vertex[7].y, 0.0);

		offsetX = w / 3;
		dy = h1;
		if (orientation == 0) {
			face_two_ctrl_pts[1].set(cube_vertex[4].x - offsetX, cube_vertex[4].y - dy, 0.0);
		} else {
			face_two_ctrl_pts[1].set(cube_vertex[4].x + offsetX, cube_vertex[4].y - dy, 0.0);
		}

		offsetX = w / 3;
		dy = h2;
		if (orientation == 0) {
			face_two_ctrl_pts[2].set((cube_vertex[7].x + offsetX), (cube_vertex[7].y - dy), 0.0);
		} else {
			face_two_ctrl_pts[2].set((cube_vertex[7].x - offsetX), (cube_vertex[7].y - dy), 0.0);
		}

		// Only face two changes here; the inner outline is left as it was.
		build_face_two();
	}
	
	/**
	 * Same control points as construct_face_two, but the depth follows the angle. h rises linearly
	 * from 10% of the configured height at theta 0 to the full height at ±90. Example: height 10,
	 * theta -45, alpha 0.5, h = 0.5*1 + 0.5*10 = 5.5. Angles past ±90 give alpha above 1 and h
	 * above the configured height.
	 */
	void construct_face_two(double theta) {
		double w, h, h1, h2;
		double offsetX, dy;
		double min_h, max_h, alpha;
		w = config.getBookThickness() + 2.0 * edge_len;
		min_h = 0.0;
		max_h = config.getSpineface2_height();
		min_h = max_h * 0.1;
		alpha = 0.0;

		// Both branches compute alpha = |theta| / 90.
		if (theta <= 0) {
			alpha = Math.abs(theta) / 90.0;
			if (Ttp.commentslevel >= 3) {
				System.out.println("alpha> " + alpha);
			}
			h = (1.0 - alpha) * min_h + alpha * max_h;
		} else {
			alpha = theta / 90.0;
			if (Ttp.commentslevel >= 3) {
				System.out.println("alpha> " + alpha);
			}
			h = (1.0 - alpha) * min_h + alpha * max_h;
		}

		h1 = h;
		h2 = h;

		// knots for face two curve
		face_two_ctrl_pts[0].set(cube_vertex[4].x, cube_vertex[4].y, 0.0);
		face_two_ctrl_pts[3].set(cube_vertex[7].x, cube_vertex[7].y, 0.0);

		offsetX = w / 3;
		dy = h1;
		if (orientation == 0) {
			face_two_ctrl_pts[1].set(cube_vertex[4].x - offsetX, cube_vertex[4].y - dy, 0.0);
		} else {
			face_two_ctrl_pts[1].set(cube_vertex[4].x + offsetX, cube_vertex[4].y - dy, 0.0);
		}

		offsetX = w / 3;
		dy = h2;
		if (orientation == 0) {
			face_two_ctrl_pts[2].set((cube_vertex[7].x + offsetX), (cube_vertex[7].y - dy), 0.0);
		} else {
			face_two_ctrl_pts[2].set((cube_vertex[7].x - offsetX), (cube_vertex[7].y - dy), 0.0);
		}

		build_face_two();

		// Recomputes the outline the caps pair with face two's first row.
		construct_inner_side();

	}
	
	/**
	 * Samples the curve into row 0, then extrudes it so row i has row 0's x and y at z = corner
	 * 5's z + i * dz.
	 */
	void build_face_two() {
		// Now generate the Bezier curve for face 2
		face_two_curve.setKnots(face_two_ctrl_pts);
		face_two_curve.genCurves();

		Utilities.arrayCopy(face_two_curve.getPts(0), 0, face_two_vertex[0], 0, num_face_two_vertex_x);

		double dz = 0.0;
		// Spreads the 12 rows over zMax + cover margin: zMax 20 and margin 2 give dz = 22 / 11 =
		// 2, putting the last row 22 above corner 5.
		dz = (config.get_zMax() + config.getCoverMargin()) / (num_face_two_vertex_z - 1);
		for (int i = 0; i < num_face_two_vertex_z; i++) {
			for (int j = 0; j < num_face_two_vertex_x; j++) {
				double z = cube_vertex[5].z + i * dz;
				// At i = 0, row 0 is rewritten with its own x and y before any later row copies
				// them, so the samples survive.
				face_two_vertex[i][j].set(face_two_vertex[0][j].x, face_two_vertex[0][j].y, z);
			}
		}

		Vector3d nu = new Vector3d(0.0, 0.0, 0.0);
		Vector3d n = new Vector3d(0.0, 0.0, 0.0);
		Vector3d vecA = new Vector3d(0.0, 0.0, 0.0);
		Vector3d vecB = new Vector3d(0.0, 0.0, 0.0);

		// Normals use row 0 only. vecB starts at the row+1 neighbour and is crossed in turn with
		// the neighbours in directions 0 to 3, and the products are summed. An out-of-range
		// neighbour returns the point itself, giving a zero vector. On row 0 the row-1 direction
		// is always out of range, so interior columns get two nonzero terms and end columns one.
		for (int i = 0; i < num_face_two_vertex_x; i++) {
			vecB.sub(getNeighbour(0, i, 3, face_two_vertex, num_face_two_vertex_x, num_face_two_vertex_z),
					face_two_vertex[0][i]);
			for (int j = 0; j < 4; j++) {
				vecA.sub(getNeighbour(0, i, j, face_two_vertex, num_face_two_vertex_x, num_face_two_vertex_z),
						face_two_vertex[0][i]);
				nu.cross(vecB, vecA);
				n.add(nu);
				vecB.set(vecA);
			}
			face_two_normals[i].normalize(n);
			// Clears the sum so the next column starts from zero.
			n.set(0.0, 0.0, 0.0);
			// Flips the summed cross product, which follows the row+1 to col+1 winding.
			face_two_normals[i].negate();
		}

	}
	
	// returns the neighbouring point in the given direction, or the point itself if out of range
	Point3d getNeighbour(int row, int col, int dir, Point3d[][] pt, int width_pts, int length_pts) {
		int _width_inc, _length_inc;
		_width_inc = 0;
		_length_inc = 0;
		// Direction 0 steps col+1, 1 steps row-1, 2 steps col-1 and 3 steps row+1; any other value
		// leaves both steps zero and returns the point itself.
		switch (dir) {
		case 0:
			_width_inc = 1;
			break;
		case 1:
			_length_inc = -1;
			break;
		case 2:
			_width_inc = -1;
			break;
		case 3:
			_length_inc = 1;
			break;
		}
		int tmp_col, tmp_row;
		tmp_col = col + _width_inc;
		tmp_row = row + _length_inc;
		// The bounds come from the width and length arguments, not the array; callers query only
		// row 0, so the row+1 step reads row 1.
		if (tmp_col < 0 || tmp_row < 0 || tmp_row >= length_pts || tmp_col >= width_pts)
			return pt[row][col];
		else
			return pt[tmp_row][tmp_col];
	}
	
	/**
	 * Arch from corner 0 to corner 3 at z=0, with its ends moved edge_len in opposite x
	 * directions. Point 1 lies w/3 beyond the moved end, but point 2 is offset w/3 from corner 3
	 * itself. Example: orientation 0, corner 0 at x=0, edge_len 1, thickness 3 gives x = -1 for
	 * point 0 and -2 for point 1.
	 */
	void construct_face_five() {
		double w, h, h1, h2;
		double offsetX, dy;

		h = config.getSpineface5_height();
		w = config.getBookThickness();

		// knots for face five curve
		if (orientation == 0) {
			face_five_ctrl_pts[0].set(cube_vertex[0].x - edge_len, cube_vertex[0].y, 0.0);
			face_five_ctrl_pts[3].set(cube_vertex[3].x + edge_len, cube_vertex[3].y, 0.0);
		} else {
			face_five_ctrl_pts[0].set(cube_vertex[0].x + edge_len, cube_vertex[0].y, 0.0);
			face_five_ctrl_pts[3].set(cube_vertex[3].x - edge_len, cube_vertex[3].y, 0.0);
		}

		h1 = h;
		h2 = h;

		offsetX = w / 3;
		dy = h1;
		if (orientation == 0) {
			face_five_ctrl_pts[1].set(cube_vertex[0].x - edge_len - offsetX, cube_vertex[0].y - dy, 0.0);
		} else {
			face_five_ctrl_pts[1].set(cube_vertex[0].x + edge_len + offsetX, cube_vertex[0].y - dy, 0.0);
		}

		offsetX = w / 3;
		dy = h2;
		if (orientation == 0) {
			face_five_ctrl_pts[2].set((cube_vertex[3].x + offsetX), (cube_vertex[3].y - dy), 0.0);
		} else {
			face_five_ctrl_pts[2].set((cube_vertex[3].x - offsetX), (cube_vertex[3].y - dy), 0.0);
		}

		build_face_five();
	}
	
	/**
	 * Same as construct_face_five with the face five height scaled by |theta| / 90 between 10% and
	 * 100%, as in the face two overload.
	 */
	void construct_face_five(double theta) {
		double w, h;
		double offsetX, dy;

		double min_h, max_h, alpha;

		w = config.getBookThickness();
		min_h = 0.0;
		max_h = config.getSpineface5_height();
		min_h = max_h * 0.1;
		alpha = 0.0;

		if (theta <= 0) {
			alpha = Math.abs(theta) / 90.0;
			if (Ttp.commentslevel >= 3) {
				System.out.println("alpha> " + alpha);
			}
			h = (1.0 - alpha) * min_h + alpha * max_h;
		} else {
			alpha = theta / 90.0;
			if (Ttp.commentslevel >= 3) {
				System.out.println("alpha> " + alpha);
			}
			h = (1.0 - alpha) * min_h + alpha * max_h;
		}

		// knots for face five curve
		if (orientation == 0) {
			face_five_ctrl_pts[0].set(cube_vertex[0].x - edge_len, cube_vertex[0].y, 0.0);
			face_five_ctrl_pts[3].set(cube_vertex[3].x + edge_len, cube_vertex[3].y, 0.0);
			offsetX = w / 3;
			dy = h;
			face_five_ctrl_pts[1].set(cube_vertex[0].x - edge_len - offsetX, cube_vertex[0].y - dy, 0.0);
			face_five_ctrl_pts[2].set(cube_vertex[3].x + offsetX, cube_vertex[3].y - dy, 0.0);
		} else {
			face_five_ctrl_pts[0].set(cube_vertex[0].x + edge_len, cube_vertex[0].y, 0.0);
			face_five_ctrl_pts[3].set(cube_vertex[3].x - edge_len, cube_vertex[3].y, 0.0);
			offsetX = w / 3;
			dy = h;
			face_five_ctrl_pts[1].set(cube_vertex[0].x + edge_len + offsetX, cube_vertex[0].y - dy, 0.0);
			face_five_ctrl_pts[2].set(cube_vertex[3].x - offsetX, cube_vertex[3].y - dy, 0.0);
		}

		build_face_five();

		// The inner outline copies face five's first row, so it has to be rebuilt after every face
		// five change.
		construct_inner_side();

	}
	
	void build_face_five() {
		// Now generate the Bezier curve for face 5
		face_five_curve.setKnots(face_five_ctrl_pts);
		face_five_curve.genCurves();

		Utilities.arrayCopy(face_five_curve.getPts(0), 0, face_five_vertex[0], 0, num_face_five_vertex_x);

		double dz = 0.0;
		dz = (config.get_zMax() + config.getCoverMargin()) / (num_face_five_vertex_z - 1);

		// only the first and last rows of the face are kept
		int k = face_five_num_row_showing / 2;
		for (int i = 0; i < k; i++) {
			for (int j = 0; j < num_face_five_vertex_x; j++) {
				// Row 0 keeps its own x and y at i = 0, before rows 1 to 3 copy them.
				face_five_vertex[i][j].set(face_five_vertex[0][j].x, face_five_vertex[0][j].y,
						cube_vertex[1].z + i * dz);
			}
		}
		for (int i = k, l = num_face_five_vertex_z - k; i < face_five_num_row_showing; i++, l++) {
			for (int j = 0; j < num_face_five_vertex_x; j++) {
				face_five_vertex[i][j].set(face_five_vertex[0][j].x, face_five_vertex[0][j].y,
						cube_vertex[1].z + l * dz);
			}
		}

		Vector3d nu = new Vector3d(0.0, 0.0, 0.0);
		Vector3d n = new Vector3d(0.0, 0.0, 0.0);
		Vector3d vecA = new Vector3d(0.0, 0.0, 0.0);
		Vector3d vecB = new Vector3d(0.0, 0.0, 0.0);

		// Same neighbour scheme as face two; the row+1 neighbour is row 1, one dz above.
		for (int j = 0; j < num_face_five_vertex_x; j++) {
			vecB.sub(getNeighbour(0, j, 3, face_five_vertex, num_face_five_vertex_x,
					num_face_five_vertex_z), face_five_vertex[0][j]);
			for (int i = 0; i < 4; i++) {
				vecA.sub(getNeighbour(0, j, i, face_five_vertex, num_face_five_vertex_x, num_face_five_vertex_z),
						face_five_vertex[0][j]);
				nu.cross(vecB, vecA);
				n.add(nu);
				vecB.set(vecA);
			}
			face_five_normals[j].normalize(n);
			n.set(0.0, 0.0, 0.0);
			face_five_normals[j].negate();
		}

	}
	
	public void setTextureName(int textureName) {
		this.textureName = textureName;
	}

	/**
	 * Debug view of the corners as 5-pixel magenta points; the attribute push and pop keep point
	 * size and colour from carrying into later drawing.
	 */
	void displayCubeVertex(GLCanvas glc) {
		GLFunc gl = glc.gl;
		gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
		gl.glPointSize(5.0f);
		gl.glColor3f(1.0f, 0.0f, 1.0f);
		gl.glBegin(GL_POINTS);
		for (int i = 0; i < cube_vertex.length; i++)
			gl.glVertex3dv(cube_vertex[i].get3dv());
		gl.glEnd();
		gl.glPopAttrib();
	}
	
	/**
	 * Debug view of face two's control points in cyan; they lie at z=0, not at the extruded rows'
	 * depth.
	 */
	void displayFace2ctrl_pts(GLCanvas glc) {
		GLFunc gl = glc.gl;
		gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
		gl.glPointSize(5.0f);
		gl.glColor3f(0.0f, 1.0f, 1.0f);
		gl.glBegin(GL_POINTS);
		for (int i = 0; i < face_two_ctrl_pts.length; i++)
			gl.glVertex3dv(face_two_ctrl_pts[i].get3dv());
		gl.glEnd();
		gl.glPopAttrib();
	}
	
	/**
	 * Draws the quad over corners 7, 3, 2, 6 with face one's normal, filled or outlined.
	 */
	void displayFaceOne(GLCanvas glc, int side, byte style, Color3f col) {
		if (Ttp.commentslevel >= 2) {
			System.out.println("Spine.java: displayFaceOne()");
		}

		GLFunc gl = glc.gl;

		boolean fill = false;
		// Any style other than LINE or FILL leaves fill false, so the face is outlined.
		switch (style) {
		case LINE:
			if (Ttp.commentslevel >= 3) {
				System.out.println("line");
			}
			fill = false;
			break;
		case FILL:
			if (Ttp.commentslevel >= 3) {
				System.out.println("fill");
			}
			fill = true;
			break;
		}

		gl.glPushAttrib(GL_ALL_ATTRIB_BITS);

		if (fill)
			gl.glPolygonMode(GL_FRONT_AND_BACK, GL_FILL);
		else
			gl.glPolygonMode(GL_FRONT_AND_BACK, GL_LINE);

		gl.glColor3f(col.x, col.y, col.z);

		// Back faces are culled, and orientation 1 switches the front face to clockwise winding
		// for the mirrored geometry; glPopAttrib restores both settings.
		gl.glEnable(GL_CULL_FACE);
		gl.glCullFace(GL_BACK);
		if (orientation == 1) {
			gl.glFrontFace(GL_CW);
		}
		gl.glBegin(GL_QUADS);

		gl.glNormal3dv(face_one_normal.get3dv());

		gl.glVertex3dv(cube_vertex[7].get3dv());
		gl.glVertex3dv(cube_vertex[3].get3dv());
		gl.glVertex3dv(cube_vertex[2].get3dv());
		gl.glVertex3dv(cube_vertex[6].get3dv());
		gl.glEnd();

		gl.glPopAttrib();

	}
	
	/**
	 * Same steps as displayFaceOne, for the quad over corners 0, 4, 5, 1 with face three's normal.
	 */
	void displayFaceThree(GLCanvas glc, int side, byte style, Color3f col) {
		if (Ttp.commentslevel >= 2) {
			System.out.println("Spine.java: displayFaceThree()");
		}

		GLFunc gl = glc.gl;

		boolean fill = false;
		switch (style) {
		case LINE:
			if (Ttp.commentslevel >= 3) {
				System.out.println("line");
			}
			fill = false;
			break;
		case FILL:
			if (Ttp.commentslevel >= 3) {
				System.out.println("fill");
			}
			fill = true;
			break;
		}

		gl.glPushAttrib(GL_ALL_ATTRIB_BITS);

		if (fill)
			gl.glPolygonMode(GL_FRONT_AND_BACK, GL_FILL);
		else
			gl.glPolygonMode(GL_FRONT_AND_BACK, GL_LINE);

		gl.glColor3f(col.x, col.y, col.z);

		gl.glEnable(GL_CULL_FACE);
		gl.glCullFace(GL_BACK);
		if (orientation == 1) {
			gl.glFrontFace(GL_CW);
		}
		gl.glBegin(GL_QUADS);

		gl.glNormal3dv(face_three_normal.get3dv());

		gl.glVertex3dv(cube_vertex[0].get3dv());
		gl.glVertex3dv(cube_vertex[4].get3dv());
		gl.glVertex3dv(cube_vertex[5].get3dv());
		gl.glVertex3dv(cube_vertex[1].get3dv());
		gl.glEnd();

		gl.glPopAttrib();

	}
	
	void displayFaceTwo(GLCanvas glc, int side, byte style, Color3f col) {
		if (Ttp.commentslevel >= 2) {
			System.out.println("Spine.java: displayFaceTwo()");
		}

		GLFunc gl = glc.gl;
		boolean fill, texture;
		fill = false;
		texture = false;
		double s, t, delta_s, delta_t;
		// s and t turn indices into texture coordinates from 0 to 1: column j maps to j/9 and row
		// k to k/11, so column 3 on row 5 gets (0.333, 0.455).
		s = (double) (num_face_two_vertex_x - 1);
		t = (double) (num_face_two_vertex_z - 1);
		delta_s = 1.0;
		delta_t = 1.0;
		// Only TEXTURE turns texturing on; an unrecognised style draws an untextured outline.
		switch (style) {
		case LINE:
			if (Ttp.commentslevel >= 3) {
				System.out.println("line");
			}
			fill = false;
			texture = false;
			break;
		case FILL:
			if (Ttp.commentslevel >= 3) {
				System.out.println("fill");
			}
			fill = true;
			texture = false;
			break;
		case TEXTURE:
			if (Ttp.commentslevel >= 3) {
				System.out.println("texture");
			}
			fill = true;
			texture = true;
			break;
		}

		gl.glPushAttrib(GL_ALL_ATTRIB_BITS);

		if (fill)
			gl.glPolygonMode(GL_FRONT_AND_BACK, GL_FILL);
		else
			gl.glPolygonMode(GL_FRONT_AND_BACK, GL_LINE);

		if (texture) {
			gl.glEnable(GL_TEXTURE_2D);
			gl.glBindTexture(GL_TEXTURE_2D, textureName);
		} else {
			gl.glDisable(GL_TEXTURE_2D);

		}

		// Each strip emits row k+1 before row k for every column, so consecutive column pairs form
		// quads between the two rows; both vertices share the column's normal.
		for (int k = 0; k < num_face_two_vertex_z - 1; k++) {
			gl.glBegin(GL_QUAD_STRIP);

			for (int j = 0; j < num_face_two_vertex_x; j++) {
				gl.glTexCoord2d((delta_s * j / s), delta_t * (k + 1) / t);
				gl.glNormal3dv(face_two_normals[j].get3dv());
				gl.glVertex3dv(face_two_vertex[k + 1][j].get3dv());

				gl.glTexCoord2d((delta_s * j / s), delta_t * k / t);
				gl.glNormal3dv(face_two_normals[j].get3dv());
				gl.glVertex3dv(face_two_vertex[k][j].get3dv());

			}
			gl.glEnd();

		}
		gl.glPopAttrib();

	}
	
	/**
	 * Draws the stored end bands only, rows 0 to 1 and rows 2 to 3; no strip joins rows 1 and 2.
	 */
	void displayFaceFive(GLCanvas glc, int side, byte style, Color3f col) {
		if (Ttp.commentslevel >= 2) {
			System.out.println("Spine.java: displayFaceFive()");
		}

		GLFunc gl = glc.gl;
		// With 4 stored rows, k = 2: the first loop draws strip 0 and the second loop draws strip
		// 2.
		int k = face_five_num_row_showing / 2;

		boolean fill = false;
		switch (style) {
		case LINE:
			if (Ttp.commentslevel >= 3) {
				System.out.println("line");
			}
			fill = false;
			break;
		case FILL:
			if (Ttp.commentslevel >= 3) {
				System.out.println("fill");
			}
			fill = true;
			break;
		}

		gl.glPushAttrib(GL_ALL_ATTRIB_BITS);

		if (fill)
			gl.glPolygonMode(GL_FRONT_AND_BACK, GL_FILL);
		else
			gl.glPolygonMode(GL_FRONT_AND_BACK, GL_LINE);

		for (int i = 0; i < k - 1; i++) {
			gl.glBegin(GL_QUAD_STRIP);
			for (int j = 0; j < num_face_five_vertex_x; j++) {

				gl.glNormal3dv(face_five_normals[j].get3dv());
				gl.glVertex3dv(face_five_vertex[i + 1][j].get3dv());
				gl.glVertex3dv(face_five_vertex[i][j].get3dv());
			}
			gl.glEnd();
		}
		for (int i = k; i < face_five_num_row_showing - 1; i++) {
			gl.glBegin(GL_QUAD_STRIP);
			for (int j = 0; j < num_face_five_vertex_x; j++) {
				gl.glNormal3dv(face_five_normals[j].get3dv());
				gl.glVertex3dv(face_five_vertex[i + 1][j].get3dv());
				gl.glVertex3dv(face_five_vertex[i][j].get3dv());
			}
			gl.glEnd();
		}
		gl.glPopAttrib();

	}
	
	/**
	 * End cap built from z=0 outlines and moved to z = -cover margin; the matrix push and pop keep
	 * that translation local.
	 */
	void displayFaceFour(GLCanvas glc, int side, byte style, Color3f col) {
		if (Ttp.commentslevel >= 2) {
			System.out.println("Spine.java: displayFaceFour()");
		}

		GLFunc gl = glc.gl;
		gl.glPushMatrix();
		gl.glTranslated(0.0, 0.0, -config.getCoverMargin());

		boolean fill = false;
		switch (style) {
		case LINE:
			if (Ttp.commentslevel >= 3) {
				System.out.println("line");
			}
			fill = false;
			break;
		case FILL:
			if (Ttp.commentslevel >= 3) {
				System.out.println("fill");
			}
			fill = true;
			break;
		}

		gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
		gl.glColor3f(col.x, col.y, col.z);

		if (orientation == 1) {
			gl.glFrontFace(GL_CW);
		}

		gl.glEnable(GL_CULL_FACE);
		gl.glCullFace(GL_BACK);

		if (fill) // draw a polygon
		{
			gl.glEnable(GL_CULL_FACE);
			gl.glCullFace(GL_BACK);

			// Alternates inner outline point i with face two sample i, which fills the band
			// between the two curves; both hold num_face_two_vertex_x points.
			gl.glBegin(GL_TRIANGLE_STRIP);
			gl.glNormal3dv(face_four_normal.get3dv());

			for (int i = 0; i < num_face_two_vertex_x; i++) {
				gl.glVertex3d(this.inner_side_vertex[i].x, this.inner_side_vertex[i].y, 0.0);
				gl.glVertex3d(face_two_vertex[0][i].x, face_two_vertex[0][i].y, 0.0);
			}
			gl.glEnd();
		} else {
			// In outline mode only the two curves are drawn, with no edges joining their ends.
			gl.glBegin(GL_LINE_STRIP);
			for (int i = 0; i < num_face_two_vertex_x; i++) {
				gl.glVertex3d(this.inner_side_vertex[i].x, this.inner_side_vertex[i].y, 0.0);
			}
			gl.glEnd();

			gl.glBegin(GL_LINE_STRIP);
			for (int i = 0; i < num_face_two_vertex_x; i++) {
				gl.glVertex3d(face_two_vertex[0][i].x, face_two_vertex[0][i].y, 0.0);
			}
			gl.glEnd();
		}
		gl.glPopAttrib();

		gl.glPopMatrix();
	}
	
	/**
	 * Opposite cap, drawn at z = zMax with a +z normal. It switches to clockwise winding for
	 * orientation 0, the reverse of face four, because it faces the other way over the same vertex
	 * order.
	 */
	void displayFaceSix(GLCanvas glc, int side, byte style, Color3f col) {
		if (Ttp.commentslevel >= 2) {
			System.out.println("Spine.java: displayFaceSix()");
		}

		GLFunc gl = glc.gl;
		gl.glPushMatrix();
		gl.glTranslated(0.0, 0.0, config.get_zMax());

		boolean fill = false;
		switch (style) {
		case LINE:
			if (Ttp.commentslevel >= 3) {
				System.out.println("line");
			}
			fill = false;
			break;
		case FILL:
			if (Ttp.commentslevel >= 3) {
				System.out.println("fill");
			}
			fill = true;
			break;
		}

		gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
		gl.glColor3f(col.x, col.y, col.z);

		if (orientation == 0) {
			gl.glFrontFace(GL_CW);
		}

		gl.glEnable(GL_CULL_FACE);
		gl.glCullFace(GL_BACK);

		if (fill) // draw a polygon
		{
			gl.glBegin(GL_TRIANGLE_STRIP);
			gl.glNormal3dv(face_six_normal.get3dv());

			for (int i = 0; i < num_face_two_vertex_x; i++) {
				gl.glVertex3d(this.inner_side_vertex[i].x, this.inner_side_vertex[i].y, 0.0);
				gl.glVertex3d(face_two_vertex[0][i].x, face_two_vertex[0][i].y, 0.0);
			}
			gl.glEnd();
		} else {
			gl.glBegin(GL_LINE_STRIP);
			for (int i = 0; i < num_face_two_vertex_x; i++) {
				gl.glVertex3d(this.inner_side_vertex[i].x, this.inner_side_vertex[i].y, 0.0);
			}
			gl.glEnd();

			gl.glBegin(GL_LINE_STRIP);
			for (int i = 0; i < num_face_two_vertex_x; i++) {
				gl.glVertex3d(face_two_vertex[0][i].x, face_two_vertex[0][i].y, 0.0);
			}
			gl.glEnd();
		}
		gl.glPopAttrib();

		gl.glPopMatrix();
	}
	
	void display_side(int side, byte style, Color3f col) {
		// side - left or right, style-colour, texture
	}
	
	/**
	 * Draws all six faces filled, each with a fixed colour. Each face method pushes and pops its
	 * own attributes, so GL state set for one face does not carry over to the next.
	 */
	public void display(int side, GLCanvas glc) {
		if (Ttp.commentslevel >= 2) {
			System.out.println("Spine.java: display()");
		}

		// display part one
		displayFaceOne(glc, side, FILL, new Color3f(0.0f, 1.0f, 1.0f));
		// display part 2

		displayFaceTwo(glc, side, FILL, new Color3f(1.0f, 0.0f, 1.0f));

		displayFaceThree(glc, side, FILL, new Color3f(1.0f, 0.0f, 0.0f));
		
		displayFaceFour(glc, side, FILL, new Color3f(0.0f, 0.0f, 1.0f));

		displayFaceFive(glc, side, FILL, new Color3f(0.3f, 0.2f, 0.3f));
		
		displayFaceSix(glc, side, FILL, new Color3f(0.0f, 0.0f, 1.0f));

		}

}
