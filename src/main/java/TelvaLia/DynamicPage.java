/*
 * Models one turning book page as an nz-by-nx grid of points and draws it with OpenGL. Callers set
 * the turning direction, the per-column jack vectors of two base curves, a lobb rotation angle,
 * and a pivot angle taken from the first segments of two curves. display() then runs
 * interpolation(), which builds each row from a rotated straight offset plus jack and lobb
 * vectors, keeps points from folding below the base curve, refits every row through
 * CurveManipulator and derives vertex normals. The refitted grid is drawn as a textured front
 * surface, a second surface set 0.02 back along the normals, and a black outline of its four
 * edges. All work arrays are allocated once in the constructor and overwritten in place on every
 * display() call.
 */
package TelvaLia;

import gl4java.GLEnum;
import gl4java.GLFunc;
import gl4java.awt.GLCanvas;

import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

//This class defines the page's mesh structure
//You can choose to display the mesh as solid surface or lines 
//or to display the texture on the surface

public class DynamicPage implements GLEnum, CONSTANTS
{
	/**
	 * Source of the grid size, element length, angle step, maximum angle, image format and page
	 * colours, and of the lobb vectors loaded per row during interpolation().
	 */
	private Configuration config;

  //Open GL name of the up page
  int page_num_up;

	//Open GL name of the down page
	int page_num_down;

  /**
   * Texture names bound on texture unit 1 in TEXTURE mode, for the upper and lower surfaces; unit
   * 0 carries texNameUp or texNameDown.
   */
  int pageMaterialUp;
  int pageMaterialDown;
  
	//TGA or JPEG or PNG up
	int texNameUp;

	//TGA or JPEG or PNG down
	int	texNameDown;

	/**
	 * Compared against ANTI_CLOCKWISE and CLOCKWISE by every computing and drawing method. It must
	 * be set before setJackVectors, because setInitialPos reads it.
	 */
	byte turningdirection;


	//length of each element
	double elementlength = 0.0;
	//the resulting number of columns along x direction
	int nx = 0;
	//the resulting number of rows along z direction
	int nz = 0;

	//the start position of page up// the bottom along the left edge.
	private Point3d start = null;

	//the y offset moving page up
	private double y_offset1 = 0.05;

  //the y offset of second surface
  private double y_offset2 = -0.02;

	/**
	 * Per-column jack vectors copied in by setJackVectors. For anti-clockwise turns the right one
	 * defines the base curve and the left one takes over after the pivot; clockwise turns swap
	 * these roles.
	 */
	private Vector3d[] jvLeftCurveUP = null;
	private Vector3d[] jvRightCurveUP = null;

	//the resulting matrix
	private Point3d[][] resultPos = null;
	//the final resulting matrix
  private Point3d[][] finalresultPos = null;
  //the final resulting matrix of second surface
  private Point3d[][] finalresultPos2 = null;

	/**
	 * Copies of the first row, last row, first column and last column of finalresultPos, taken in
	 * interpolation() and drawn by drawBorder().
	 */
	private Point3d[] upborder = null;
	private Point3d[] downborder = null;
	private Point3d[] leftborder = null;
	private Point3d[] rightborder = null;

	//the normals of resulting positions
	private Vector3d[][] normals = null;

	//tempPos stores the temporary positions of the bottom of page up
	private Point3d[] tempPos = null;

	/**
	 * In degrees. Every approximate angle is snapped toward zero to a multiple of this value, so
	 * it must be at least 1; otherwise the integer division used for snapping throws
	 * ArithmeticException.
	 */
	private double angleStep = 0.0;
		
	//the approximate lobb rotation angle and JackUP rotation angle	
	private double approx_lobb_rot_angle, approx_jack_rot_angle;
	//the approximate pivot angle
 	private double approx_pivot_angle;
	
	/**
	 * Per-column scratch vectors refilled on each interpolation(). lobbVector holds only the
	 * current row's vectors, mirrored in x for clockwise turns.
	 */
	Vector3d[] jackVector; 
	Vector3d[] lobbVector;

	/**
	 * Base-curve point and signed angle per column, filled by setInitialPos for columns 1..nx-1
	 * and read by collision_detection. Column 0 stays at zero.
	 */
	Point3d[] initial_pos;
	double[] initial_angle;
	
  /**
   * Reference axes for Vector2d.angle. That angle is unsigned, so the callers restore the sign
   * from y.
   */
  Vector2d xaxis = new Vector2d (1.0, 0.0);
	Vector2d minus_xaxis = new Vector2d(-1.0, 0.0);
	
	/**
	 * One length per segment between neighbouring columns of a raw row, refilled by refitting()
	 * for each row.
	 */
	double[] length=null;
	Point3d[] newPts=null;

  byte selected_side;

//------------------------------------------------------------------------
//	public DynamicPage():constructor
//------------------------------------------------------------------------
	 public DynamicPage (Configuration config)
	{
		// Every array below is sized from the configuration once and never reassigned, so later
		// changes to nx or nz in the configuration do not reach this page.
		this.config = config;

		nx = config.get_nx();
		nz = config.get_nz();
    elementlength = config.get_elementLength();
    angleStep = config.get_angleStep();

    // Rows run along z (nz of them) and columns along x (nx). Every point is preallocated, so
    // later code updates them in place with set().
    resultPos = new Point3d[nz][nx];
    finalresultPos = new Point3d[nz][nx];
    finalresultPos2 = new Point3d[nz][nx];
    upborder = new Point3d[nx];
    downborder = new Point3d[nx];
    leftborder = new Point3d[nz];
    rightborder = new Point3d[nz];
    normals = new Vector3d[nz][nx];

		for(int i=0; i<nz; i++)
		{
			for(int j=0; j<nx; j++)
			{
        resultPos[i][j] = new Point3d (0.0, 0.0, 0.0);
        finalresultPos[i][j] = new Point3d (0.0, 0.0, 0.0);
        finalresultPos2[i][j] = new Point3d (0.0, 0.0, 0.0);
        normals[i][j] = new Vector3d(0.0, 0.0, 0.0);
			}
		}
		
		for(int i=0; i<nx; i++)
		{
			upborder[i] = new Point3d(0.0, 0.0, 0.0);
      downborder[i] = new Point3d(0.0, 0.0, 0.0);
		}
		for(int i=0; i<nz; i++)
		{
			leftborder[i] = new Point3d(0.0, 0.0, 0.0);
      rightborder[i] = new Point3d(0.0, 0.0, 0.0);
		}

		jackVector = new Vector3d[nx];
		lobbVector = new Vector3d[nx];
		initial_pos = new Point3d[nx];
		initial_angle = new double[nx];
		tempPos = new Point3d[nx];
		jvLeftCurveUP = new Vector3d[nx];
    jvRightCurveUP = new Vector3d[nx];
		
		// nx must be at least 1, since nx of 0 makes this size negative and throws
		// NegativeArraySizeException.
		length = new double[nx-1];
		newPts = new Point3d[nx];

		for(int i=0; i<nx; i++)
		{
      jvLeftCurveUP[i] = new Vector3d (0.0, 0.0, 0.0);
      jvRightCurveUP[i] = new Vector3d (0.0, 0.0, 0.0);
			jackVector[i] = new Vector3d(0.0, 0.0, 0.0);
			lobbVector[i] = new Vector3d(0.0, 0.0, 0.0);
			tempPos[i] = new Point3d(0.0, 0.0, 0.0);
			initial_pos[i] = new Point3d(0.0, 0.0, 0.0);
			newPts[i] = new Point3d(0.0, 0.0, 0.0);
		}
	}

//------------------------------------------------------------------------
//	public void setPageMaterialUP(int), setPageMaterialDOWN(int)
//  this is the material of page
//------------------------------------------------------------------------
	public void setPageMaterialUP(int PageMaterialUP)
  {
    pageMaterialUp = PageMaterialUP;
  }
  public void setPageMaterialDOWN(int PageMaterialDOWN)
  {
    pageMaterialDown = PageMaterialDOWN;
  }
//------------------------------------------------------------------------
//	public void setPageContent(int, int, int, int)
//  this sets the content of both sides of the page
//------------------------------------------------------------------------
	public void setPageContent(int page_numUP, int page_numDOWN, int TEX_NAME_UP, int TEX_NAME_DOWN)
  {
    // The up page number also becomes the selection name loaded by displayFirstSurface; the down
    // page number is loaded by displaySecondSurface.
    setPageUPContent(page_numUP, TEX_NAME_UP);
    setPageDOWNContent(page_numDOWN, TEX_NAME_DOWN);
  }
  //------------------------------------------------------------------------
  //	public void setPageUPContent(int, int)
  //  this is the page's content in OPENGL display list
  //------------------------------------------------------------------------
	public void setPageUPContent(int page_numUP, int TEX_NAME_UP)  
  {
    page_num_up = page_numUP;
    texNameUp = TEX_NAME_UP;
  }
  //------------------------------------------------------------------------
  //	public void setPageDOWNContent(int, int)
  //  this is the page's content in OPENGL display list
  //------------------------------------------------------------------------
  public void setPageDOWNContent(int page_numDOWN, int TEX_NAME_DOWN)  
  {
    page_num_down = page_numDOWN;
    texNameDown = TEX_NAME_DOWN;
  }
  public int getPage_numUP()
  {
    return (page_num_up);
  }
  public int getPage_numDOWN()
  {
    return (page_num_down);
  }
//------------------------------------------------------------------------
//	public void setStartPosition(Point3d)
//  this is the beginning position of page
//------------------------------------------------------------------------
	public void setStartPosition(Point3d startPosition)
  {
	// display() translates the whole page to this point, lifted by y_offset1, so a start of
	// (0,0,0) becomes (0,0.05,0). It must be set before display(), which reads start.x.
	start = new Point3d(startPosition);
	start.y += y_offset1;
  }
//------------------------------------------------------------------------
//	public void setJackVectors(Vector3d[], Vector3d[])
//  this sets the jack vectors of the page
//------------------------------------------------------------------------
  public void setJackVectors(Vector3d[] initJackVectorUP, Vector3d[] initJackVectorDOWN)
  {
    // nx vectors are taken from each array, so both inputs need at least nx entries. setInitialPos
    // then rebuilds the base curve from them, so the turning direction must already be set.
    Utilities.arrayCopy(initJackVectorUP, 0, jvLeftCurveUP, 0, nx);
    Utilities.arrayCopy(initJackVectorDOWN, 0, jvRightCurveUP, 0, nx);
    setInitialPos();
  }
//------------------------------------------------------------------------
//	void setInitialPos()
//  this sets the initial vectors of the page
//------------------------------------------------------------------------
	void setInitialPos()
  {
		// For each column i from 1, the base point is the straight offset i*elementlength along
		// the turning axis, moved by that column's jack vector. Its signed angle from the axis is
		// the threshold used by collision_detection. Example, anti-clockwise with elementlength 1,
		// i=2 and jack vector (0,-1): v=(2,-1), angle atan(1/2)≈0.464 rad, negated to -0.464
		// because y<0.
		Vector2d v = new Vector2d(0.0, 0.0);
		for(int i=1; i<nx; i++)
		{
			double len = (double)i*elementlength;
			if(turningdirection==ANTI_CLOCKWISE)
			{
				if(Ttp.commentslevel>=3)
					System.out.println("anti-clockwised");
				v.set(len+jvRightCurveUP[i].x, jvRightCurveUP[i].y);
				initial_angle[i] = v.angle(xaxis);
				if(jvRightCurveUP[i].y<0.0)
						initial_angle[i] = -initial_angle[i];
				initial_pos[i].set(len+jvRightCurveUP[i].x, jvRightCurveUP[i].y, 0.0);
			}
			else
			{
				if(Ttp.commentslevel>=3)
					System.out.println("clockwised");
				// Clockwise columns run along -x, so angles are measured from minus_xaxis.
				// Normalizing v does not change its angle.
				double a=-len;
				v.set(a+jvLeftCurveUP[i].x, jvLeftCurveUP[i].y);
				v.normalize();
				initial_angle[i] = v.angle(minus_xaxis);
				if(jvLeftCurveUP[i].y<0.0)
						initial_angle[i] = -initial_angle[i];
				initial_pos[i].set(a+jvLeftCurveUP[i].x, jvLeftCurveUP[i].y, 0.0);
			}
			if(Ttp.commentslevel>=3)
				System.out.println("base curve angle: "+ Utilities.rad2degree(initial_angle[i]));
		}
	}
//------------------------------------------------------------------------
//	public void setTurningDirection(byte)
//  *turningdirection:0-clockwised 1-anti-clockwised
//------------------------------------------------------------------------
	public void setTurningDirection(byte direction)
  {
		turningdirection = direction;
  }
//------------------------------------------------------------------------
//	public void set_approx_rot_angle(double)
//  this function will calculate the approximate lobb rotation angle
//	and jackUP rotation angle
//------------------------------------------------------------------------
	public void set_approx_rot_angle(double real_lobb_rot_angle)
  {
    if (Ttp.commentslevel>=3)
      System.out.println("lobb_rot_angle: " + real_lobb_rot_angle);
    // The lobb angle is clamped to ±maxAngle, and the jack angle follows it but never past ±180. A
    // clockwise input is expected to be negative: the lobb angle is stored as its magnitude while
    // the jack angle keeps its sign. Example, anti-clockwise with maxAngle 200 and input 190: lobb
    // 190, jack 180.
    double real_jack_rot_angle, maxAngle;
    maxAngle = config.getMaxAngle();
    if (Ttp.commentslevel>=3)
      System.out.println("set_approx_rot_angle: maxAngle> "+maxAngle);
    if (turningdirection == ANTI_CLOCKWISE)
    {
      if (Ttp.commentslevel>=3)
        System.out.println("anticlockwise");
      if (real_lobb_rot_angle > maxAngle) real_lobb_rot_angle = maxAngle;
      if (real_lobb_rot_angle > 180.0) 
        real_jack_rot_angle = 180.0;
      else
        real_jack_rot_angle = real_lobb_rot_angle;
    }
    else //clockwise
    {
      if (Ttp.commentslevel>=3)
        System.out.println("clockwise");
      if (real_lobb_rot_angle < -maxAngle) real_lobb_rot_angle = -maxAngle;
      if (real_lobb_rot_angle < -180.0) 
        real_jack_rot_angle = -180.0;
      else
        real_jack_rot_angle = real_lobb_rot_angle;
      real_lobb_rot_angle = Utilities.abs(real_lobb_rot_angle);
    }
    // The casts bind before the division, so this is integer division truncating toward zero, then
    // scaled back up. Example with step 5: 47.8 gives 47/5=9, so 45.0; -47.8 gives -45.0.
    approx_jack_rot_angle = (int) real_jack_rot_angle/(int)angleStep*angleStep;	
    approx_lobb_rot_angle = (int) real_lobb_rot_angle/(int)angleStep*angleStep;	
    if (Ttp.commentslevel>=3)
    {
      System.out.println("approximate jack angle> "+approx_jack_rot_angle);
      System.out.println("approximate lob angle> "+approx_lobb_rot_angle);
    }
  }
//------------------------------------------------------------------------
//	public void setpivotAngle(Point3d[], Point3d[])
 //*this set the pivot angle
//------------------------------------------------------------------------
	public void setpivotAngle(Point3d[] PointsUP, Point3d[] PointsDOWN)
  {
    Vector3d  curve_direction_up;
    Vector3d  curve_direction_down;
    Vector3d  turningdirection_vector;
    double    pivot_angle;
    // Both point arrays need at least two entries, and only their first segment is used. Clockwise
    // turns swap the curves and measure from -x, so the angles compare like those of the
    // anti-clockwise case.
    if (turningdirection == ANTI_CLOCKWISE)
    {
      curve_direction_up = new Vector3d(PointsUP[1].minus(PointsUP[0]));
      curve_direction_down = new Vector3d(PointsDOWN[1].minus(PointsDOWN[0]));
      turningdirection_vector=new Vector3d(1.0, 0.0, 0.0);
    }
    else //clockwise
    {
      curve_direction_up = new Vector3d(PointsDOWN[1].minus(PointsDOWN[0]));
      curve_direction_down = new Vector3d(PointsUP[1].minus(PointsUP[0]));
      turningdirection_vector=new Vector3d(-1.0, 0.0, 0.0);
    }

    double pivot_angle_upsolid = curve_direction_up.angle(turningdirection_vector);
    double pivot_angle_downsolid = curve_direction_down.angle(turningdirection_vector);
    // Midpoint of the two angles, computed as down+(up-down)/2. Example: 60° and 100° give 80°,
    // which snaps to 80 with a step of 5.
    pivot_angle = pivot_angle_downsolid + (pivot_angle_upsolid - pivot_angle_downsolid)/2.0;
    pivot_angle = Utilities.rad2degree(pivot_angle);
    if(Ttp.commentslevel>=3)
      System.out.println("real pivot> "+pivot_angle);
    approx_pivot_angle = (int) pivot_angle/(int)angleStep*angleStep;
    if(Ttp.commentslevel>=3)
      System.out.println("approximate pivot> "+approx_pivot_angle);
  }
//------------------------------------------------------------------------
//	void genJackVector(double, Vector3d, Vector3d, Vector3d, Matrix4d)
//------------------------------------------------------------------------
	void genJackVector(double jack_rot_angle, Vector3d v1, Vector3d v2, Vector3d j_vector, Matrix4d rotMatrix)
  {
    // Scales the rotated jack vector by a factor that falls from 1 at angle 0 to 0 at the pivot
    // and rises back to 1 at 180. The base-curve vector v1 fades out and the other curve's vector
    // v2, mirrored in x and y, fades in. Example with pivot 90: angle 45 gives 0.5 of rotated v1,
    // and angle 135 gives 0.5 of mirrored rotated v2. A pivot of 0 with an angle of 0 gives 0/0,
    // so NaN, not an exception.
    double sf2 = 0.0;
    if (jack_rot_angle <= approx_pivot_angle)
    {
      sf2 = 1.0 - jack_rot_angle/approx_pivot_angle;
      rotMatrix.transform(v1, j_vector);
    }
    else
    {	
      sf2 = (jack_rot_angle-approx_pivot_angle)/(180.0 - approx_pivot_angle);
      rotMatrix.transform(v2, j_vector);
      j_vector.set(-j_vector.x, -j_vector.y, 0.0);	
    }
    j_vector.scale(sf2);
  }
//------------------------------------------------------------------------
//	void refitting()
//------------------------------------------------------------------------

	void refitting(int RowIndex)
  {
    // Measures the segment lengths of the raw row into the shared length array, then hands the raw
    // row, those lengths, nx and elementlength to CurveManipulator.refitting together with the
    // final row. Normals, borders and both surfaces read finalresultPos only.
    CurveManipulator.calculate_curve_length_1(resultPos[RowIndex], length);
    CurveManipulator.refitting(nx, elementlength, resultPos[RowIndex], finalresultPos[RowIndex], length);
  }
//------------------------------------------------------------------------
//	void collision_detection()
//------------------------------------------------------------------------
	void collision_detection(int order, Point3d point)
  {
    // Measures the point's signed angle from the turning axis the same way setInitialPos measured
    // the base point. If the angle is lower, x and y are reset to that column's base point and z
    // is kept, so no row folds below the base curve. Example: base angle -0.464 and point angle
    // -0.6, so the point moves to the base point.
    double angle_diff = 0.0;
    Vector2d v = new Vector2d(point.x, point.y);
    if (turningdirection == ANTI_CLOCKWISE)
      angle_diff = v.angle(xaxis);
    else
      angle_diff = v.angle(minus_xaxis);
    if (point.y < 0.0)
      angle_diff = -angle_diff;
    if (angle_diff < initial_angle[order])
      point.set(initial_pos[order].x, initial_pos[order].y, point.z);
  }

   //------------------------------------------------------------------------
//	void interpolation()
//------------------------------------------------------------------------
	void interpolation()
  {
    if (Ttp.commentslevel>=2)
      System.out.println("DynamicPage.java: interpolation()");
    //z position of each row
    double height = 0.0;
    Point3d disPt = new Point3d(0.0, 0.0, 0.0);
    // This rotation and Theta below both use the signed jack angle, so clockwise turns rotate the
    // other way. Rows 1..nz-1 reuse the tempPos computed for row 0 and differ only by height and
    // their own lobb vectors.
    Matrix4d rotMatrix = Matrix4d.rotAroundZ(Utilities.degree2rad(approx_jack_rot_angle));
    
    //this is the first row
    //first get the Lobb vectors of the first row
    config.PR.loadLobbsvector(config.getRegion(),
                              0,
                              approx_lobb_rot_angle,
                              lobbVector);

    // Column 0 is skipped, so resultPos[0][0] is never written here.
    for (int i=1; i<nx; i++)
    {
      double directionx=0.0;
      if (turningdirection==ANTI_CLOCKWISE)
      {
        genJackVector(approx_jack_rot_angle, jvRightCurveUP[i], jvLeftCurveUP[i], jackVector[i], rotMatrix);
        directionx = (double)i*elementlength;  
      }
      else
      {
        genJackVector(-approx_jack_rot_angle, jvLeftCurveUP[i], jvRightCurveUP[i], jackVector[i], rotMatrix); 
        directionx = -(double)i*elementlength;
        // loadLobbsvector refills lobbVector for each row, so this in-place mirror has to follow
        // each load; mirroring the same loaded vectors twice would undo it.
        lobbVector[i].x = -lobbVector[i].x;
      }
      double Theta = Utilities.degree2rad(approx_jack_rot_angle);
      // Example, anti-clockwise with elementlength 1, i=3 and jack angle 90: disx≈0 and disy=3, so
      // the straight column offset stands along +y before the jack and lobb vectors are added.
      double disx = directionx * Math.cos(Theta);
      double disy = directionx * Math.sin(Theta);
      if(Ttp.commentslevel>=3)
      {
        System.out.println("\twidth= "+directionx);
        System.out.println("\tapprox_jack_rot_angle= "+approx_jack_rot_angle);
        System.out.println("\tcos= "+Math.cos(Utilities.degree2rad(approx_jack_rot_angle)));
        System.out.println("\tsin= "+Math.sin(Utilities.degree2rad(approx_jack_rot_angle)));
        System.out.println("\tdisx= "+disx);
      }
         
      //first get the vector which is the mapping to global
      disPt.set(disx, disy, 0.0);
      // tempPos keeps the row-0 point before its lobb vector is added, because the later rows
      // build on it.
      tempPos[i].set(disPt.plus(jackVector[i]));
      resultPos[0][i].set(tempPos[i].plus(lobbVector[i]));
      // Collision is checked only until the jack angle passes the pivot. Clockwise jack angles are
      // negative, hence the mirrored test.
      if (turningdirection == ANTI_CLOCKWISE)
      {
        if (approx_jack_rot_angle <= approx_pivot_angle)
          collision_detection(i, resultPos[0][i]);
      }
      else
      {
        if (approx_jack_rot_angle >= -approx_pivot_angle)
          collision_detection(i, resultPos[0][i]);
      }

    }
    refitting(0);

    //this is other rows
    for (int i=1; i<nz; i++)
    {
      //first get the Lobb vectors of each row
      config.PR.loadLobbsvector(config.getRegion(), i, approx_lobb_rot_angle, lobbVector);

      // Each row sits elementlength further along z, and its column 0 is pinned at (0,0,height).
      // Example: row 2 with elementlength 0.5 gives height 1.0.
      height = i*elementlength;
      resultPos[i][0].set(0.0, 0.0, height);
      for (int j=1; j<nx; j++)
      {
        if (turningdirection==CLOCKWISE)
          lobbVector[j].x = -lobbVector[j].x;
        resultPos[i][j].set(tempPos[j].x+lobbVector[j].x,
                            tempPos[j].y+lobbVector[j].y,
                            height+lobbVector[j].z);

        if (turningdirection == ANTI_CLOCKWISE)
        {
          if (approx_jack_rot_angle <= approx_pivot_angle)
            collision_detection(j, resultPos[i][j]);
        }
        else
        {
          if (approx_jack_rot_angle >= -approx_pivot_angle)
            collision_detection(j, resultPos[i][j]);
        }
      }
      refitting(i);
    }

    //calculate the normals
    Vector3d v1= new Vector3d(0.0, 0.0, 0.0);
    // Each vertex normal is the normalized sum of cross products of consecutive edges to its
    // neighbours, taken in direction order 3,0,1,2 (next row, next column, previous row, previous
    // column). At the grid edge a missing neighbour returns the vertex itself, so its edges are
    // zero and add nothing.
    Vector3d v2= new Vector3d(0.0, 0.0, 0.0);
    Vector3d vsum= new Vector3d(0.0,0.0,0.0);
    Vector3d last_side = new Vector3d(0.0, 0.0, 0.0);
    for (int i=0; i<nz; i++)
    {
      for (int j=0; j<nx; j++)
      {
        if (i==0)
        {
          upborder[j].set(finalresultPos[i][j]);
        }
        if (i==(nz-1))
        {
          downborder[j].set(finalresultPos[i][j]);
        }
        if (j==0)
        {
          leftborder[i].set(finalresultPos[i][j]);
        }
        if (j==(nx-1))
        {
          rightborder[i].set(finalresultPos[i][j]);
        }
        last_side.sub(getNeighbour(i, j, 3), finalresultPos[i][j]);
        for (int k=0; k<4; k++)
        {
          v2.sub(getNeighbour(i, j, k), finalresultPos[i][j]);
          v1.cross(last_side, v2);
          vsum.add(v1);
          last_side.set(v2);
        }
        // normalize writes the unit vector into normals[i][j]. vsum must then be cleared, because
        // add() accumulates across vertices.
        normals[i][j].normalize(vsum);
        vsum.set(0.0, 0.0, 0.0);
        // Clockwise grids are mirrored in x, which reverses the winding of the cross products;
        // negating puts the normals on the same side of the surface as in the anti-clockwise case.
        if (turningdirection == CLOCKWISE)
          normals[i][j].negate();
        // The second surface is the first moved by y_offset2 (-0.02) along the unit normal, 0.02
        // behind it. Example: normal (0,1,0) and point (1,2,0) give (1,1.98,0).
        finalresultPos2[i][j].scaleAdd(y_offset2, normals[i][j], finalresultPos[i][j]);
      }
    }
	}

	//0:(y0, x+1), 1:(y-1, x0), 2:(y0, x-1), 3:(y+1, x0)
  Point3d getNeighbour(int row, int col, int dir)
  {
    // dir 0..3 map to column+1, row-1, column-1 and row+1. A neighbour outside the grid, or any
    // other dir, returns the vertex itself, which the normal pass relies on.
    int c=0, r=0;
    switch(dir)
		{
		  case 0:
	      c=1;
      break;
		  case 1:
      	r=-1;
			break;
   		case 2:
				c=-1;
   		break;
   		case 3:
	   		r=+1;
			break;
    }
    c+=col;
    r+=row;
    if(((c<0)||(r<0))||((r>=nz)||(c>=nx)))
      return finalresultPos[row][col];
		else
     	return finalresultPos[r][c];
  }

//------------------------------------------------------------------------
//void displaypts
//: draws row k of the unfitted positions as a line strip
//------------------------------------------------------------------------
	void displaypts( GLCanvas glc, int k )
  {
    // Draws resultPos before refitting. The attribute push and pop keep the cyan colour from
    // reaching later drawing.
    GLFunc gl=glc.gl;

    gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
   // Set draw color
    gl.glColor3f(0f, 0.7f, 0.7f);

    // Line strip
    gl.glBegin(GL_LINE_STRIP);
    for (int j=0; j<nx; j++)
    {
      gl.glVertex3dv(resultPos[k][j].get3dv());
    }
    gl.glEnd();

    gl.glPopAttrib();
	}
//------------------------------------------------------------------------
//void displayFirstSurface
//: display upper (solid) page
//------------------------------------------------------------------------
	void displayFirstSurface(GLCanvas glc, byte renderingMode, int openglrenderingmode, Color3f color)
  {
		if(Ttp.commentslevel>=2)
      System.out.println("DynamicPage.java: displayFirstSurface()");
		GLFunc gl=glc.gl;
		double textureDx, textureDy;
		// An unknown renderingMode leaves both flags false, so the surface is drawn as lines.
		int rowStart=0, rowEnd=nz, rowInc;
		boolean fillFlag=false, textureFlag=false;

		switch(renderingMode)
		{
			case LINE:
				if(Ttp.commentslevel>=3)
          System.out.println("line");
				fillFlag=false;
				textureFlag=false;
				break;
			case FILL:
				if(Ttp.commentslevel>=3)
          System.out.println("fill");
				fillFlag=true;
				textureFlag=false;
				break;
			case TEXTURE:
				if(Ttp.commentslevel>=3)
          System.out.println("texture");
				fillFlag=true;
				textureFlag=true;
				break;
      default:
        break;
		}

		// Blending, polygon mode, texture units and front-face winding set below are restored by
		// the glPopAttrib at the end.
		gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
		gl.glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL_BLEND);

		// Texture coordinates divide by nx-1 and nz-1, so column j maps to j/(nx-1). Example: nx
		// 11 puts column 5 at u 0.5.
		textureDx = nx-1.0;
		textureDy = nz-1.0;
		if(fillFlag)
			gl.glPolygonMode(GL_FRONT_AND_BACK, GL_FILL);
		else
			gl.glPolygonMode(GL_FRONT_AND_BACK, GL_LINE);

		if(textureFlag)
		{
			// Unit 0 carries the page content and unit 1 the material; unit 1 coordinates are sent
			// only in the PNG case.
			gl.glActiveTextureARB(GL_TEXTURE0_ARB);
			gl.glEnable(GL_TEXTURE_2D);
			gl.glBindTexture(GL_TEXTURE_2D, texNameUp);

			gl.glActiveTextureARB(GL_TEXTURE1_ARB);
			gl.glEnable(GL_TEXTURE_2D);
			gl.glBindTexture(GL_TEXTURE_2D, pageMaterialUp);	
		}
		else
		{
			gl.glDisable(GL_TEXTURE_2D);
		}

		// Anti-clockwise pages treat clockwise winding as front-facing. The final glPopAttrib
		// restores the previous winding.
		if(turningdirection==ANTI_CLOCKWISE)
			gl.glFrontFace(GL_CW);

    // In selection mode the page number replaces the top name, and each strip then pushes its row
    // index, so a hit names both page and row.
    if(openglrenderingmode==GL_SELECT)
      gl.glLoadName(page_num_up);

		rowStart=0;
		rowEnd=nz-1;
    rowInc=1;

		// Each quad strip joins row i+1 and row i. For every column the row i+1 vertex is sent
		// first, then the row i vertex, each after its texture coordinates and normal.
		for(int i=rowStart; i<rowEnd; i+=rowInc)
		{
      if(openglrenderingmode==GL_SELECT)
        gl.glPushName(i);
			gl.glBegin(GL_QUAD_STRIP);
			for(int j=0; j<nx; j++)
			{
				// v is negated for PNG and TGA but not for JPEG. Clockwise pages negate u on unit
				// 0 only, mirroring the content while the unit 1 material keeps its orientation.
				// Other image formats send no coordinates.
				switch(config.imageformat)
				{
					case PNG:
					{
						if(Ttp.commentslevel>=3)
              System.out.println("PNG");
            if(turningdirection == ANTI_CLOCKWISE)
            {
              gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, (double)j/textureDx, -(double)(i+1)/textureDy);  //right
              gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB, (double)j/textureDx, -(double)(i+1)/textureDy);
            }
						else
            {
              gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, -(double)j/textureDx, -(double)(i+1)/textureDy);
              gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB, (double)j/textureDx, -(double)(i+1)/textureDy);              
						}
						break;
					}
					case JPEG:
					{
          	if(Ttp.commentslevel>=3)
              System.out.println("JPEG");
						if(turningdirection==ANTI_CLOCKWISE)
            	gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,       (double)j/textureDx,  (double)(i+1)/textureDy);   //right
						else
              gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, -(double)j/textureDx,  (double)(i+1)/textureDy);
						break;
					}
					case TGA:
					{
          	if(Ttp.commentslevel>=3)
              System.out.println("TGA");
						if(turningdirection==ANTI_CLOCKWISE)
            	gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,       (double)j/textureDx, -(double)(i+1)/textureDy);
						else
              gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, -(double)j/textureDx, -(double)(i+1)/textureDy);
						break;
					}
        }
          gl.glNormal3dv(normals[i+1][j].get3dv());
          gl.glVertex3dv(finalresultPos[i+1][j].get3dv());
          switch(config.imageformat)
          {
            case PNG:
            {
              if(Ttp.commentslevel>=3)
                System.out.println("PNG");
              if(turningdirection == ANTI_CLOCKWISE)
              {
                gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, (double)j/textureDx, -(double)i/textureDy);  //right
                gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB, (double)j/textureDx, -(double)i/textureDy);
              }
              else
              {
                gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, -(double)j/textureDx, -(double)i/textureDy);
                gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB, (double)j/textureDx, -(double)i/textureDy);
              }
              break;
            }
            case JPEG:
            {
              if(Ttp.commentslevel>=3)
                System.out.println("JPEG");
              if(turningdirection==ANTI_CLOCKWISE)
                gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,       (double)j/textureDx,  (double)i/textureDy);//right
              else
                gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, -(double)j/textureDx,  (double)i/textureDy);
              break;
            }
            case TGA:
            {
              if(Ttp.commentslevel>=3)
                System.out.println("TGA");
              if(turningdirection==ANTI_CLOCKWISE)
                gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,       (double)j/textureDx, -(double)i/textureDy);
              else
                gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, -(double)j/textureDx, -(double)i/textureDy);
              break;
            }
          }
          gl.glNormal3dv(normals[i][j].get3dv());
          gl.glVertex3dv(finalresultPos[i][j].get3dv());
        }
        gl.glEnd();
        if(openglrenderingmode==GL_SELECT)
          gl.glPopName();
      }
      gl.glPopAttrib();
  }
//------------------------------------------------------------------------
//void displaySecondSurface
//: display bottom page (behind the solid page)
//------------------------------------------------------------------------
	void displaySecondSurface(GLCanvas glc, byte renderingMode, int openglrenderingmode, Color3f color)
  {
		if(Ttp.commentslevel>=2)
      System.out.println("DynamicPage.java: displaySecondSurface()");
		GLFunc gl=glc.gl;
		double textureDx, textureDy;
		// Follows the same steps as displayFirstSurface, but draws finalresultPos2 with
		// texNameDown and pageMaterialDown and reuses the same normals.
		int rowStart=0, rowEnd=nz, rowInc;
		boolean fillFlag=false, textureFlag=false;

		switch(renderingMode)
		{
		 	case LINE:
 				if(Ttp.commentslevel>=3)
          System.out.println("line");
				fillFlag=false;
				textureFlag=false;
				break;
			case FILL:
				if(Ttp.commentslevel>=3)
          System.out.println("fill");
				fillFlag=true;
				textureFlag=false;
				break;
			case TEXTURE:
				if(Ttp.commentslevel>=3)
          System.out.println("texture");
				fillFlag=true;
				textureFlag=true;
				break;
      default:
        break;
		}

		gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
		gl.glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL_BLEND);

		textureDx = nx-1.0;
		textureDy = nz-1.0;
		if(fillFlag)
			gl.glPolygonMode(GL_FRONT_AND_BACK, GL_FILL);
		else
			gl.glPolygonMode(GL_FRONT_AND_BACK, GL_LINE);

		if(textureFlag)
		{
			gl.glActiveTextureARB(GL_TEXTURE0_ARB);
			gl.glEnable(GL_TEXTURE_2D);
			gl.glBindTexture(GL_TEXTURE_2D, texNameDown);

			gl.glActiveTextureARB(GL_TEXTURE1_ARB);
			gl.glEnable(GL_TEXTURE_2D);
			gl.glBindTexture(GL_TEXTURE_2D, pageMaterialDown);
		}
		else
		{
			gl.glDisable(GL_TEXTURE_2D);
		}

		if(turningdirection==ANTI_CLOCKWISE)
			gl.glFrontFace(GL_CW);

		if(openglrenderingmode==GL_SELECT)
      gl.glLoadName(page_num_down);

		rowStart=0;
  	rowEnd=nz-1;
    rowInc=1;

    for(int i=rowStart; i<rowEnd; i+=rowInc)
    {
      if(openglrenderingmode==GL_SELECT)
				gl.glPushName(nz-1-i);
      gl.glBegin(GL_QUAD_STRIP);
      for(int j=0; j<nx; j++)
      {
				switch(config.imageformat)
				{
					case PNG:
					{
          	if(Ttp.commentslevel>=3)
              System.out.println("PNG");
            // The direction tests are reversed from displayFirstSurface: here clockwise pages keep
            // u positive, and anti-clockwise pages get u negated on unit 0.
            if(turningdirection == CLOCKWISE)
            {
              gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, (double)j/textureDx, -(double)(i+1)/textureDy);  //right
              gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB, (double)j/textureDx, -(double)(i+1)/textureDy);
            }
						else
            {
              gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, -(double)j/textureDx, -(double)(i+1)/textureDy);
              gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB, (double)j/textureDx, -(double)(i+1)/textureDy);              
						}              
						break;
					}
					case JPEG:
					{
						if(Ttp.commentslevel>=3)
              System.out.println("JPEG");
						if(turningdirection==CLOCKWISE)
            	gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,       (double)j/textureDx,  (double)(i+1)/textureDy);   //right
						else
              gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, -(double)j/textureDx,  (double)(i+1)/textureDy);
						break;
					}
					case TGA:
					{
          	if(Ttp.commentslevel>=3)
              System.out.println("TGA");
						if(turningdirection==CLOCKWISE)
            	gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,       (double)j/textureDx, -(double)(i+1)/textureDy);
						else
              gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, -(double)j/textureDx, -(double)(i+1)/textureDy);
						break;
					}
        }
				gl.glNormal3dv(normals[i+1][j].get3dv());
				gl.glVertex3dv(finalresultPos2[i+1][j].get3dv());
				switch(config.imageformat)
				{
					case PNG:
					{
						if(Ttp.commentslevel>=3)
              System.out.println("PNG");
            if(turningdirection == CLOCKWISE)
            {
              gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, (double)j/textureDx, -(double)i/textureDy);
              gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB, (double)j/textureDx, -(double)i/textureDy);
            }
            else
            {
              gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, -(double)j/textureDx, -(double)i/textureDy);
              gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB, (double)j/textureDx, -(double)i/textureDy);
						}
						break;
					}
					case JPEG:
					{
						if(Ttp.commentslevel>=3)
              System.out.println("JPEG");
						if(turningdirection==CLOCKWISE)
            	gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,       (double)j/textureDx,  (double)i/textureDy);//right
						else
              gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, -(double)j/textureDx,  (double)i/textureDy);
						break;
					}
					case TGA:
					{
            if(Ttp.commentslevel>=3)
              System.out.println("TGA");
						if(turningdirection==CLOCKWISE)
            	gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,       (double)j/textureDx, -(double)i/textureDy);
						else
              gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, -(double)j/textureDx, -(double)i/textureDy);
						break;
					}
        }
        gl.glNormal3dv(normals[i][j].get3dv());
        gl.glVertex3dv(finalresultPos2[i][j].get3dv());
      }
      gl.glEnd();
			if(openglrenderingmode==GL_SELECT)
				gl.glPopName();
    }
    gl.glPopAttrib();
  }
//------------------------------------------------------------------------
//	public void drawBorder(GLCanvas glc)
//------------------------------------------------------------------------
	public void drawBorder(GLCanvas glc)
  {
		// Draws the four edges captured by the last interpolation() as black line strips of width
		// 1.5, inside the caller's translation. Before any interpolation the borders are still the
		// zero points set at construction.
		if(Ttp.commentslevel>=2)
      System.out.println("DynamicPage.java: drawBorder()");
    GLFunc gl=glc.gl;

    gl.glPushAttrib(GL_ALL_ATTRIB_BITS);

    gl.glLineWidth(1.5f);

    //set the color
    gl.glColor3f(0.0f, 0.0f, 0.0f);
    gl.glBegin(GL_LINE_STRIP);
    for (int i=0; i<nx; i++)
    {
      gl.glVertex3dv(upborder[i].get3dv());
    }
    gl.glEnd();

    gl.glBegin(GL_LINE_STRIP);
		for (int i=0; i<nx; i++)
    {
      gl.glVertex3dv(downborder[i].get3dv());
    }
    gl.glEnd();

    gl.glBegin(GL_LINE_STRIP);
		for (int i=0; i<nz; i++)
    {
      gl.glVertex3dv(leftborder[i].get3dv());
    }
    gl.glEnd();

    gl.glBegin(GL_LINE_STRIP);
		for (int i=0; i<nz; i++)
    {
      gl.glVertex3dv(rightborder[i].get3dv());
    }
    gl.glEnd();
    
    gl.glPopAttrib();
  }
//------------------------------------------------------------------------
//	public void display(GLCanvas, int)
//------------------------------------------------------------------------
	public void display(GLCanvas glc, int mode)
  {
		// Recomputes the whole mesh on every call, so start, the turning direction, the jack
		// vectors and both approximate angles must be set first. A null start throws
		// NullPointerException at the translate.
		if(Ttp.commentslevel>=2)
      System.out.println("DynamicPage.java: display()");
    GLFunc gl=glc.gl;

		interpolation();

		// Everything is drawn relative to start; the matrix push and pop keep that translation
		// from reaching later objects.
		gl.glPushMatrix();
		gl.glTranslated(start.x, start.y, start.z);
		gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
		// The configured material applies to both surfaces. Both are always drawn textured; mode
		// only decides whether selection names are loaded.
		float[] m = config.getPageColor();
 		float[] mSpecular = config.getPageSpecularColor();
		float shiness= config.getPageShiness();
    gl.glMaterialfv(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE, m);
		gl.glMaterialfv(GL_FRONT_AND_BACK, GL_SPECULAR, mSpecular);
		gl.glMaterialf(GL_FRONT_AND_BACK, GL_SHININESS, shiness);
		displayFirstSurface(glc, TEXTURE, mode, new Color3f(0.0f, 1.0f, 1.0f));

		displaySecondSurface(glc, TEXTURE, mode, new Color3f(0.3f, 0.0f, 0.3f));
		gl.glPopAttrib();

   	// The border gets a black material in its own attribute block, so the page material set above
   	// is left untouched.
   	float[] black = {0.0f, 0.0f, 0.0f, 1.0f};
		gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
 		gl.glMaterialfv(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE, black);
		// The border is named -1, as StaticPage names its border, so a pick on it is no page.
		gl.glLoadName(-1);
		drawBorder(glc);
		gl.glPopAttrib();

		gl.glPopMatrix();
	}
}
