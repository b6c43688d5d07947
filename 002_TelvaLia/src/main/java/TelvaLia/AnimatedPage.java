/*
 * Animates a pair of turning pages on its own thread by blending two 4x4 Bezier control nets from
 * start to finish positions. The constructor copies the nets, reads the right page number from
 * bc.sp[0] and the left from bc.sp[1], picks a texture for each page from the cover state and file
 * type, and builds both patches at t = 0. run then sleeps and moves t from 1/totalsteps up to 1,
 * and each interpolate call rewrites the intermediate nets and regenerates both patches.
 * drawIntermediatePage draws those patches on the rendering side, so the patches and the volatile
 * running and stop flags are shared with the thread that draws and stops the animation.
 */
package TelvaLia;

import gl4java.GLEnum;
import gl4java.GLFunc;
import gl4java.awt.GLCanvas;

import javax.vecmath.Point3d;

public class AnimatedPage extends Thread implements GLEnum, CONSTANTS {

  /**
   * Start and Finish nets hold private copies of the caller's points; the Intermediate nets are
   * overwritten with the blend on each step.
   */
  private Point3d rightStartCtrl_points[][] = null;
  private Point3d rightFinishCtrl_points[][] = null;
  private Point3d rightIntermediateCtrl_points[][] = null;

  private Point3d leftStartCtrl_points[][] = null;
  private Point3d leftFinishCtrl_points[][] = null;
  private Point3d leftIntermediateCtrl_points[][] = null;

  /**
   * Defaults only; the constructor always replaces both values.
   */
  private int totalsteps = 200;
  private long msecsUPdateInterval = 500/*msec*/;
  /**
   * running turns true at the end of the constructor and false once run leaves its loop; stop is
   * read once per step.
   */
  private volatile boolean running = false;
  private volatile boolean stop = false;

  private BezierPatch rightPage = null;
  private BezierPatch leftPage = null;

  private Configuration config = null;

  private BookConstructor bc = null;

  /**
   * NONE is also -1, so a page left without a texture keeps the same value it starts with.
   */
  private int rightTextureName = -1;
  private int leftTextureName = -1;

  private int left_page_num = -1;
  private int right_page_num = -1;

  public AnimatedPage(BookConstructor bc,
		      Point3d leftStart[][], Point3d rightStart[][],
		      Point3d leftFinish[][], Point3d rightFinish[][],
		      int totalsteps, double updateInterval, Configuration config) {

    if(Ttp.commentslevel >= 2) System.out.println("Animated.java: AnimatedPage() ");

    this.config = config;

    rightFinishCtrl_points = new Point3d[4][4];
    rightStartCtrl_points = new Point3d[4][4];
    rightIntermediateCtrl_points = new Point3d[4][4];

    leftStartCtrl_points = new Point3d[4][4];
    leftFinishCtrl_points = new Point3d[4][4];
    leftIntermediateCtrl_points = new Point3d[4][4];

    this.bc = bc;

    this.totalsteps = totalsteps;
    // Seconds become whole milliseconds, e.g. 0.025 gives 25; anything below one millisecond is
    // dropped by the cast.
    this.msecsUPdateInterval = (long)(updateInterval*1000);

    rightPage = new BezierPatch(config.nx, config.nz);
    leftPage = new BezierPatch(config.nx, config.nz);

    for(int i=0;i<4;i++) {
      for(int j=0;j<4;j++) {
	// Each input array must be at least 4x4 with no null entries. The intermediate points start at
	// the origin until interpolate(0.0) fills them.
	rightFinishCtrl_points[i][j] = new Point3d(rightFinish[i][j]);
	rightStartCtrl_points[i][j] = new Point3d(rightStart[i][j]);
	rightIntermediateCtrl_points[i][j] = new Point3d();
	leftStartCtrl_points[i][j] = new Point3d(leftStart[i][j]);
	leftFinishCtrl_points[i][j] = new Point3d(leftFinish[i][j]);
	leftIntermediateCtrl_points[i][j] = new Point3d();
      }
    }



    // Index 0 is the right spread and index 1 the left, matching RIGHT and LEFT in CONSTANTS.
    right_page_num = bc.sp[0].getPage_num();
    left_page_num = bc.sp[1].getPage_num();

    //choose the textures of the two turning pages
    if((left_page_num == -1) && (bc.coverState == OPEN)) {
      // Left page: -1 with an open cover gets the inside front cover, but only for DJVU. A page
      // above firstPage with an open cover gets its spread's texture. lastPage with a closed cover
      // gets the back cover, DJVU only. Every other case, including firstPage itself with an open
      // cover, gets NONE.
      if(config.parameters.getfileType() == DJVU)
	leftTextureName = bc.fixedTexName[INSIDE_BOOK_FRONT_COVER];
      else leftTextureName = NONE;
    }
    else if((left_page_num > (config.firstPage)) && (bc.coverState == OPEN))
      leftTextureName = bc.sp[1].getTextureName();
    else if((left_page_num == (config.lastPage)) && (bc.coverState == CLOSE)) {
      if(config.parameters.getfileType() == DJVU)
	leftTextureName = bc.fixedTexName[BOOK_BACK_COVER];
      else leftTextureName = NONE;
    }
    else leftTextureName = NONE;

    // Right page: past lastPage with an open cover gets the inside back cover for DJVU. Up to
    // lastPage with an open cover gets its spread's texture. firstPage with a closed cover gets
    // the front cover for any file type.
    if((right_page_num > (config.lastPage)) && (bc.coverState == OPEN)) {
      if(config.parameters.getfileType() == DJVU)
	rightTextureName = bc.fixedTexName[INSIDE_BOOK_BACK_COVER];
      else rightTextureName = NONE;
    }
    else if((right_page_num <= (config.lastPage)) && (bc.coverState == OPEN))
      rightTextureName = bc.sp[0].getTextureName();
    else if((right_page_num == (config.firstPage)) && (bc.coverState == CLOSE))
      rightTextureName = bc.fixedTexName[BOOK_FRONT_COVER];
    else rightTextureName = NONE;

    //interpolate at time t = 0
    interpolate(0.0);

    // Set here rather than in run, so isRunning already reports true before the thread is started.
    running = true;

  }


  public void run() {

    if(Ttp.commentslevel >= 2) System.out.println("Animated.java: run()");

    double interpolation_factor = 0.0;
    // Starts at 1 because the constructor already built t = 0, and ends exactly at t = 1.0. With
    // totalsteps 200, step 50 gives t = 0.25. If totalsteps is 0 or less, the loop is skipped.
    for(int i=1;i<=totalsteps;i++) {
      if(stop) break;
      try {
	// An interrupt is swallowed, so it only cuts the current wait short; it does not end the
	// animation.
	Thread.sleep((int) msecsUPdateInterval);
      } catch(InterruptedException e) {}
      interpolation_factor = (double)i / totalsteps;
      interpolate(interpolation_factor);
    }

    running = false;

  }


  /**
   * Point3d.interpolate sets each point to (1-t)*start + t*finish, e.g. x going from 0 to 2
   * reaches 0.5 at t = 0.25. The skip conditions here match the ones in drawIntermediatePage, so a
   * net left at the origin is never drawn.
   */
  protected void interpolate(double t) {

    for(int i=0;i<4;i++) {
      for(int j=0;j<4;j++) {
	//interpolate right (Start and Finish) Ctrl_points
	if((right_page_num > (config.lastPage)) && (bc.coverState == CLOSE)) {}
	//in this case I don't interpolate the right patch
	else rightIntermediateCtrl_points[i][j].interpolate(rightStartCtrl_points[i][j], rightFinishCtrl_points[i][j], t);

	// Left net is frozen for page -1 with a closed cover, and for lastPage with a closed cover
	// when the file is PDF.
	if((left_page_num == -1) && (bc.coverState == CLOSE)) {}
	//in this case I don't interpolate the left patch
	else if((left_page_num == (config.lastPage)) && bc.coverState == CLOSE) {
	  if(config.parameters.getfileType() == PDF) {}
	  //in this case I don't interpolate the left patch
	  else {

	    leftIntermediateCtrl_points[i][j].interpolate(leftStartCtrl_points[i][j], leftFinishCtrl_points[i][j], t);

	  }
	}
	else leftIntermediateCtrl_points[i][j].interpolate(leftStartCtrl_points[i][j], leftFinishCtrl_points[i][j], t);

      }
    }

    // Both patches are rebuilt on every step, even when one net was skipped.
    rightPage.setControlPoints(rightIntermediateCtrl_points);
    rightPage.genPatch();

    leftPage.setControlPoints(leftIntermediateCtrl_points);
    leftPage.genPatch();

  }


  /**
   * If set during a sleep, that step still interpolates, and the loop exits at the next check.
   */
  public void setStop() {
    stop = true;
  }


  public boolean isRunning() {
    return running;
  }


  /**
   * Draws the 16 left finish control points as GL points with a white material. The attribute push
   * and pop restore all GL state afterwards.
   */
  public void drawEndPages(GLCanvas adrawable) {

    GLFunc gl = adrawable.gl;

    float diff[] = {1.0f, 1.0f, 1.0f, 1.0f};
    float spec[] = {1.0f, 1.0f, 1.0f, 1.0f};
    float shin = 1.0f;
    //These values set a uniform white material

    gl.glPushAttrib(GL_ALL_ATTRIB_BITS);

    gl.glMaterialfv(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE, diff);
    gl.glMaterialfv(GL_FRONT_AND_BACK, GL_SPECULAR, spec);
    gl.glMaterialf(GL_FRONT_AND_BACK, GL_SHININESS, shin);

    gl.glBegin(GL_POINTS);
    for(int i=0;i<4;i++) {
      for(int j=0;j<4;j++) {
	gl.glVertex3dv(leftFinishCtrl_points[i][j].get3dv());
      }
    }
    gl.glEnd();

    gl.glPopAttrib();

  }


  /**
   * Skips the same cases as interpolate; otherwise draws each patch in the given mode with the
   * texture chosen in the constructor.
   */
  public void drawIntermediatePage(GLCanvas adrawable, byte mode) {

    if((right_page_num > (config.lastPage)) && (bc.coverState == CLOSE)) {}
    //in this case I don't evaluate the intermediate-right patch
    else rightPage.evaluate(adrawable, mode, rightTextureName);

    if((( left_page_num == -1) && (bc.coverState == CLOSE))
       || (((left_page_num == (config.lastPage)) && (bc.coverState == CLOSE)) && (config.parameters.getfileType() == PDF)))
    //in this case I don't evaluate the left patch
    {}
    else leftPage.evaluate(adrawable, mode, leftTextureName);


  }



}
