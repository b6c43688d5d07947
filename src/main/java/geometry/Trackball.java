package geometry;

import TelvaLia.CONSTANTS;
import TelvaLia.Configuration;
import TelvaLia.Ttp;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/** This code provides a trackball implementation.
 */

public class Trackball implements CONSTANTS, MouseWheelListener{

    protected final static float MAX_ZOOM_DEFAULT = 50f;
    protected final static float MIN_ZOOM_DEFAULT = 0.02f;
    private static final float ZOOM_RATE = 1f;
  private Component component;
  private boolean repaintReqd = true;
  Vector3f v0;
  private Vector3f v1;
  boolean modifiers_keydown = false;
  boolean first_time_moved = true;


//    performs the rotation of the coordinate system
    private Transformation totalRotation = new Transformation();
  private float zoomFactor, lengthFactor;
  private float maxZoom = MAX_ZOOM_DEFAULT, minZoom = MIN_ZOOM_DEFAULT;
  boolean isRightButton = false;
private Configuration config;
  
  
  public Trackball(Component component, Configuration cfg) {
	    this(component, MIN_ZOOM_DEFAULT, MAX_ZOOM_DEFAULT, cfg);
	  }
  /*  component is needed to add the listeners
   * the min and max zoom factor should be set
   * */   
  public Trackball(Component component, float minZoom, float maxZoom, Configuration config) {
    this.component = component;
    
    
	//mouse listener, if a button is pressed
		    // at the beginning of a rotation movement,
		    // this is the initial vector

    component.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
    	  if(Ttp.commentslevel>=3)
    		  System.out.println("Trackball.java: add mousePressed");
        v0 = makeTrackballVector(e);
        if(Ttp.commentslevel>=3)
        	System.out.println("Trackball.java: Modifier: " + e.getModifiers());
        // Stored for handleDrag, the only reader of this flag.
        isRightButton = ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0);
      }
    });

    
    
    //mouse motion listener, dragging with the left button: Ctrl zooms, Alt or Shift rotates
    component.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseDragged(MouseEvent e) {
    	  if(Ttp.commentslevel>=3){
    		  System.out.println("Trackball.java: add mousedragged");
    	  }
    	  // Each check needs both the modifier and the left button. With Ctrl held together with
    	  // Alt or Shift, zooming3 runs first and sets v0 to the current point, so the following
    	  // rotate sees no movement.
    	  if(( e.getModifiers() & (InputEvent.CTRL_MASK | InputEvent.BUTTON1_MASK) ) == (InputEvent.CTRL_MASK | InputEvent.BUTTON1_MASK)){
    	  	zooming3(e);
    	  }
    	  if(( e.getModifiers() & (InputEvent.ALT_MASK | InputEvent.BUTTON1_MASK) ) == (InputEvent.ALT_MASK | InputEvent.BUTTON1_MASK)){
    		  rotate(e);
    	  }
    	  if(( e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.BUTTON1_MASK) ) == (InputEvent.SHIFT_MASK | InputEvent.BUTTON1_MASK)){
    	  	rotate(e);
    	  }
      }
    });
//    calls the self implemented method for the mouse wheel movement
    component.addMouseWheelListener(this);

//    mouse motion listener, at this point only checks modification keys
    component.addMouseMotionListener(new MouseMotionAdapter(){
//        checks for movement type (zoom or rotation)
        public void mouseMoved(MouseEvent e){
        	if(Ttp.commentslevel >= 3) {
                System.out.println("Trackball.java: mouse moved");
            }
//            checks which modifier key is pressed
            if(modifiers_keydown == true){
                // Exact equality, so a lone modifier counts only when no other modifier or button
                // is held.
                if(e.getModifiers() == InputEvent.CTRL_MASK){
                	// The first move after a modifier press only records the start vector.
                	// Otherwise the step would be measured from a stale v0.
                	if(first_time_moved == true){
                		first_time_moved = false;
                        v0 = makeTrackballVector(e);
                	}
                	zooming3(e);
                }
                if(e.getModifiers() == InputEvent.ALT_MASK){
                	if(first_time_moved == true){
                		first_time_moved = false;
                        v0 = makeTrackballVector(e);
                	}
                	rotate(e);
                }
                if(e.getModifiers() == InputEvent.SHIFT_MASK){
                	if(first_time_moved == true){
                		first_time_moved = false;
                        v0 = makeTrackballVector(e);
                	}
                    rotate(e);
                }
            }
        }
    });
    component.addKeyListener(new KeyAdapter(){
        public void keyPressed(KeyEvent e){
        	if(Ttp.commentslevel >= 3) {
                System.out.println("Scene.java: add keyPressed");
            }

//        	checks which modifier keys are pressed
            if((e.isControlDown() == true) || (e.isAltDown() == true) || (e.isShiftDown() == true)){
                modifiers_keydown = true;
            }

        }
    });

    component.addKeyListener(new KeyAdapter(){
        public void keyReleased(KeyEvent e){
        	if(Ttp.commentslevel >= 2){
        		System.out.println("Trackball.java: add keyReleased");
        	}
        	// Any key release ends modifier-driven motion and re-arms the start-vector capture.
        	if(modifiers_keydown == true){
                modifiers_keydown = false;
                first_time_moved = true;
            }
        }
    });
    this.minZoom = minZoom;
    this.maxZoom = maxZoom;
  this.config = config;
	// The starting zoom comes from the configuration, not from minZoom. The zoom limits are not
	// applied to it here.
	this.zoomFactor = (float) (config.getLowerZoomfactor());
	this.lengthFactor = 1f;
    if (Ttp.commentslevel >= 3) {
        System.out.println("Trackball.java: Trackball() initial transformation:  " + totalRotation.toString());
    }

  }

    public void mouseWheelMoved(MouseWheelEvent e){
        if(Ttp.commentslevel >= 2){
            System.out.println("Trackball.java: wheel moved");
        }
        int amount = e.getScrollAmount();
        int unit = e.getUnitsToScroll();
        int rotations = e.getWheelRotation();
        int type = e.getScrollType();

        // Only unit scrolling changes the length factor. Block scrolling is logged and otherwise
        // ignored.
        if(type == MouseWheelEvent.WHEEL_UNIT_SCROLL){
            if(Ttp.commentslevel >= 3) {
                System.out.println("Trackball.java: UNIT");
            }
            zooming3(unit);
        }else if(type == MouseWheelEvent.WHEEL_BLOCK_SCROLL){
            if(Ttp.commentslevel >= 3) {
                System.out.println("Trackball.java: BLOCK");
            }
        }

        if(Ttp.commentslevel >= 3) {
            System.out.println("Trackball.java: Scroll amount= " + amount);
            System.out.println("Trackball.java: wheel rotations= " + rotations);
            System.out.println("Trackball.java: Scroll unit= " + unit);
        }


    }

  
    /** returns the rotation as float array for openGL use
     *  
     * @return openGL transformation matrix
     */
  public float [] getGLRotation() {
    return totalRotation.getGLMatrix();
  }
    
    /**
     * resets the trackball transformation to the initial, so that the object does not tilt
     * */
    public void setIdentity(){
    	// Discards all rotation accumulated from dragging.
    	totalRotation.setIdentity();
    }
   
    /**
     * 
     * @return the accumulated trackball rotation
     */
  public Transformation getRotation() {
    return totalRotation;
  }
  
 /*  Look-at transformation from eye, centre and up vector, with the
  *  trackball rotation applied about the centre
  */
  
   public Transformation getLookAtPlusTrackballRotation(double eyex, double eyey,
                                                  double eyez, double centrex,
                                                  double centrey, double centrez,
                                                  
                                                  double upx, double upy,
                                                  double upz) {
    Vector3d viewDirection =
      (new Point3d(eyex, eyey, eyez)).minus(new Point3d(centrex, centrey, centrez));

    // Eye and centre must differ, and up must not be parallel to the view direction. Otherwise a
    // zero vector is normalised.
    viewDirection = viewDirection.normalised();
    
    // right and up vectors of the view, derived from the up vector and the viewing direction
    Vector3d viewRight =
      new Vector3d(upx, upy, upz).cross(viewDirection).normalised();
    Vector3d viewUp = viewDirection.cross(viewRight);


    double dist =
      new Point3d(eyex, eyey, eyez).minus(new Point3d(centrex, centrey,centrez)).length();

    
    // Shifts the eye to the origin and aligns it to the view axes. It then moves the centre to the
    // origin, applies the trackball rotation and moves back, so the rotation turns the scene about
    // the centre.
    return
    	
          (Transformation.shift(-eyex, -eyey, -eyez)).
          then(Transformation.
               alignRotation(viewRight, viewUp, viewDirection)).
               then(Transformation.shift(0, 0, dist)).then(totalRotation).
               then(Transformation.shift(0, 0, -dist));

    
  }
    /**
     * look-at transformation without the trackball rotation, as openGL matrix
     * */
  
  public float [] getLookAt(double eyex, double eyey,
		  double eyez, double centrex,
          double centrey, double centrez,

          double upx, double upy,
          double upz) {
	  Vector3d viewDirection =
	      (new Point3d(eyex, eyey, eyez)).minus(new Point3d(centrex, centrey, centrez));

	    viewDirection = viewDirection.normalised();
	    
	    // right and up vectors of the view, derived from the up vector and the viewing direction
	    Vector3d viewRight =
	      new Vector3d(upx, upy, upz).cross(viewDirection).normalised();
	    Vector3d viewUp = viewDirection.cross(viewRight);


	    double dist =
	      new Point3d(eyex, eyey, eyez).minus(new Point3d(centrex, centrey,centrez)).length();

	    
	    // The two dist shifts cancel, so this is the eye shift and the alignment only.
	    return
	    	
	          (Transformation.shift(-eyex, -eyey, -eyez)).
	          then(Transformation.
	               alignRotation(viewRight, viewUp, viewDirection)).
	               then(Transformation.shift(0, 0, dist)).
	               then(Transformation.shift(0, 0, -dist)).
	               getGLMatrix();
 
  }
  
    /** returns the zoomfactor wich describes the
     *  original size multiplied by the zoomFactor
     * @return the zoom factor
     */
  public float getZoomFactor() {
    return zoomFactor;
  }
  
  /**
   * When false, rotation and zoom steps update state without requesting a repaint.
   */
  public void setRepaintReqd(boolean see) {
    repaintReqd = see;
  }

  final void rotate(MouseEvent e) {
    // the new position as trackball vector
    Vector3f v1 = makeTrackballVector(e);

    // the normalised cross product defines the axis about which
    // the object has to be rotated
      Vector3f cross = v0.cross(v1);


      Vector3f axis;
      // A near-zero cross product means the vectors are (anti)parallel, so there is no usable
      // axis. Normalising it is skipped and no rotation is applied.
      if (cross.length() > 0.0001f) {
        axis = cross.normalised();
        // angle of rotation between the normalised vectors, in degrees
        float degrees =
            (float) (Math.acos(Math.min(1.0f, v0.dot(v1))) * 180.0 / Math.PI);
        totalRotation.multiplyOnLeft(Transformation.rotation(degrees, axis));
          if(Ttp.commentslevel >=3){
              System.out.println("degrees: " + degrees);
          }
      }


    // v0 advances even when no rotation was applied, so movements below the threshold are dropped
    // rather than accumulated. v0 must have been set by mousePressed or by the first-move step
    // before this runs.
    v0 = v1;
    if (repaintReqd)
      component.repaint();
  }


  private void zooming(MouseEvent e){
	  // the new position as trackball vector
	    Vector3f v1 = makeTrackballVector(e);

	    if(Ttp.commentslevel >= 3){
	    	System.out.println("Trackball.java: zooming() delta y = " + (v1.dy() - v0.dy()));	
	    }
	    
	    // Dragging up enlarges zoomFactor. For example, a dy step of 0.1 multiplies it by 1.1. The
	    // result is clamped to [minZoom, maxZoom].
	    zoomFactor *= (1+(v1.dy() - v0.dy()) * ZOOM_RATE);
	    zoomFactor = Math.max(minZoom, Math.min(maxZoom,zoomFactor));
	    

	    v0 = v1;
	    if (repaintReqd)
	      component.repaint();
  }

    /**
     * Changes the zoom factor by the given number of wheel units
     * */


    public void zooming2(int unit){
          if(Ttp.commentslevel >= 2){
              System.out.println("Trackball.java: zooming2()");
          }
          // The sign is inverted compared with zooming3(int), so the same wheel direction moves
          // zoomFactor the other way.
          float tmp = -unit * 0.05f;
          zoomFactor *= (1 + (tmp) * ZOOM_RATE);
          zoomFactor = Math.max(minZoom, Math.min(maxZoom, zoomFactor));

          if(Ttp.commentslevel >= 3) {
              System.out.println("Trackball.java: zooming2() modified zoomFactor= " + zoomFactor);
          }

          if(repaintReqd){
              component.repaint();
          }

        if(Ttp.commentslevel >= 3) {
            System.out.println("Trackball.java: unit> " + unit);
            System.out.println("Trackball.java: deltaY> " + tmp);
            System.out.println("Trackball.java: zoomFactor> " + zoomFactor);
        }
    }

    public void zooming3(int unit){
        if(Ttp.commentslevel >= 2){
            System.out.println("Trackball.java: zooming3(unit)");
        }
        // Each wheel unit changes the length factor by 5 percent. For example, unit=3 multiplies
        // it by 1.15. At unit<=-20 the multiplier is zero or negative, and the clamp then pulls
        // the value up to the lower bound.
        float tmp = unit * 0.05f;
		config.lengthfactor *= (1 + (tmp) * ZOOM_RATE);
		config.lengthfactor = Math.max(config.lower_length_factor, Math.min(config.upper_length_factor, config.lengthfactor));
		
	    if(Ttp.commentslevel >= 3) {
	        System.out.println("Trackball.java: zooming3() modified zoomFactor= " + zoomFactor);
	    }

	    if(repaintReqd){
	        component.repaint();
	    }

	    if(Ttp.commentslevel >= 3) {
	        System.out.println("Trackball.java: unit> " + unit);
	        System.out.println("Trackball.java: deltaY> " + tmp);
	        System.out.println("Trackball.java: lengthFactor> " + config.lengthfactor);
	    }  	
    }
    
    private void zooming3(MouseEvent e){
        if(Ttp.commentslevel >= 2){
            System.out.println("Trackball.java: zooming3(mouseevent)");
        }
        // the new position as trackball vector
        Vector3f v1 = makeTrackballVector(e);
        // Moving the mouse up makes v0.dy - v1.dy negative and shrinks the length factor. For
        // example, dy going from 0.1 to 0.3 multiplies it by 0.8. This is the opposite sign to
        // zooming and handleDrag.
        config.lengthfactor *= (1 + (v0.dy() - v1.dy()) * ZOOM_RATE);
		config.lengthfactor = Math.max(config.lower_length_factor, Math.min(config.upper_length_factor, 
				config.lengthfactor));
        v0 = v1;

        if(Ttp.commentslevel >= 3) {
            System.out.println("Trackball.java: zooming3() modified zoomFactor= " + zoomFactor);
        }

        if(repaintReqd){
            component.repaint();
        }

		if(Ttp.commentslevel >= 3) {
	  		System.out.println("Trackball.java: lengthFactor> " + config.lengthfactor);
	  	}  	
  }
    
  private void handleDrag(MouseEvent e) {
    Vector3f v1 = makeTrackballVector(e);
    // the normalised cross product defines the axis about which
    // the object has to be rotated
    if (isRightButton) {
      // The right button zooms, and any other button rotates exactly as rotate does.
      zoomFactor *= (1 + (v1.dy() - v0.dy()) * ZOOM_RATE);
      zoomFactor = Math.max(minZoom, Math.min(maxZoom,zoomFactor));
    } else {
      Vector3f cross = v0.cross(v1);
      if (cross.length() > 0.0001f) {
        Vector3f axis = cross.normalised();
        // angle of rotation between the normalised vectors, in degrees
        float degrees =
            (float) (Math.acos(Math.min(1.0f, v0.dot(v1))) * 180.0 / Math.PI);
        totalRotation.multiplyOnLeft(Transformation.rotation(degrees, axis));
      }
    }


    v0 = v1;
    if (repaintReqd)
      component.repaint();
  }

  /**
   * Maps the pixel to [-1,1] on both axes with y pointing up, then lifts it onto the unit
   * hemisphere. For example, a 200x100 component with p=(150,25) gives dx=0.5, dy=0.5, sq=0.5 and
   * dz≈0.707. The centre maps to (0,0,1).
   */
  final Vector3f makeTrackballVector(MouseEvent e) {
    // map mouse position to the unit semisphere
    Point p = e.getPoint();
    Dimension d = e.getComponent().getSize();
    int width = d.width;
    int height = d.height;

    if(Ttp.commentslevel >= 3){
    	System.out.println("Dimension:( "+ width +", " +height +" )");
    	System.out.println("p:( "+ p.x +", " + p.y +" )");
    }
    // v is the trackball vector that has to be computed
    float dx = (float) (2*p.x-width)/width;
    float dy = (float) (height-2*p.y)/height;
    float sq = 1.0f-dx*dx-dy*dy;
    // Points outside the unit circle get dz=0, so after normalising they land on the rim of the
    // hemisphere.
    float dz = (float) ((sq <= 0) ? 0 : Math.sqrt(sq));
    if(Ttp.commentslevel >= 3){
    	System.out.println("Vector:( "+ dx +", "+ dy +", "+dz+" )");
    }
    return (new Vector3f(dx,dy,dz)).normalised();
  }


}
