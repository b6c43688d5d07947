/*
 * A page turn runs on its own thread, moving a left and a right 4x4 grid of Bezier control points
 * from start positions to finish positions in a fixed number of timed steps. Each step blends the
 * grids into the intermediate arrays and regenerates both BezierPatch surfaces, which
 * drawIntermediatePage then renders. The full constructor must run before start(), because it
 * builds the grids, picks textures and sets the first frame. running stays true until run() ends,
 * and setStop() ends the loop early.
 */
package TelvaLia;

import gl4java.GLEnum;
import gl4java.GLFunc;
import gl4java.awt.GLCanvas;

import javax.vecmath.Point3d;

public class AnimatedPage extends Thread implements GLEnum, CONSTANTS {
    private Point3d[][] rightStartCtrl_points = null; //starting control points
    private Point3d[][] rightFinishCtrl_points = null; //ending control points
    private Point3d[][] rightIntermediateCtrl_points = null; //the control points for evaluate an intermediate surface
    private Point3d[][] leftStartCtrl_points = null; //starting control points
    private Point3d[][] leftFinishCtrl_points = null; //ending control points
    private Point3d[][] leftIntermediateCtrl_points = null; //the control points for evaluate an intermediate surface
    private int totalsteps = 200; //how many steps between the start and finish patches
    private long msecsUPdateInterval = (long) 500.0; //milliseconds between updates
    /**
     * Set by the animation thread and read by other threads through isRunning(), hence volatile.
     * It turns true at the end of the full constructor, before the thread starts.
     */
    private volatile boolean running = false;
    public boolean initializing = false;
    private volatile boolean stop = false;
    private BezierPatch rightPage = null;
    private BezierPatch leftPage = null;
    private Configuration config = null;
    private BookConstructor bc = null;
    private int rightTextureName = -1;
    private int leftTextureName = -1;
    private int rightMaterialName = -1;
    private int leftMaterialName = -1;
    private int left_page_num = -1; 
    private int right_page_num = -1;
    /**
     * UP plays t from 0 to 1, and DOWN plays it back from 1 to 0.
     */
    private int direction = UP;

    public AnimatedPage() {
	running = false;
    }

    public AnimatedPage(BookConstructor bc,
			Point3d[][] l_start, Point3d[][] r_start, 
			Point3d[][] l_finish, Point3d[][] r_finish, 
			int steps, double updateIntervalSecs,
			Configuration config, int direction) {
	if (Ttp.commentslevel>=2) System.out.println("Animated.java: AnimatedPage() ");
	this.direction = direction;
	this.config = config;
	this.rightFinishCtrl_points = new Point3d[4][4];
	this.rightStartCtrl_points = new Point3d[4][4];
	this.rightIntermediateCtrl_points = new Point3d[4][4];

	this.leftStartCtrl_points = new Point3d[4][4];
	this.leftFinishCtrl_points = new Point3d[4][4];
	this.leftIntermediateCtrl_points = new Point3d[4][4];
	this.bc = bc;

	totalsteps = steps;
	// Seconds become whole milliseconds, so 0.025 s gives 25 ms.
	msecsUPdateInterval = (long) (updateIntervalSecs*1000.0);

	//create BezierPatches
	rightPage = new BezierPatch(config.nx, config.nz);
	leftPage = new BezierPatch(config.nx, config.nz);
	// Each input grid must be at least 4x4. The intermediate grids start at the origin until the
	// first interpolate.
	for(int i=0; i<4; i++)
	    for(int j=0; j<4; j++) {
		rightFinishCtrl_points[i][j] = new Point3d(r_finish[i][j]);
		rightStartCtrl_points[i][j] = new Point3d(r_start[i][j]);
		rightIntermediateCtrl_points[i][j] = new Point3d();

		leftStartCtrl_points[i][j] = new Point3d(l_start[i][j]);
		leftFinishCtrl_points[i][j] = new Point3d(l_finish[i][j]);
		leftIntermediateCtrl_points[i][j] = new Point3d();
	    }

	right_page_num = bc.sp[RIGHT].getPage_num();
	left_page_num = bc.sp[LEFT].getPage_num();
	// The first matching branch picks the texture from the page number and the cover state. Cover
	// textures are used only for DJVU files, otherwise -1 stays, and the cover branches leave the
	// material at -1.
	if((left_page_num==-1)&&(bc.coverState==OPEN)) {
	    if (config.parameters.getfileType()==DJVU) {
		leftTextureName = bc.fixedTexName[INSIDE_BOOK_FRONT_COVER];
	    } else {
		leftTextureName = -1;
	    }
	} else if((left_page_num>config.firstPage)&&(bc.coverState==OPEN)) {
	    leftTextureName = bc.sp[LEFT].getTextureName();
	    leftMaterialName = bc.sp[LEFT].getPageMaterial();
	} else if((left_page_num==config.lastPage)&&(bc.coverState==CLOSE)) {
	    if (config.parameters.getfileType()==DJVU) {
		leftTextureName = bc.fixedTexName[BOOK_BACK_COVER];
	    } else {
		leftTextureName = -1;
	    }	    
	} else
	    leftTextureName = -1;
	// A page past the last one with the cover open shows the inside back cover, and a real page
	// takes its own texture and material. With the cover closed on the first page, the front cover
	// is used for any file type.
	if((right_page_num>config.lastPage)&&(bc.coverState==OPEN)) {
	    if (config.parameters.getfileType()==DJVU) {
		rightTextureName = bc.fixedTexName[INSIDE_BOOK_BACK_COVER];
	    } else {
		rightTextureName = -1;
	    }
	} else if((right_page_num<=config.lastPage)&&(bc.coverState==OPEN)) {
	    rightTextureName = bc.sp[RIGHT].getTextureName();
	    rightMaterialName = bc.sp[RIGHT].getPageMaterial();
	} else if((right_page_num==config.firstPage)&&(bc.coverState==CLOSE)) {
	    rightTextureName=bc.fixedTexName[BOOK_FRONT_COVER];
	} else
	    rightTextureName = -1;

	// The first frame is set here, so a draw before run() already has a shape. DOWN starts at the
	// finish grid (t=1) and switches the scene to 3D mode.
	if(direction==DOWN) {
	    interpolate(1.0);
	    Scene.display_mode = Three_D_MODE;
	} else 
	    interpolate(0.0);
	running = true;
    }

    public void run (){
	if (Ttp.commentslevel>=2) System.out.println("Animated.java: run()");

	double t = 0;
	// stop is tested only at the top of each step, so a setStop() made during a sleep still lets
	// that step's interpolate run.
	for(int i=1; i<=totalsteps && !stop; i++) {
	    try {
		// Because it sleeps before it blends, the first change appears one interval after start.
		// An interrupt is ignored and the step goes on.
		sleep((int)msecsUPdateInterval);
	    } catch (InterruptedException e) {
	    }
	    // With 200 steps, i=50 gives t=0.25, or 0.75 when DOWN. The last step reaches exactly 1 or
	    // 0.
	    t = (double)i/totalsteps;
	    if(direction==DOWN)
		t = 1.0 - t;
	    interpolate(t);
	}
	running = false;
    }

    //linear interpolate all the control points
    protected void interpolate(double t){
	for(int i=0; i<4; i++)
	    for(int j=0; j<4; j++){
		// These are the same skip tests as in drawIntermediatePage. A side that is not drawn is
		// not blended, so its grid keeps its last values.
		if(!((right_page_num>config.lastPage)&&(bc.coverState==CLOSE)))
		    rightIntermediateCtrl_points[i][j].interpolate(rightStartCtrl_points[i][j], 
							   rightFinishCtrl_points[i][j],
							   t);
		if(!(left_page_num==-1&&bc.coverState==CLOSE) &&
		   !(left_page_num==config.lastPage&&bc.coverState==CLOSE&&(config.parameters.getfileType()==PDF)))
		    leftIntermediateCtrl_points[i][j].interpolate(leftStartCtrl_points[i][j],
							  leftFinishCtrl_points[i][j],
							  t);
	    }

	rightPage.setControlPoints(rightIntermediateCtrl_points);
	rightPage.genPatch();

	leftPage.setControlPoints(leftIntermediateCtrl_points);
	leftPage.genPatch();
    }

    public void setStop() {
	stop = true;
    }

    public boolean isRunning() {
	return running;
    }

    //draw the finishing control points of the left page
    public void drawEndPages(GLCanvas canvas) {
	// Draws only the sixteen finish control points of the left page as GL points in white
	// material. The attribute push and pop keep the material change local.
	GLFunc gl = canvas.gl;
	float[] white = { 1.0F, 1.0F, 1.0F, 1.0F };

	gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
	gl.glMaterialfv(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE, white);
	gl.glMaterialfv(GL_FRONT_AND_BACK, GL_SPECULAR, white);
	gl.glMaterialf(GL_FRONT_AND_BACK, GL_SHININESS, 1.0F);

	gl.glBegin(GL_POINTS); 
	for(int i=0; i<4; i++)
	    for(int j=0; j<4; j++)
		gl.glVertex3dv(leftFinishCtrl_points[i][j].get3dv());
	gl.glEnd();
	gl.glPopAttrib();
    }

    public void drawIntermediatePage(GLCanvas canvas,byte displayMode) {
	// The material name goes into the patch's second texture slot, which is bound to texture unit
	// 1 in TEXTURE mode.
	if(!((right_page_num>config.lastPage)&&(bc.coverState==CLOSE)))
	    rightPage.evaluate(canvas, displayMode, rightTextureName, rightMaterialName);
	if((!(left_page_num==-1&&bc.coverState==CLOSE)) && 
	   !(left_page_num==config.lastPage&&bc.coverState==CLOSE&&(config.parameters.getfileType()==PDF)))
	    leftPage.evaluate(canvas, displayMode, leftTextureName, leftMaterialName);
    }
}
