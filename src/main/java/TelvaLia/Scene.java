/*
 * Renders an interactive 3D book in an OpenGL canvas and turns mouse, keyboard and popup-menu
 * input into page, cover and edge manipulation. The lifecycle runs preInit, init, then postInit,
 * which builds bc, the trackball and the button textures and finally sets running_state to
 * RUNNING; before that, display can draw a loading image with menu text. A press in UNSELECTED
 * mode picks an object through OpenGL selection (object_selection, processHits). Drags then pass
 * horizontal pixel deltas to bc, and a release measures gesture time and travel to choose how an
 * Animation runs. The static display_mode switches between the 3D view and a reading plane, with
 * AnimatedPage playing the transition, and the owner hears of milestones through ActionEvents sent
 * to callback.
 */
package TelvaLia;

import geometry.Trackball;
import geometry.Transformation;

import gl4java.awt.GLAnimCanvas;
import gl4java.utils.glf.GLF;
import gl4java.utils.glut.GLUTFunc;
import gl4java.utils.glut.fonts.GLUTFuncLightImplWithFonts;
import gl4java.utils.textures.PngTextureLoader;
import gl4java.utils.textures.TGATextureGrabber;

import jahuwaldt.gl.VirtualSphere;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

/**
 * The GLAnimCanvas base drives preInit, init, reshape and display on this class. As an
 * ActionListener it also receives its own popup-menu commands, and CONSTANTS supplies the
 * unqualified mode names such as RUNNING, SELECTED, FLIPPING and CLOSE used throughout.
 */
public class Scene extends GLAnimCanvas implements CONSTANTS, ActionListener {
    /**
     * Cleared after the first grabScreen call, so at most one snapshot is written per Scene even
     * while Ttp.grabbing_initial_screen stays true.
     */
    boolean imageSaveReqd = true;

    // used to display the animation of moving page
    public static boolean readytodisplayMovingPage = false;
    public static int turnNumofPages = 0;
    /**
     * Chooses the drawing path in drawMenuFont: 0 draws glf wire text, while 1 and 2 draw GLUT
     * bitmap text. The 'f' key cycles it 1, 2, 0, 1 and widens the line spacing while it is 2.
     */
    protected int fontCounter = 1; // 0, 1, 2
    
    /*
        Viewing transformation applied to the scene. It is set right after
        glMatrixMode(GL_MODELVIEW) followed by a call to glLoadIdentity().
    */
    protected Transformation viewingTransformation;
    
/*
     windowWidth, windowHeight are the viewport dimensions
 */
    protected int windowWidth;
    protected int windowHeight;
    
    /**
     * Static, so every Scene shares one mode. The mouse handlers return early while it is
     * READING_MODE, and the space key switches it from Three_D_MODE to READING_MODE.
     */
    public static int display_mode = Three_D_MODE; //1-->flipping mode; 0-->interactive mode
    /**
     * Toggled by the info button and the 'h' key. While it is MESSAGE, display darkens GL_LIGHT0
     * for the book and draws the help page on top; starting a space-key transition clears it.
     */
    protected int message_mode = NO_MESSAGE; // 1 to display, 0 otherwise
    /**
     * z translation for buttons and help text in the orthographic view, whose depth range is -220
     * to 220, so 200 keeps them inside the volume near its front end.
     */
    protected double zplane = 200.0; //we move objects in 2dview mode above this plane in order to not be covered by others in 3D
    Point3d [] rightPageCorners = null;
    Point3d [] leftPageCorners = null;
    
    /**
        GLUT implementation; GLUTFuncLightImplWithFonts adds
        functionality for drawing stroke and simple bitmap fonts
    */
    protected GLUTFunc glut = null;
    protected GLF glf = null;
    
    /**
     * Handles returned by glfLoadFont and glfLoadBFont in init; draw3d_Message passes the
     * stroke-font handle to the glf drawing calls.
     */
    int font3d_index = 0;
    int font3dBMF_index = 0;

    
    /**
     * Shown by the second mouse listener only when it is non-null. menu_showing records that it is
     * up, and a later press or menu command clears that flag.
     */
    private PopupMenu menu = null;
    private boolean menu_showing = false;
    /**
     * Action commands compared in actionPerformed: "forward" starts forward flipping and
     * "backward" backward flipping, both only from UNSELECTED mode.
     */
    private final String MENUE_0 = "forward";
    private final String MENUE_1 = "backward";
    
    
    /**
     * Receives ActionEvents whose command strings (INITIALIZATION, PAGE_SELECTED, START_FLIPPING,
     * WINDOW_CLOSING and others) report progress. It is also passed to every Animation created
     * here.
     */
    ActionListener callback = null;
    
// for initial texture
    Texture textureReader = null;
    protected Rectangle viewportbounds = null;
    
    /**
     * Size of the loading quad in orthographic units, which equal pixels because ortho_view maps
     * the viewport one to one.
     */
    private double simpletextureHeight = 300.;
    private double simpletextureWidth = 400.;
    private double startX_simpletexture = 0.0;
    private double startY_simpletexture = 0.0;
    
    /**
     * One-element array for glGenTextures. It holds the loading-image texture created in init, and
     * doCleanup deletes it.
     */
    int[] simpletexture = null;
    String simpletexture_name = "loadingtexture.png";
    
    /**
     * Seven texture names, one per file in buttonstexture_name. drawAnimationButtons pairs texture
     * i with button_selection_names[i], so the two arrays must stay in the same order.
     */
    int[] buttonstexture = null;
    String[] buttonstexture_name = {"reset_button.png", "backward_button.png", "left_button.png", "stop_button.png",
                                     "right_button.png", "forward_button.png", "info_button.png"};
    
    /**
     * Texture coordinates for the four corners, in the same order as the vertices in
     * animation_button_VA: (0,0), (w,0), (w,w), (0,w), so each image fills its square.
     */
    double button_texCoord [][] = { {0.0, 0.0}, {1.0, 0.0}, {1.0, 1.0}, {0.0, 1.0}};
    
    /**
     * Counts display calls up to 3. The second call sends INITIALIZATION to callback, and later
     * calls leave the count at 3.
     */
    private int number_displays = 1;
    
    /**
     * Names loaded onto the GL name stack during GL_SELECT passes. postInit fills them from config
     * in the same order as buttonstexture_name.
     */
    int [] button_selection_names = new int [7];
    /**
     * Buttons are 32-unit squares 10 units apart, so the row of seven spans 7 × 32 + 6 × 10 = 284
     * pixels.
     */
    double button_width = 32.;
    double button_interval = 10.;
    /**
     * Vertical steps between menu lines and between paragraphs. The 'f' key sets them to 25 and 30
     * for font 2, and back to 18 and 24 otherwise.
     */
    float lines_interval = 18.0f;
    float pharagraph_interval = 24.0f;
    /**
     * Twelve doubles, the xyz of four corners of one square in the z = 0 plane.
     * init_animation_button_pos fills it, and glVertexPointer uses it for every button.
     */
    double animation_button_VA [];
    /**
     * Order of the corners for glArrayElement; 0, 1, 2, 3 walks the square counterclockwise when
     * seen from +z.
     */
    byte animation_button_indices[] = {0, 1, 2, 3};
    /**
     * Square in the y = 0 plane, facing along animation_button_normal (0, 1, 0); drawForwardButton
     * draws it.
     */
    double forward_button_VA [];
    byte forward_button_indices[] = {0, 1, 2, 3};
    double back_button_VA [];
    byte back_button_indices[] = {0, 1, 2, 3};
    double information_button_VA [];
    byte information_button_indices[] = {0, 1, 2, 3};
    /**
     * Normal (0, 1, 0) issued before each button quad. drawAnimationButton disables lighting
     * first, so the normal does not change the colour there.
     */
    Vector3d animation_button_normal;
    Vector3d starting_animation_button;
    Vector3d middlebutton;
    Vector3d rightbutton;
    Vector3d leftbutton;
    Vector3d infobutton;
    
    /**
     * Window-space corners of the grabbed edge, rewritten in place by parsefeedbackBuffer. A
     * corner set to (-1, -1) was not rendered, and selectionDetail chooses its lines from that.
     */
    Point2d [] pageEdgeCorners = null;
    /**
     * Last result of intersection_calculation, or (-1, -1) when the lines do not cross within the
     * second segment.
     */
    Point2d intersection = null;
    /**
     * Read only in the constructor (repaint and fps sleep) and in preInit (double buffering and
     * stereo), so changing them after those calls has no effect.
     */
    protected boolean USE_REPAINT_FLAG = true; // passed to setUseRepaint()
    protected boolean USE_FPS_SLEEP_FLAG = false; // passed to setUseFpsSleep()
    protected boolean DOUBLE_BUFFERING_FLAG = true; // doubleBuffer or single Buffer
    protected boolean STEREO_VIEW_FLAG = false; // stereoView

// AMBIENT_LIGHT_COLOUR, LIGHT_COLOUR and SPECULAR_LIGHT_COLOUR describe the first 
// light (GL_LIGHT0).

    static final float AMBIENT_LIGHT_COLOUR[] = { .5f, .5f, .5f, 1.0f };  //gray surface light (intensity)
    static final float LIGHT_COLOUR[] = { 1.0f, .95f, .62f, .6f };         //warm light
    static final float SPECULAR_LIGHT_COLOUR[] = { .7f, .7f, .7f, 1.0f };
    static final float LIGHT_POSITION[] = { 3e2f, 0.0f, 150.0f, 1.0f };

    BookConstructor bc = null;
    Trackball trackball = null;
    private VirtualSphere vs = null;
    /**
     * Centre and radius of the virtual-sphere cue, recomputed by updateVS on every reshape.
     */
    private Point cueCenter = new Point();
    private int cueRadius;
    
    Graphics gc = null;
 
    /**
     * mouseDown and shift_altDown are set by a button-1 press with Alt or Shift, and make display
     * draw the sphere cue. Releases clear them, and the third mouse listener clears them on any
     * release in SELECTED mode.
     */
    private boolean mouseDown = false;
    private boolean shift_altDown = false;
    /**
     * Starts true and becomes false on the first qualifying mouse move. Nothing in this class sets
     * it back, so afterwards a held Shift or Alt alone is enough for display to draw the cue.
     */
    private boolean first_time_moved = true;
    
    Configuration config = null;

    /**
     * Set to RUNNING at the end of postInit. display, the mouse handlers and the key handlers
     * treat LOADING as the loading screen, and reshape updates config only while it is RUNNING.
     */
    int running_state;
    
    /**
     * UNSELECTED until a press picks something. SELECTED makes the next press control the running
     * animation, and makes drags and releases act on selected_name.
     */
    int selection_mode;
    /**
     * NOT_ANIMATING, ANIMATING for a single turn started by a release, or FLIPPING for continuous
     * flipping. Drags are ignored while it is ANIMATING or FLIPPING.
     */
    int turning_mode;
    
    int turningStage;
    
    
    /**
     * Name stored by the press that entered SELECTED, or -1. A right press on a cover or page
     * stores -1 but still enters SELECTED, so the release takes the button-3 path without a
     * selected object.
     */
    int selected_name = -1;
    
    /**
     * Replaced by a new Animation whenever a turn or flip starts. The release handler asks isAlive
     * on the previous instance to choose between waking it and starting a fresh one.
     */
    Animation pageTurningAnimator = null;
    
    /**
     * Created empty in init and replaced on each space-key transition. display and the key
     * handlers ask isRunning whether the transition is still playing.
     */
    AnimatedPage animatedPage = null;
    
    /**
     * Press point and latest drag point. handleMouseDragged passes p1.x − p0.x and then moves p0
     * to p1, so each drag event carries only the increment.
     */
    Point p0 = null;
    Point p1 = null;
    /**
     * Latest point for the virtual-sphere cue drawn by drawVS. Shift or Alt presses, drags and
     * moves set it.
     */
    Point prevMouse = null;
    /**
     * Press and release positions and times from AWT events. Their differences give
     * handleMouseReleased the gesture duration in milliseconds and the travel in pixels.
     */
    Point mouseUp_coordinate;
    Point mouseDown_coordinate;
    long mouseDowntime; // milliseconds
    long mouseUptime;
    long duration;
    /**
     * Upper minus lower displacement and gesture-time bounds from config, precomputed in postInit
     * as the divisors used to interpolate gesture speed.
     */
    int displacement_difference;
    long duration_difference;
    double rot0=0.0;
    double rot1=0.0;
    
    /**
     * Second name of a page hit, set in processHits and passed to config.setRegion when a page is
     * grabbed.
     */
    int selection_row = 0;
    
/*  for caching  */
    TexturePools texturePools;
    /**
     * Lists of Integer page numbers, treated as ascending by setPageIndex_RightAnchoredList and
     * setPageIndex_LeftAnchoredList. setFields supplies them before postInit hands anchorListRight
     * on.
     */
    private List anchorListRight;
    private List anchorListLeft;
    
    /**
     * Positions in the anchor lists around the current page, set by the two search methods and
     * exposed through getters and setters; -1 means no bracketing entry was found.
     */
    int curRightIndex;
    int curLeftIndex;
    
    CursorManager cursorManager;
    
    /**
     * Stores the window size, places the loading quad, and registers the listeners that route
     * input to the handle methods. No GL work happens here, because the context exists only from
     * init on.
     */
    public Scene(
            ActionListener callback, 
            int windowWidth, 
            int windowHeight,
            Rectangle viewportbounds    ) {
        super(windowWidth, windowHeight);
        this.callback = callback;
        this.windowWidth = windowWidth;
        this.windowHeight = windowHeight;
        // Ttp.commentslevel gates the diagnostic output throughout: level 2 logs method entry, and
        // level 3 adds detail.
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: Scene():");
        
        this.viewportbounds = viewportbounds;
        // Centres the 400-wide loading quad horizontally: an 800-wide window gives (800 − 400) / 2
        // = 200. The y position is fixed at 300 whatever the height.
        this.startX_simpletexture = (windowWidth-this.simpletextureWidth)/2.0;
        this.startY_simpletexture = 300.;

        // Three key listeners each forward one kind of event: pressed here, then released and
        // typed in the next two.
        addKeyListener( 
/*            Handle the events that are fired whenever a key on the keyboard is 
             pressed, typed, or released.
             KEY PRESSED is a low-level event generated when any key on the keyboard 
             is pressed, including modifier keys, such as the Shift key, and lock 
             keys, such as the Caps Lock key. Each KEY PRESSED event identifies a 
             virtual key that corresponds to a physical key on the keyboard. You 
             can use the getKeyCode method to get the code so you can respond to a 
             particular key.
             KEY RELEASED is a low-level event generated when a pressed key is released.
             Finally, the KEY TYPED event is a high-level event generated by a Unicode 
             character generated with or without modifier keys being pressed. Note 
             that not all key presses result in Unicode characters.
   */
            new KeyListener() {                           // keyboard
                public void keyPressed(KeyEvent e) {
                    handleKeyPressed(e);
                }
                public void keyReleased(KeyEvent e) {
                }
                public void keyTyped(KeyEvent e) {
                }
            }            
        );
        
        addKeyListener(
            new KeyListener() {                           // keyboard
                public void keyPressed(KeyEvent e) {
                }
                public void keyReleased(KeyEvent e) {
                    handleKeyReleased(e);
                }
                public void keyTyped(KeyEvent e) {
                }
            }            
        );
        addKeyListener(
            new KeyListener() {                           // keyboard
                public void keyPressed(KeyEvent e) {
                }
                public void keyReleased(KeyEvent e) {
                }
                public void keyTyped(KeyEvent e) {
                    handleKeyTyped(e);
                }
            }            
        );

        // Applies USE_REPAINT_FLAG and USE_FPS_SLEEP_FLAG to the GLAnimCanvas base while the
        // canvas is being built.
        setUseRepaint(USE_REPAINT_FLAG);
        setUseFpsSleep(USE_FPS_SLEEP_FLAG);
        
        // Main listener. Clicks, presses and releases go to the handle methods, and entering the
        // canvas requests focus so that key events reach the key listeners.
        addMouseListener( 
/*
            Handles mouse events that occur when the mouse leaves or enters the window 
            area, or a button is clicked on the pointing device.
            Since a MOUSE CLICKED event is always preceded by a MOUSE PRESSED event, 
            these two events can be thought of as a pair.
            If the button is pressed, the MOUSE PRESSED event is sent to the topmost 
            component, and all subsequent MOUSE DRAGGED events are sent to the same 
            component until the button is finally released. When the button is released, 
            a MOUSE RELEASED event is sent to the component, followed immediately by 
            a MOUSE CLICKED event, as long as the cursor hasn't been moved.
    */
            new MouseListener() {
                public void mouseClicked(MouseEvent e) {
                    handleMouseClicked(e);
                }
                public void mouseEntered(MouseEvent e) {
                    requestFocus();
                }
                public void mouseExited(MouseEvent e) {
                }
                public void mousePressed(MouseEvent e) {
                    handleMousePressed(e);
                }
                public void mouseReleased(MouseEvent e) {
                    handleMouseReleased(e);
                }
            }
        );
        
        // AWT reports the popup trigger on press on some platforms and on release on others, so
        // this listener checks both.
        addMouseListener( // to show the popupMenu
            new MouseListener() {
                public void mouseClicked(MouseEvent e) {
                }
                public void mouseEntered(MouseEvent e) {
                    requestFocus();
                }
                public void mouseExited(MouseEvent e) {                     
                }
                
                public void mousePressed( MouseEvent e )
                {
                    maybeShowPopup( e );
                }

                public void mouseReleased( MouseEvent e )
                {
                    maybeShowPopup( e );
                }
                private void maybeShowPopup( MouseEvent e )
                {
                    if ( e.isPopupTrigger() ){
                        if(menu != null){
                            // Shows the menu at the event point in canvas coordinates and records
                            // that it is up in menu_showing.
                            menu.show(Scene.this, e.getX(), e.getY() );
                            menu_showing = true;                           
                            return; 
                        }
                    }
                }
            }
        );
        
        // Runs on every release in SELECTED mode, alongside handleMouseReleased.
        addMouseListener( 
            new MouseListener() {              
                public void mouseClicked(MouseEvent e) {}
                public void mouseEntered(MouseEvent e) {  requestFocus();  }
                public void mouseExited(MouseEvent e) {
                }
                public void mousePressed(MouseEvent e) {
                }
                public void mouseReleased(MouseEvent e) {
                    // Clears the sphere-drag flags after any release while an object is selected,
                    // even a release without Shift or Alt, so the cue stops being drawn.
                    if(selection_mode == SELECTED){
                        // To prevent rotating trackball via selecting menue text
                        mouseDown = false;
                        shift_altDown = false;
                    }
                }
            }
         );
 
        // Drags go to handleMouseDragged here, and plain moves go to handleMouseMoved through the
        // next listener.
        addMouseMotionListener( 
/*
        Handles mouse events like being dragged, which occurs when the cursor 
        position changes and a button is depressed. These events are delivered 
        to the component which received the preceding MOUSE_PRESSED event, even if the 
        mouse cursor moves outside the bounds of the component.
 */
            new MouseMotionListener() {
                public void mouseDragged(MouseEvent e) {
                    handleMouseDragged(e);
                }
                public void mouseMoved(MouseEvent e) {
                }
            }
        );

        addMouseMotionListener( 
        // moving virtual sphere
            new MouseMotionListener() {        
                public void mouseDragged(MouseEvent e) {
                }
                public void mouseMoved(MouseEvent e) {
                    handleMouseMoved(e);
                }
            }
        );
 
    } // End of Scene()
    
    /**
     * Must be called before postInit, which reads config, cursorManager, texturePools and
     * anchorListRight. The lists are stored as references.
     */
    public void setFields(
            Configuration config,
            CursorManager cursorManager,
            TexturePools texturePools,
            List anchorListLeft,
            List anchorListRight
    ){
        this.config = config;
        this.cursorManager = cursorManager;
        this.texturePools = texturePools;
        this.anchorListLeft = anchorListLeft;
        this.anchorListRight = anchorListRight;
    }
    /**
     * Copies the flags into the base-class fields doubleBuffer and stereoView, which need to be
     * set before the context that init uses is created.
     */
    public void preInit() {
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: preInit():");
        this.doubleBuffer = this.DOUBLE_BUFFERING_FLAG;
        this.stereoView = this.STEREO_VIEW_FLAG;
    }
    
    /**
     * Runs with the GL context current. It sets the clear colour and depth testing, loads the
     * loading image, dims GL_LIGHT0 and the global ambient, loads the fonts, and creates a
     * placeholder AnimatedPage.
     */
    public void init() {
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: init():");
        
        this.requestFocus();
         
        // background color
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1f);

        // enable depth testing
        gl.glEnable(GL_DEPTH_TEST);
        // glDepthRange clamps its arguments to [0, 1], so this call gives the full default range.
        gl.glDepthRange( 0, 500);        
        glj.gljCheckGL();
        
        // for initial texture
        simpletexture = new int[1];
        // The name is generated before the loader runs, so it exists even when the file cannot be
        // read, and doCleanup deletes it either way.
        gl.glGenTextures(1, simpletexture);
        PngTextureLoader textureReader = new PngTextureLoader(this.gl, this.glu);
        // Ttp.prefix is prepended to each image name loaded here and in postInit.
        textureReader.readTexture(Ttp.prefix+this.simpletexture_name);  
        
        // Texture state is set only after a successful read; a failed read leaves the generated
        // name without an image. GL_MODULATE multiplies each texel by the current colour.
        if(textureReader.isOk()){
            gl.glBindTexture(GL_TEXTURE_2D, this.simpletexture[0]);
            gl.glTexEnvi( GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_MODULATE );
            // wrapS 
            gl.glTexParameteri( GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT );
            // wrapT
            gl.glTexParameteri( GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT );
            // nearest filtering
            gl.glTexParameteri( GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST );
            // GL_NEAREST minification does not sample the mipmap levels built next, so only the
            // base level is used.
            gl.glTexParameteri( GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST );

            // Mipmaps for textures
            glu.gluBuild2DMipmaps(
                    GL_TEXTURE_2D, 
                    3, 
                    textureReader.getImageWidth(), 
                    textureReader.getImageHeight(),
                    GL_RGB, 
                    GL_UNSIGNED_BYTE, textureReader.getTexture());         
        }
        
        // Globally make the scene dim, otherwise the default of full
        // ambient makes the Scene totally white.        
        float dim_color[] = { 0.3f, 0.3f, 0.3f, 1.0f };

        // dim_color at 0.3 replaces the default full diffuse and specular of GL_LIGHT0. These
        // colours persist: display changes them for message mode only inside a pushed attribute
        // block.
        gl.glLightfv(GL_LIGHT0, GL_AMBIENT, dim_color);
        gl.glLightfv(GL_LIGHT0, GL_DIFFUSE, dim_color);
        gl.glLightfv(GL_LIGHT0, GL_SPECULAR, dim_color);
        gl.glLightModelfv(GL_LIGHT_MODEL_AMBIENT, dim_color);
        
        // Two-sided lighting also lights the back faces of pages, and a local viewer computes
        // specular highlights from the true eye direction.
        gl.glLightModeli(GL_LIGHT_MODEL_TWO_SIDE,GL_TRUE);
        gl.glLightModeli(GL_LIGHT_MODEL_LOCAL_VIEWER,GL_TRUE);

        gl.glShadeModel(GL_SMOOTH);

        // The GLUT and GLF helpers take the live gl and glu objects, so they are built here rather
        // than in the constructor.
        glut = new GLUTFuncLightImplWithFonts(this.gl, this.glu);
        glf = new GLF();
        System.out.println("Scene.java: load font");
        // Font files are loaded by plain relative name, without Ttp.prefix. The returned handles
        // are what draw3d_Message passes to glf.
        this.font3d_index = this.glf.glfLoadFont("times_new1.glf");
        this.font3dBMF_index = this.glf.glfLoadBFont("arial.bmf");
                
        // Placeholder so that display and the key handlers can call isRunning before any space-key
        // transition has created a real one.
        this.animatedPage = new AnimatedPage();

    }
    
    // initialization of scene related to configuration of current .pdf file.
    public void postInit() {
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: postInit():");
        // Builds the objects that depend on config and the texture pools, so setFields must come
        // first. The order matters: button textures are created while the context is current, then
        // bc.init runs, and running_state becomes RUNNING only at the very end.
        bc = new BookConstructor(this.config, this, this.texturePools, this.anchorListRight);
        // An idle Animation, so that the release handler can call isAlive on pageTurningAnimator
        // before any turn has been started.
        pageTurningAnimator = new Animation(this, bc, this.cursorManager, config, config.getTimeStep(), 
                                    config.getdisplayInterval(), config.getangleStep(), this.callback);
        
        // Four corners, allocated once because parsefeedbackBuffer sets their coordinates in place
        // rather than replacing the points.
        pageEdgeCorners = new Point2d [4];
        for(int i=0; i<4; i++)
            pageEdgeCorners[i] = new Point2d(0., 0.);
        
        p0 = new Point(0,0);
        p1 = new Point(0,0);
        mouseUp_coordinate = new Point(0,0);
        mouseDown_coordinate = new Point(0,0);
        this.duration = 0;
        // Used as divisors when a gesture falls between the lower and upper bounds. For example,
        // bounds of 50 and 250 give 200, and a 100-pixel stroke then interpolates at (100 − 50) /
        // 200 = 0.25.
        this.displacement_difference = config.UPPER_DISPLACEMENT-config.LOWER_DISPLACEMENT;
        this.duration_difference = config.UPPER_GESTURE_TIME-config.LOWER_GESTURE_TIME;
                           
        this.intersection = new Point2d(0.0, 0.0);
        
        // The result of getLookAtPlusTrackballRotation becomes the modelview in perspectiveView
        // and object_selection, and the reset button calls setIdentity on it.
        trackball = new Trackball(this, config);
        vs = new VirtualSphere();     
        
        // Places the sphere cue at the window centre; reshape repeats this on every resize.
        setupVS(windowWidth, windowHeight);

        // The vertex arrays must exist before the first drawAnimationButtons call in display or
        // object_selection.
        init_animation_button_pos();
        
        // UNSELECTED is the unselected mode of handleMousePressed. NOT_ANIMATING is neither
        // ANIMATING nor FLIPPING, so no turn counts as running.
        this.selection_mode = UNSELECTED;
        this.turning_mode = NOT_ANIMATING;
        this.turningStage = 1;
        
        
        // Order matches buttonstexture_name (reset, backward, left, stop, right, forward, info),
        // so index i selects both the selection name and the texture.
        this.button_selection_names[0] = config.RESET_BUTTON;
        this.button_selection_names[1] = config.BACKWARD_BUTTON;
        this.button_selection_names[2] = config.TURN_LEFT;
        this.button_selection_names[3] = config.STOP_BUTTON;
        this.button_selection_names[4] = config.TURN_RIGHT;
        this.button_selection_names[5] = config.FORWARD_BUTTON;
        this.button_selection_names[6] = config.INFO_BUTTON;
        
        // for buttons textures
        if( !glj.gljMakeCurrent() ) 
            throw new RuntimeException("*****gljMakeCurrent failed");
        // postInit is not called with the context current, so the context is made current before
        // generating textures and released by gljFree afterwards. The texture and selection
        // methods further down use the same bracket.
        this.buttonstexture = new int[7];
        gl.glGenTextures( this.buttonstexture.length, this.buttonstexture);
        PngTextureLoader textureReader = new PngTextureLoader(this.gl, this.glu);
        
        // One loader is reused for all seven files. A file that fails leaves its name generated
        // but empty, and the remaining files still load.
        for(int i=0; i<7; i++){
            textureReader.readTexture(Ttp.prefix+this.buttonstexture_name[i]);
            
            if(textureReader.isOk()){
                gl.glBindTexture(GL_TEXTURE_2D, this.buttonstexture[i]);
                gl.glTexEnvi( GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_MODULATE );
                // wrapS 
                gl.glTexParameteri( GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT );
                // wrapT
                gl.glTexParameteri( GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT );
                // linear filtering
                gl.glTexParameteri( GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR );
                // Linear filtering for the buttons, unlike the nearest filtering of the loading
                // image. GL_LINEAR minification also uses only the base mipmap level.
                gl.glTexParameteri( GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR );

                // Mipmaps for textures
                glu.gluBuild2DMipmaps(
                        GL_TEXTURE_2D, 
                        3, 
                        textureReader.getImageWidth(), 
                        textureReader.getImageHeight(),
                        GL_RGB, 
                        GL_UNSIGNED_BYTE, textureReader.getTexture());         
            }
        }

        //update display buffer        
        glj.gljSwap();
        // Reports GL errors raised while building the button textures, before the context is
        // released.
        glj.gljCheckGL();
        // Releases the context taken by gljMakeCurrent above, so that display can take it on its
        // next call.
        glj.gljFree();

// textures need gl context, so put it after preparation of gl context above
        bc.init(this);
               
        // Because RUNNING is set after bc.init, a reshape during postInit does not call
        // config.updateAspect, and display draws the book only from here on.
        setCursor(cursorManager.getCursor(IDLE));
        this.running_state = RUNNING;
        
    } // End of postInit()
    
    
    /**
     * Only logs; no state is rebuilt here.
     */
    public void ReInit() {
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: ReInit():");
    }
   
    /**
     * Keeps the viewport origin at (0, 0), which ortho_view relies on to make one orthographic
     * unit equal one pixel.
     */
    public void reshape(
            int windowWidth, 
            int windowHeight) {
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: reshape():");
        
        // The viewport changes on every resize, including those that arrive before postInit has
        // finished.
        gl.glViewport(0, 0, windowWidth, windowHeight);  
        this.windowWidth = windowWidth;
        this.windowHeight = windowHeight;
        
        // config is updated only after postInit has set running_state to RUNNING. Earlier resizes change
        // just the viewport and the sphere cue.
        if(this.running_state == RUNNING){
            // whenever window resizes, updates aspect ratio, reading plane and eye position
            config.updateAspect( windowWidth, windowHeight );
            config.updateReadingPlane_dvalue();
            config.updateEyePosition();
        }
        
        // The cue needs only the size, so it is recomputed even before config is ready.
        updateVS(windowWidth, windowHeight);
    }

    /**
     * Fills four vertex arrays of twelve doubles each. The shared button square lies in z = 0,
     * from (0,0) to (button_width, button_width); the other three are one square in the y = 0
     * plane, whose normal matches animation_button_normal.
     */
    void init_animation_button_pos(){
        this.animation_button_VA = new double [12];
        this.animation_button_VA[0] = 0.0; 
        this.animation_button_VA[1] = 0.0; 
        this.animation_button_VA[2] = 0.0;
        
        this.animation_button_VA[3] = this.button_width; 
        this.animation_button_VA[4] = 0.0; 
        this.animation_button_VA[5] = 0.0;
        
        this.animation_button_VA[6] = this.button_width; 
        this.animation_button_VA[7] = this.button_width; 
        this.animation_button_VA[8] = 0.0;
        
        this.animation_button_VA[9] = 0.0; 
        this.animation_button_VA[10] = this.button_width;  
        this.animation_button_VA[11] = 0.0;
        
        // Corners (0,0,w), (w,0,w), (w,0,0) and (0,0,0) with w = 32: a square lying in the plane y
        // = 0.
        this.forward_button_VA = new double [12];
        this.forward_button_VA[0] = 0.0; 
        this.forward_button_VA[1] = 0.0; 
        this.forward_button_VA[2] = this.button_width;
        
        this.forward_button_VA[3] = this.button_width; 
        this.forward_button_VA[4] = 0.0; 
        this.forward_button_VA[5] = this.button_width;
        
        this.forward_button_VA[6] = this.button_width;    
        this.forward_button_VA[7] = 0.0; 
        this.forward_button_VA[8] = 0.0;
        
        this.forward_button_VA[9] = 0.0;   
        this.forward_button_VA[10] = 0.0; 
        this.forward_button_VA[11] = 0.0;
        
        // Same corners as forward_button_VA.
        this.back_button_VA = new double [12];
        this.back_button_VA[0] = 0.0; 
        this.back_button_VA[1] = 0.0; 
        this.back_button_VA[2] = this.button_width;
        
        this.back_button_VA[3] = this.button_width; 
        this.back_button_VA[4] = 0.0; 
        this.back_button_VA[5] = this.button_width;
        
        this.back_button_VA[6] = this.button_width;     
        this.back_button_VA[7] = 0.0; 
        this.back_button_VA[8] = 0.0;
        
        this.back_button_VA[9] = 0.0;  
        this.back_button_VA[10] = 0.0; 
        this.back_button_VA[11] = 0.0;

        // Same corners again, kept as a separate array.
        this.information_button_VA = new double [12];
        this.information_button_VA[0] = 0.0; 
        this.information_button_VA[1] = 0.0; 
        this.information_button_VA[2] = this.button_width;
        
        this.information_button_VA[3] = this.button_width; 
        this.information_button_VA[4] = 0.0; 
        this.information_button_VA[5] = this.button_width;
        
        this.information_button_VA[6] = this.button_width;    
        this.information_button_VA[7] = 0.0; 
        this.information_button_VA[8] = 0.0;
        
        this.information_button_VA[9] = 0.0;    
        this.information_button_VA[10] = 0.0; 
        this.information_button_VA[11] = 0.0;

        // Points along +y, the normal of the y = 0 squares. The shared button square faces +z, but
        // it is drawn with lighting off.
        this.animation_button_normal = new Vector3d(0.,1.,0.);

    }

    private void setupVS(int x, int y) {
        updateVS(x,y);
    }

    /**
     * The centre is the window middle, and the radius is half the smaller side after subtracting
     * 80 pixels. An 800×600 window gives centre (400, 300) and radius min(720, 520) / 2 = 260; a
     * side under 80 pixels gives a negative radius.
     */
    private void updateVS(int x, int y) {
        cueCenter.x = x / 2;
        cueCenter.y = y / 2;
        cueRadius = (Math.min(x-80, y-80)) / 2;
    }
  
    /**
     * Paints the virtual-sphere cue with AWT Graphics on the canvas, not through OpenGL. The
     * Graphics object is fetched once and cached in gc, and the previous colour is restored
     * afterwards.
     */
    private void drawVS() {
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: drawVS()");
        if ( gc == null )
            gc = this.getGraphics();
        // Saving and restoring the colour keeps the white used for the cue from affecting later
        // AWT drawing through the cached gc.
        Color oldColor = gc.getColor();
        gc.setColor( Color.white );
        vs.draw( gc, this.prevMouse, cueCenter, cueRadius);
        gc.setColor( oldColor );
    }

    /**
     * Reads the back buffer, so it must run after the frame is drawn and before gljSwap; display
     * calls it at that point. The size comes from config.windowbounds, not from the current
     * viewport.
     */
    protected void grabScreen() {
        
        // write the back buffer into a TGA file
        String finame = Ttp.snapshotPrefix+Ttp.screen_file_name;
        System.out.println("Writing image "+finame);
        TGATextureGrabber grabber = new TGATextureGrabber(gl);
        // GL_BACK, with origin (0, 0), captures the finished frame that the swap is about to show.
        grabber.grabPixels(GL_BACK, 0, 0, config.windowbounds.width, config.windowbounds.height);
        grabber.write2File(finame);
 
    } // End of grabScreen()
    
    /**
     * Draws one frame between gljMakeCurrent and gljSwap, and throws if the context cannot be made
     * current. running_state LOADING shows only the loading texture; RUNNING draws the book in
     * the mode chosen by display_mode.
     */
    public void display() {
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: display()");
/*
         Before issuing any OpenGL calls, the application calls gljMakeCurrent() to 
         set the render context.
*/        
        if( !glj.gljMakeCurrent() ) 
            throw new RuntimeException("****Scene.java: gljMakeCurrent failed");
     
        // clears the depth buffer and color buffer
        gl.glClear(GL_COLOR_BUFFER_BIT|GL_DEPTH_BUFFER_BIT);

        // Only LOADING and RUNNING draw anything; any other running_state leaves the frame cleared
        // before the swap.
        if(this.running_state == LOADING){ //render initial texture when loading pdf
            
            ortho_view(); 
            this.displaySimpleTexture();
        }
        else if(this.running_state == RUNNING) {
            // Lighting and GL_LIGHT0 are enabled from here on, and the helpers that draw flat
            // colour disable them inside pushed attribute blocks. The light position is set under
            // an identity modelview, so it stays fixed in eye space and does not turn with the
            // trackball.
            gl.glEnable(GL_LIGHTING);
            gl.glEnable(GL_LIGHT0);
            gl.glMatrixMode(GL_MODELVIEW);
            gl.glLoadIdentity();
            gl.glLightfv(GL_LIGHT0, GL_POSITION, config.getlight0_position());

            // The cue is painted while a Shift or Alt drag is held, or while Shift or Alt is down
            // after the first qualifying mouse move.
            if(this.mouseDown || (this.shift_altDown && !this.first_time_moved)) {
                this.drawVS();
            }
               
            if(display_mode == Three_D_MODE) //when display the interactive book
            { 
                // Nothing is drawn for the book until postInit has created bc and the document has
                // at least one paper.
                if(bc != null && config.get_total_papers() > 0){
                    // While the space-key transition plays, only the animated page is drawn, under
                    // the projection-only setup of perspectiveView2.
                    if(this.animatedPage.isRunning()){ //simulating the flipping pages
                        this.perspectiveView2(); // set with the viewing frustrum and place the eye on the z-axis                    
                        this.animatedPage.drawIntermediatePage(this, TEXTURE);
                    }
                    else
                    {
                        // This push lets message mode darken GL_LIGHT0 for the book alone: the
                        // matching pop restores the 0.3 lights that init set.
                        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);

                        if(message_mode == MESSAGE){
                            float[] dim_color = {0.01f, 0.01f, 0.01f, 1.0f};
                            gl.glLightfv(GL_LIGHT0, GL_AMBIENT, dim_color);
                            gl.glLightfv(GL_LIGHT0, GL_DIFFUSE, dim_color);
                            gl.glLightfv(GL_LIGHT0, GL_SPECULAR, dim_color);
                        }

// Set up the coordinate system
                        this.perspectiveView();
                        // GL_RENDER draws visibly; object_selection calls the same method with
                        // GL_SELECT to pick.
                        this.bc.display(this, GL_RENDER);
                        gl.glPopAttrib();
                        // Buttons are drawn after the pop, in the orthographic view at z = zplane,
                        // so they appear over the book.
                        this.ortho_view();
                        this.drawAnimationButtons(GL_RENDER);

                        // Shows a fixed notice while config.progressiveUpate is on; the 'p', 'P'
                        // or '3' key toggles the flag.
                        if(this.config.progressiveUpate){
                            int [] viewport = new int [4];
                            gl.glGetIntegerv(GL_VIEWPORT, viewport);
                            gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
                            gl.glDisable(GL_LIGHTING);
                            gl.glDisable(GL_LIGHT0);
                            gl.glColor3f(1.0f, 1.0f, 1.0f);
                            this.ortho_view();
                            // Drawn 30 pixels from the lower-left corner, because ortho_view puts
                            // the origin at the bottom left of the viewport.
                            this.drawMenuFont(30.0f, 30.0f, "Progressive Refinement is on");
                            gl.glPopAttrib();
                        }
                        
                        // The help text is drawn last, so it lies over both the book and the
                        // buttons.
                        if( this.message_mode == MESSAGE ){
                            this.ortho_view();
                            this.displayHelpPage();
                        }
                        
                    }
                }  
            }
            else if(display_mode == READING_MODE) //when flip pages
            {
                // In reading mode, a running transition draws the book under the trackball view
                // first and then the animated page over it under the projection-only setup.
                if(this.animatedPage.isRunning()){ //simulating the flipping pages
                    this.perspectiveView();   
                    if(bc != null && config.get_total_papers() > 0){
                        bc.display(this, GL_RENDER);
                    }
                    this.perspectiveView2(); // set with the viewing frustrum and place the eye on the z-axis
                    this.animatedPage.drawIntermediatePage(this, TEXTURE); // display the flipping pages    
                }
                else /// reading plane
                {                  
                    // With no transition running, the book is drawn on the reading plane with an
                    // identity modelview.
                    this.perspectiveView2(); // set with the viewing frustrum and place the eye on the z-axis

                    if(bc != null && config.get_total_papers() > 0){
                        bc.displayReadingPlane();//draw the book on the reading plane
                    }
                }               
            }
            
            // Grabbing before gljSwap captures this finished frame from the back buffer, and
            // clearing imageSaveReqd limits the grab to one frame.
            if(Ttp.grabbing_initial_screen && this.imageSaveReqd){ 
                this.grabScreen();
                this.imageSaveReqd = false;
            }

        } //End of if(running_state == RUNNING)
        
       //send the content to the display device
        glj.gljSwap();
        glj.gljCheckGL();
        glj.gljFree();
        
        // after the second frame, notify the owner that initialization can go on
        if( this.number_displays < 2 ){
            this.number_displays++;
            if(Ttp.commentslevel >= 3)
                System.out.println("Scene(): " + this.number_displays );
        }
        else if( this.number_displays == 2 ){
            this.number_displays++;
            if(Ttp.commentslevel >= 3){
                System.out.println("Scene(): " + this.number_displays );
                System.out.println("Scene(): issue actionEvent");
            }
            this.callback.actionPerformed
            (
                new ActionEvent
                (
                    this,
                    0,
                    "INITIALIZATION"
                )
            );    
        }
    }// End of display()
    
    /**
     * Draws the loading image as a textured 400×300 quad at (startX_simpletexture, 300) in
     * orthographic pixels, then the loading text. The attribute push keeps the texture enable from
     * leaking into later drawing.
     */
    protected void displaySimpleTexture(){
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: displaySimpleTexture()");
        
        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
        
        // Texture unit 0 is selected explicitly because the coordinates below are sent through
        // glMultiTexCoord2dARB for that unit.
        gl.glActiveTextureARB(GL_TEXTURE0_ARB); // texture unit 0
        gl.glEnable(GL_TEXTURE_2D);
        
        gl.glBindTexture(GL_TEXTURE_2D, this.simpletexture[0]);
       
        gl.glPushMatrix();
        gl.glTranslated(this.startX_simpletexture, this.startY_simpletexture, 0.);
        gl.glBegin( GL_QUADS );
        gl.glMultiTexCoord2dARB( GL_TEXTURE0_ARB, 0., 0. );    
        gl.glVertex2d( 0., 0. );
        gl.glMultiTexCoord2dARB( GL_TEXTURE0_ARB, 1., 0. );   
        gl.glVertex2d( this.simpletextureWidth, 0. );
        gl.glMultiTexCoord2dARB( GL_TEXTURE0_ARB, 1., 1. ); 
        gl.glVertex2d( this.simpletextureWidth, this.simpletextureHeight );
        gl.glMultiTexCoord2dARB( GL_TEXTURE0_ARB, 0., 1. ); 
        gl.glVertex2d( 0., this.simpletextureHeight );
        gl.glEnd();
        gl.glPopMatrix();
        
        gl.glPopAttrib();
        
        // Runs after the pop, so displayMessages0 sets its own colour and attribute state.
        this.displayMessages0();
        
    }
 
    /**
     * Chooses the glf call by string. Library "glf" with "solid" or "wire" draws 3D stroke text in
     * the given font; "bmf" wraps glfDrawBString between glfBeginBFont and glfEndBFont. Any other
     * combination draws nothing.
     */
    protected void draw3d_Message(
            String library, 
            String w_or_s, 
            int index, 
            String message){
        if(library.compareTo("glf") == 0){
            if(w_or_s.compareTo("solid") == 0){
                this.glf.glfDraw3DSolidStringF(index, message);
            }else if(w_or_s.compareTo("wire") == 0){
                this.glf.glfDraw3DWiredStringF(index, message);
            }
        }
        else{
            if(library.compareTo("bmf") == 0){
                this.glf.glfBeginBFont(index);
                this.glf.glfDrawBString(message);
                this.glf.glfEndBFont();
            }
        }
        
    }
 
    /**
     * Prints Ttp.main_menuMessage entries 0 to 6, so that array needs at least seven entries. With
     * the default spacing and startY of 300, the lines fall at y = 280, 262, 244, 220, 202, 178
     * and 160; the larger steps separate paragraphs.
     */
    protected void displayMessages0(){
        // left-top position
        float x = 150.0f;
        float y = (float)this.startY_simpletexture-20.0f;
        
        float white [] = {1.0f, 1.0f, 1.0f};
       
        int message_index = 0;
        
        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
        
        gl.glColor3f(white[0], white[1], white[2] );
        
        this.drawMenuFont
        (
            x,
            y,
            Ttp.main_menuMessage[message_index]
        );
        
        y -= this.lines_interval;
        message_index++;
        
        this.drawMenuFont
        (
            x,
            y,
            Ttp.main_menuMessage[message_index]
        );
        y -= this.lines_interval;
        message_index++;
        
        this.drawMenuFont
        (
            x,
            y,
            Ttp.main_menuMessage[message_index]
        );
        y -= this.pharagraph_interval;
        message_index++;
        
        this.drawMenuFont
        (
            x,
            y,
            Ttp.main_menuMessage[message_index]
        );
        y -= this.lines_interval;
        message_index++;
        
        this.drawMenuFont
        (
            x,
            y,
            Ttp.main_menuMessage[message_index]
        );
        y -= this.pharagraph_interval;
        message_index++;
        
        this.drawMenuFont
        (
            x,
            y,
            Ttp.main_menuMessage[message_index]
        );
        y -= this.lines_interval;
        message_index++;
        
        this.drawMenuFont
        (
            x,
            y,
            Ttp.main_menuMessage[message_index]
        );
        
        gl.glPopAttrib();
    }
    
    /**
     * Draws one line at (x, y) in the current modelview, using the path that fontCounter selects.
     * Bitmap text starts at glRasterPos2d, so the matrices place only its first character and do
     * not scale it. Stroke text is translated and scaled by 10 in x and y, and the push and pop
     * keep that local.
     */
    protected void drawMenuFont(
        float x, 
        float y, 
        String message)
    {        
        gl.glPushMatrix();        
        // Values other than 0, 1 and 2 draw nothing; the 'f' key keeps fontCounter within that
        // range.
        switch(this.fontCounter){
            case 0:
                {    
                    //Strings should be drawn with their normals facing forward 
                    //so that lighting in the scene is correct.
                    gl.glTranslatef(x, y, 0.0f);
                    gl.glScalef(10.0f, 10.0f, 1.0f);
                    this.draw3d_Message("glf", "wire", this.font3d_index, message);
                }
                break;
            case 1:
                {
                    // The current colour is latched when the raster position is set, so callers
                    // set glColor before calling this method.
                    gl.glRasterPos2d(x, y);
                    this.glut.glutBitmapString(
                            2, 
                            message); 
                }
                break;
            case 2:
                {
                    gl.glRasterPos2d(x, y);
                    this.glut.glutBitmapString(
                            5,
                            message);
                }
                break;
            default:
                break;
        }
        gl.glPopMatrix();        
    }
    
    /**
     * Writes 23 lines, Ttp.helpMenuMessage[0] to [22], starting at (200, 600). It steps down 14
     * times by lines_interval and 8 times by pharagraph_interval, so the last line sits at y = 156
     * with the default spacing and at y = 10 with font 2. Lighting is off inside the attribute
     * push, so the text shows plain white.
     */
    protected void displayHelpPage()
    {
// left-top position
        float x = 200.0f;
        float y = 600.0f;
        int message_index = 0;
        float white [] = {1.0f, 1.0f, 1.0f};
        
        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
        gl.glDisable(GL_LIGHTING);
        gl.glDisable(GL_LIGHT0);
        
        gl.glColor3f(white[0], white[1], white[2] );
        
        gl.glPushMatrix();       
 
        // Lifts the text to zplane within the orthographic depth range, the same depth as the
        // buttons.
        gl.glTranslated(0.0, 0.0, this.zplane);
        
        //0        
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index] 
        );
        y -= this.lines_interval;
        message_index++;
        
        //1
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.pharagraph_interval;
        message_index++;
        
        //2
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.lines_interval;
        message_index++;
        
        //3
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.lines_interval;
        message_index++;
        
        //4
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.pharagraph_interval;
        message_index++;
        
        //5
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.lines_interval;
        message_index++;
        
        //6
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.lines_interval;
        message_index++;
        
        //7
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.lines_interval;
        message_index++;
        
        //8
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.lines_interval;
        message_index++;
        
        //9
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.pharagraph_interval;
        message_index++;
        
        //10
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.lines_interval;
        message_index++;

        //11
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.pharagraph_interval;
        message_index++;
        
        //12
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.lines_interval;
        message_index++;
        
         //13
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.pharagraph_interval;
        message_index++;
        
        //14
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.lines_interval;
        message_index++;
        
        //15
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.pharagraph_interval;
        message_index++;
        
        //16
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.lines_interval;
        message_index++;
        
        //17
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.pharagraph_interval;
        message_index++;
        
        //18
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.lines_interval;
        message_index++;
        
        //19
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.pharagraph_interval;
        message_index++;
        
        //20
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.lines_interval;
        message_index++;
        
        //21
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        y -= this.lines_interval;
        message_index++;
        
        //22
        this.drawMenuFont
        (
            x,
            y,
            Ttp.helpMenuMessage[message_index]
        );
        
        gl.glPopMatrix();

        gl.glPopAttrib();

    }

// Draws the row of animation buttons on the bottom panel of the scene.
    protected void drawAnimationButtons( int mode
            
    ) {
        int i;
        double x;
        double y;
        if(Ttp.commentslevel >= 2) //2
            System.out.println("BookConstructor.java: drawAnimationButtons() rendering mode");
               
        int [] viewport = new int [4];
        gl.glGetIntegerv(GL_VIEWPORT, viewport);
        
        // Centres the row in the viewport. An 800-wide viewport gives x = (800 − 284) / 2 = 258,
        // and y is one ninth of the height (about 66.7 for 600). Each following button starts 42
        // units further right.
        x = (viewport[2]-(this.button_width*7.0
                    +this.button_interval*6.0))/2.0;
        y = viewport[3]/9.0;
        
        for(i=0; i<7; i++){
            //display the animation buttons on the bottom panel of the screen
            gl.glPushMatrix();  
            // The same translation applies in GL_SELECT passes from object_selection, so the pick
            // areas match the drawn buttons.
            gl.glTranslated(x, y, this.zplane);
             
            // All seven buttons share the same vertex array; only the texture and the selection
            // name differ per index.
            this.drawAnimationButton
            (
                mode,
                this.button_selection_names[i],
                this.animation_button_VA, 
                this.animation_button_indices,
                this.buttonstexture[i],
                this.button_texCoord
            );
             
            // Advances by one width plus one gap, so that the row ends 284 units after it starts.
            x += this.button_width + this.button_interval;              
            gl.glPopMatrix();
        }
    }
    
    /**
     * Draws one textured square through the client vertex array, with lighting off and a base
     * colour that GL_MODULATE multiplies with the texture. In GL_SELECT mode, glLoadName replaces
     * the top of the name stack that object_selection set up with glPushName(0), so a hit record
     * carries this button's name.
     */
    protected void drawAnimationButton(
            int mode, 
            int selection_name,
            double[] vertices,
            byte[] indices,
            int texture,
            double texCoord[][]
    ) {
        if(Ttp.commentslevel >= 2) //2
            System.out.println("BookConstructor.java: drawAnimationButtons() selection mode");
               
        gl.glEnableClientState( GL_VERTEX_ARRAY);
        gl.glVertexPointer( 3, GL_DOUBLE, 0, vertices );
        
        gl.glPushMatrix();
        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);        
        
// Turn model's lighting off
        gl.glDisable(GL_LIGHTING);
        gl.glDisable(GL_LIGHT0);
        // Base colour for GL_MODULATE: each texel is multiplied by (0.89, 0.87, 0.77), so white
        // parts of an image take this tint.
        float button_color[] = {0.89f, 0.87f, 0.77f};
        gl.glColor3f( button_color[0], button_color[1], button_color[2] );       
        
        // texture unit 0
        gl.glActiveTextureARB(GL_TEXTURE0_ARB);
        gl.glEnable(GL_TEXTURE_2D);
      
        gl.glBindTexture(GL_TEXTURE_2D, texture);

        // The name must be loaded before glBegin, because name-stack calls are not allowed inside
        // a Begin/End pair.
        if(mode == GL_SELECT)
            gl.glLoadName(selection_name);
       

        // Each glArrayElement takes a corner from the vertex pointer set above and pairs it with
        // the texture coordinate issued just before it.
        gl.glBegin( GL_QUADS );
                gl.glNormal3dv(this.animation_button_normal.get3dv());              
                  
                
                gl.glMultiTexCoord2dvARB( GL_TEXTURE0_ARB, texCoord[0] );

                gl.glArrayElement(indices[0]);

                
                gl.glMultiTexCoord2dvARB( GL_TEXTURE0_ARB, texCoord[1] );

                gl.glArrayElement(indices[1]);

              
                gl.glMultiTexCoord2dvARB( GL_TEXTURE0_ARB, texCoord[2] );

                gl.glArrayElement(indices[2]);

    
                gl.glMultiTexCoord2dvARB( GL_TEXTURE0_ARB, texCoord[3] );
             
                gl.glArrayElement(indices[3]);
        
        gl.glEnd();

        
        gl.glPopAttrib();
    	gl.glPopMatrix();
        
        glj.gljCheckGL();
    }
    
    /**
     * Draws an untextured black square from forward_button_VA, naming it in GL_SELECT mode. Unlike
     * drawAnimationButton it does not touch lighting, and it disables the vertex array when it is
     * done.
     */
    protected void drawForwardButton( 
            int mode, 
            int selection_name 
    ) {
        int i;
        gl.glEnableClientState( GL_VERTEX_ARRAY);
        gl.glVertexPointer( 3, GL_DOUBLE, 0, this.forward_button_VA );
        gl.glPushMatrix();       
        
        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);        
        gl.glColor3f( 0.0f, 0.0f, 0.0f );
    
        // start to draw the button
        if(mode == GL_SELECT)
            gl.glLoadName(selection_name);

        gl.glBegin( GL_QUADS );
          gl.glNormal3dv(this.animation_button_normal.get3dv());
            for(i=0; i<4; i++) {
                gl.glArrayElement(this.forward_button_indices[i]);
            }
        gl.glEnd();
        
        gl.glPopAttrib();

    	gl.glPopMatrix();
        
        gl.glDisableClientState( GL_VERTEX_ARRAY );
    }
    
    /**
     * Same as drawForwardButton but draws back_button_VA, whose corners are identical.
     */
    protected void drawBackwardButton( 
            int mode, int selection_name 
    ) {
        int i;
        gl.glEnableClientState( GL_VERTEX_ARRAY);
        gl.glVertexPointer( 3, GL_DOUBLE, 0, this.back_button_VA );
        gl.glPushMatrix();       
        
        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);        
        gl.glColor3f( 0.0f, 0.0f, 0.0f );
    
        // start to draw the button
        if(mode == GL_SELECT)
            gl.glLoadName(selection_name);

        gl.glBegin( GL_QUADS );
          gl.glNormal3dv(this.animation_button_normal.get3dv());
            for(i=0; i<4; i++) {
                gl.glArrayElement(this.back_button_indices[i]);
            }
        gl.glEnd();
        
        gl.glPopAttrib();

    	gl.glPopMatrix();
        
        gl.glDisableClientState( GL_VERTEX_ARRAY );
    }
    
    
    
    //change to the 3D viewing volume including the trackball rotation
    protected void perspectiveView()
    {
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: perspectiveView(): ");
        
        if(Ttp.commentslevel >= 3){ //3
            System.out.println("Scene.java: readingplane_dvalue= "+config.readingplane_dvalue);
            System.out.println("Scene.java: distance_betweenEye_LookAt= "+config.distance_betweenEye_LookAt);    
        }
        
        // getValue(PERSPECTIVE_PARAMETERS) fills the four gluPerspective arguments: field of view,
        // aspect, near and far. getValue(CAMERA_PARAMETERS) fills nine values: eye, look-at point
        // and up vector. The eye is refreshed first so that resizes and resets take effect.
        double [] p= new double [4];
        double [] camera= new double [9];
       
        //eyex, eyey, eyez, lx, ly, lz, upx, upy, upz
        config.updateEyePosition(); 
        
        config.getValue(PERSPECTIVE_PARAMETERS,p);
        config.getValue(CAMERA_PARAMETERS,camera);
        
        
        gl.glMatrixMode(GL_PROJECTION);
        gl.glLoadIdentity();
        
        glu.gluPerspective( p[0], p[1], p[2], p[3] );
        
        gl.glMatrixMode(GL_MODELVIEW);
        gl.glLoadIdentity();
        
        // Multiplies look-at by the trackball rotation. Keeping the result in
        // viewingTransformation lets the space-key handler reuse the exact pose last drawn.
        viewingTransformation = this.trackball.getLookAtPlusTrackballRotation
        (
            camera[0],camera[1],camera[2],
            camera[3],camera[4],camera[5],
            camera[6],camera[7],camera[8]
        );  
        gl.glMultMatrixf(viewingTransformation.getGLMatrix()); 
        
    }
    
    /**
     * Uses the same projection and camera as perspectiveView but with getLookAt alone, so the
     * trackball rotation is left out. It neither refreshes the eye position nor updates
     * viewingTransformation.
     */
    protected void fixed_perspectiveView(){
        double [] p= new double [4];
        double [] camera= new double [9];
       
        config.getValue(PERSPECTIVE_PARAMETERS,p);
        config.getValue(CAMERA_PARAMETERS,camera);
        
        gl.glMatrixMode(GL_PROJECTION);
        gl.glLoadIdentity();
        
        glu.gluPerspective( p[0], p[1], p[2], p[3] );
        
        gl.glMatrixMode(GL_MODELVIEW);
        gl.glLoadIdentity();
        
        float [] m = this.trackball.getLookAt
        (
            camera[0],camera[1],camera[2],
            camera[3],camera[4],camera[5],
            camera[6],camera[7],camera[8]
        );  
        gl.glMultMatrixf(m); 

    }
    
    //change to the 2D viewing volume to display and select buttons
    protected void ortho_view(){
        int [] viewport = new int [4];
        gl.glGetIntegerv(GL_VIEWPORT, viewport);
// Define the 2D projection

        gl.glMatrixMode(GL_PROJECTION);
        gl.glLoadIdentity();
        
        // Maps x from viewport[0] to viewport[2] and y from viewport[1] to viewport[3]. Because
        // reshape puts the origin at (0, 0), one unit is one pixel with y growing upward. The
        // depth range of -220 to 220 contains zplane.
        gl.glOrtho(viewport[0], viewport[2], viewport[1], viewport[3], -220.0, 220.0);
        
        gl.glMatrixMode(GL_MODELVIEW);
        gl.glLoadIdentity();
    }
    
    /**
     * Sets only the projection and leaves the modelview as identity, so no camera or trackball
     * transform applies to what display draws next, the animated page or the reading plane.
     */
    protected void perspectiveView2(){
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: perspectiveView2(): ");
        
        double [] p = new double [4];
        double [] camera = new double [9];

        
        config.getValue(PERSPECTIVE_PARAMETERS,p);//nearclip*far_clip/viewing_angle
        config.getValue(CAMERA_PARAMETERS,camera);//eye position,looking at, up vector

        
        gl.glMatrixMode(GL_PROJECTION);
        gl.glLoadIdentity();
       
        glu.gluPerspective( p[0], p[1], p[2], p[3] );
        
        gl.glMatrixMode(GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    
    //free dynamic resources
    public void doCleanup()
    {
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: doCleanup():");
        // Needs init and postInit to have run, since both texture arrays and bc are dereferenced.
        // The context is not made current here, so the caller must already hold it.
        int len;
        //free textures
        len = this.buttonstexture.length;
        // Deletes all seven button names, including those whose images failed to load.
        gl.glDeleteTextures(len, this.buttonstexture);
        
        len = this.simpletexture.length;
        gl.glDeleteTextures(len, this.simpletexture);
        
       //free the textures associated to the bc
        this.bc.deleteTextureNames();
        
        glj.gljCheckGL();
    }
 
/*
 *  selection function.  
 *  point: selected point coordinates
 *  returned value is the nearest selected name; -1 is returned if nothing was hit.
 */
    protected int object_selection(Point point)
    {
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: object_selection():");
        // 512 ints is the capacity for hit records. On overflow, glRenderMode returns a negative
        // count, the hits ≥ 1 test then skips processing, and the method returns -1.
        int [] selectBuf = new int[512];
        int selected = -1;
        int [] viewport = new int[4];
        double [] p = new double[4];
        double [] camera = new double[9];
        int hits;
        Transformation trackballTransformation;

        if(!glj.gljMakeCurrent()) 
                throw new RuntimeException("Scene.java: page_selection(): gljMakeCurrent failed");

                
// You must specify the buffer before entering select mode.
        gl.glGetIntegerv(GL_VIEWPORT, viewport);
        // In GL_SELECT mode the drawing calls below produce hit records instead of pixels.
        gl.glSelectBuffer(512, selectBuf);
        gl.glRenderMode(GL_SELECT);

// Initialize the name stack
        gl.glInitNames();
        // A single placeholder entry, so that each glLoadName call has a top entry to replace.
        gl.glPushName(0);

        config.getValue(PERSPECTIVE_PARAMETERS,p);
        config.getValue(CAMERA_PARAMETERS, camera);
        
        // The pick region is 5×5 pixels around the point. AWT y grows downward, so viewport[3] − y
        // gives GL window y: a click at y = 100 in a 600-high viewport becomes 500.
        gl.glMatrixMode(GL_PROJECTION);
        gl.glLoadIdentity();
        
        // The method gluPickMatrix() creates a viewing matrix which selects a
        // sub-region of the OpenGL viewing volume. The result is then multiplied with
        // the current projection matrix for the subsequent selection process.
        glu.gluPickMatrix(point.x, viewport[3]-point.y, 5, 5, viewport);       
        glu.gluPerspective( p[0], p[1], p[2], p[3] );

        // switch to the modeling view matrix and draw the display surface
        gl.glMatrixMode(GL_MODELVIEW);
        gl.glLoadIdentity();                        

        // Uses the same look-at and trackball composition as perspectiveView, so the pickable
        // geometry lines up with what is on screen.
        trackballTransformation = this.trackball.getLookAtPlusTrackballRotation
        (
            //eye position
            camera[0],camera[1],camera[2],  
            //the point the eye is looking at
            camera[3],camera[4],camera[5],
            //up vector
            camera[6],camera[7],camera[8]
        );  

        gl.glMultMatrixf(trackballTransformation.getGLMatrix());

// use the pages' z values to do selection
        bc.display(this, GL_SELECT);
            
        //the animation buttons also need to be selectable
        gl.glMatrixMode(GL_PROJECTION);
        gl.glLoadIdentity();
        
        // The buttons are picked under a second pick matrix that matches ortho_view. Book and
        // buttons land in the same hit list, and processHits chooses between them by depth.
        glu.gluPickMatrix(point.x, viewport[3]-point.y, 5, 5, viewport);  
        gl.glOrtho(viewport[0], viewport[2], viewport[1], viewport[3], -220.0,220.0);
        gl.glMatrixMode(GL_MODELVIEW);
        gl.glLoadIdentity(); 
        
        this.drawAnimationButtons(GL_SELECT);  

        gl.glFlush();
        // Switching back to GL_RENDER ends selection and returns the hit count; the records in
        // selectBuf are complete only after this call.
        hits = gl.glRenderMode(GL_RENDER);//number of hit records returned here
/* 
         glRenderMode returns the number of hit records copied to the select buffer or a negative value 
         if the select buffer has overflowed.
         Each record holds the number of names, the minimum and maximum z values
         of the hit geometry, and the contents of the name stack.
*/
        if(hits >= 1)
        {
            selected = this.processHits(hits, selectBuf);
        }

        glj.gljCheckGL();
        glj.gljFree();
       
        return(selected);
   }

    
/*  processes the selection hits.
 *    hits  the number of selection records in buffer
 *    buffer the selection records
 *  returns the name of the nearest named primitive/group
 */
    protected int processHits(int hits, int buffer[])
    {
        if(Ttp.commentslevel >= 2) //2
            System.out.println("processHits");
        int i;
        // Walks the records with index, one per hit, and returns the first name of the record with
        // the smallest minimum depth. The result starts at 0 and nearest at 1.0, so if no depth
        // maps below 1.0 the method returns 0.
        int nearestname = 0;
        int number_of_names;        
        int index = 0;
        float nearest = (float)1.0;
        float z1_f;

        if(Ttp.commentslevel >= 3) //3
            System.out.println("Number of hits> "+hits);
        
        
// a name count of zero corresponds to no names having been hit.
        for(i=0; i<hits; i++) {
            number_of_names = buffer[index];

            if(Ttp.commentslevel >= 3) //3
                System.out.println("\tNumber of names for this hit "+i+" =  "+number_of_names);
            if(number_of_names == 0) { //no name hit
                nearestname = -1; 
                break;
            }

            // record format: # names in stack, z1, z2, names
            index++;    // z1
            if(Ttp.commentslevel >= 3) //3
                System.out.println("\tz1> "+buffer[index]);
            
            // Turns the minimum depth, an unsigned 32-bit value, into a float from 0 to 1 so it
            // can be compared with nearest. Only a record whose value comes out below 1.0, the
            // starting value of nearest, can become the result.
            z1_f = (float)(buffer[index] & 0xffffffffL)/4294967295.0f;
            if(Ttp.commentslevel >= 3) //3
                System.out.println("\tnormalized z1> "+z1_f);
            
            // z2, the maximum depth, is read past without use.
            index++;    // z2
            if(Ttp.commentslevel >= 3) //3
                System.out.println("\tz2> "+buffer[index]);
            
            // next level names for each hit
            index++;
            
            if(Ttp.commentslevel >= 3) //3
                System.out.println("\t\tthe 1st name: "+buffer[index]);
            
// we are interested in the name which maps to
// the nearest z1 value.            
               if (nearest > z1_f) {
                    nearestname = buffer[index];
                    nearest = z1_f;
               }
            
                // A first name in [0, total pages) is treated as a page, and its record is read as
                // carrying a second name, stored as selection_row; other records are read with one
                // name. Every page record overwrites selection_row, not only the nearest one.
                if(buffer[index]>-1 && buffer[index]<config.get_pdf_total_pages()){
                    if(Ttp.commentslevel >= 3) //3
                        System.out.println("\t\tPage has been selected");
                    
                    index++;
                    this.selection_row = buffer[index];
                }
               
               // Moves past the last name read to the name count of the next record.
               index++; //next block starts here
               
                if(Ttp.commentslevel >= 3) //3
                    System.out.println();
            }

            if(Ttp.commentslevel >= 3) //3
                System.out.println("The selected name returned are "+nearestname);
            // -1 when a record had no names; otherwise the first name of the nearest record.
            return nearestname;
        }
        
    
    /**
     * Ignored on the loading screen, in flipping mode and when there are no papers. Button 1 with
     * Alt or Shift starts a trackball drag. Otherwise, UNSELECTED mode picks an object and, for
     * most objects, switches to SELECTED. In SELECTED a further press controls the animation that
     * a release started.
     */
    public void handleMousePressed(MouseEvent e) {
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: handleMousePressed():");
        
        // These three guards make presses inert on the loading screen, in reading mode and for an
        // empty document; the drag and release handlers use the same first two.
        if(this.running_state == LOADING){//initial texture         
            return;
        }           
        if(Scene.display_mode == READING_MODE){
            return;
        }  
        if(this.config.get_total_papers()<=0){
            return;
        }            
        
        // button1 together with ALT or SHIFT rotates the trackball
        if((e.getModifiers() & (InputEvent.BUTTON1_MASK | InputEvent.ALT_MASK))
                    == (InputEvent.BUTTON1_MASK | InputEvent.ALT_MASK) ||
                (e.getModifiers() & (InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK))
                    == (InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK))  
        {
            // A button-1 press with Alt or Shift only records the cue point and sets the drag
            // flags. No selection happens, and selection_mode is left as it was.
            this.prevMouse = e.getPoint();
            this.mouseDown = true;
            this.shift_altDown = true; 
            return;
        }
        else
        {
            // In AWT, ALT_MASK shares its value with BUTTON2_MASK and META_MASK with BUTTON3_MASK,
            // so the modifier tests in these handlers cannot tell those pairs apart.
            switch(selection_mode)
            {
                case UNSELECTED:
                    if(Ttp.commentslevel >= 3) //3
                        System.out.println("UNSELECTED MODE");                         
                    // Button 1 or 3 starts a selection. The time and point are kept for the
                    // gesture measurement in the release handler.
                    if((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK 
                            || (e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK ) 
                    {
                        if(Ttp.commentslevel >= 3) //3
                            System.out.println("Scene.java: handleMousePressed(): button1 or button3 has been pressed");

                        if(menu_showing){
                            menu_showing = false;
                        }
                        
                        // millisecond is the basic unit of measurement.
                        this.mouseDowntime = e.getWhen();
                        
                        this.mouseDown_coordinate = e.getPoint();
                        this.p0 = e.getPoint();  
                                      
                        // OpenGL selection at the mouse click point
                        this.selected_name = this.object_selection(this.p0);   
                         
                        if(Ttp.commentslevel >= 3) //3
                            System.out.println("The page no. "+this.selected_name+" has been seleceted ! ");
                                       
                        // On -1 nothing else happens, and selection_mode stays UNSELECTED.
                        if(this.selected_name != -1)
                        {
                            // A right press on the front cover stores -1 and enters SELECTED with
                            // the RIGHTPRESS cursor, so the release takes the button-3 stroke
                            // path.
                            if(this.selected_name == config.FRONT_COVER){
                                if(Ttp.commentslevel >= 3) //3
                                    System.out.println("Front cover has been selected");
                               
                                if((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK){
                                    this.selected_name = -1;
                                    this.selection_mode = SELECTED;
                                    this.setCursor(cursorManager.getCursor(RIGHTPRESS));
                                    break;
                                } 
                                
                                this.setCursor(cursorManager.getCursor(HAND));
                                // Cover state CLOSE is the fully closed book; the else branch handles
                                // an opened cover.
                                if(this.bc.getCoverState() == CLOSE) // book is fully closed
                                {
                                    if(Ttp.commentslevel >= 3) //3
                                        System.out.println("\tFront cover is closed");
                                    
                                    // On a closed book, a face-up front cover goes through
                                    // setSelectedFrontCover, a CLOSE_COVER_SELECTED event and the
                                    // two jump calls, in that order. A face-down cover goes
                                    // through setSelectedFrontCover2 with no event.
                                    if( this.bc.isFrontCoverFacingUP() ) {
                                        if(Ttp.commentslevel >= 3) //3
                                            System.out.println("\tFront cover facing UP");
                                        
                                        this.bc.setSelectedFrontCover();
                                        
                                        this.callback.actionPerformed
                                        (
                                            new ActionEvent
                                            (
                                                this,
                                                0,
                                                "CLOSE_COVER_SELECTED"
                                            )
                                        );
                                        
                                        this.bc.jump_SelectedOneStaticPage();
                                        this.bc.jump_theOtherStaticPage();
                                    }
                                    else{
                                        if(Ttp.commentslevel >= 3) //3
                                            System.out.println("\tFront cover facing DOWN");
                                        
                                        this.bc.setSelectedFrontCover2();
                                    }

                                }
                                else{
                                    if(Ttp.commentslevel >= 3) //3
                                        System.out.println("\tFront cover has opened");
                                    
                                    // With the cover opened, the selection is set before the owner
                                    // hears OPEN_COVER_SELECTED.
                                    this.bc.setSelectedFrontCover();
                                    
                                    //call back owner class to release back image and get another
                                    this.callback.actionPerformed
                                    (
                                        new ActionEvent
                                        (
                                            this,
                                            0,
                                            "OPEN_COVER_SELECTED"
                                        )
                                    );
                                }
                                
                                // Both cover states end here in SELECTED with the GRAB cursor,
                                // which replaces the HAND set above.
                                this.selection_mode = SELECTED;
                                this.setCursor(cursorManager.getCursor(GRAB));
                                break;
                            }   
                            else if(this.selected_name == config.BACK_COVER){
                                // The back cover mirrors the front cover, except that on a closed
                                // book it tests isFrontCoverFacingDOWN to choose between
                                // setSelectedBackCover and setSelectedBackCover2.
                                if(Ttp.commentslevel >= 3) //3
                                    System.out.println("Back cover has been selected");
                               
                                if((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK){
                                    this.selected_name = -1;
                                    this.selection_mode = SELECTED;
                                    this.setCursor(cursorManager.getCursor(RIGHTPRESS));
                                    break;
                                } 
                                
                                this.setCursor(cursorManager.getCursor(HAND));
                                if(this.bc.getCoverState() == CLOSE) // book is fully closed
                                {
                                    if(Ttp.commentslevel >= 3) //3
                                        System.out.println("\tBack cover is closed");
                                    
                                    // A true result here takes the same path as a face-up front
                                    // cover: selection, CLOSE_COVER_SELECTED event, then the two
                                    // jump calls.
                                    if( this.bc.isFrontCoverFacingDOWN() ) {
                                        if(Ttp.commentslevel >= 3) //3
                                            System.out.println("\tBack cover facing UP");
                                        
                                        this.bc.setSelectedBackCover();
                                        
                                        //call back owner class to release back image and get another
                                        this.callback.actionPerformed
                                        (
                                            new ActionEvent
                                            (
                                                this,
                                                0,
                                                "CLOSE_COVER_SELECTED"
                                            )
                                        );
                                        
                                        this.bc.jump_SelectedOneStaticPage();
                                        this.bc.jump_theOtherStaticPage();  
                                        
                                    }
                                    else{
                                        if(Ttp.commentslevel >= 3) //3
                                            System.out.println("\tBack cover facing DOWN");
                                        
                                        this.bc.setSelectedBackCover2();
                                    }

                                }
                                else{
                                    if(Ttp.commentslevel >= 3) //3
                                        System.out.println("\tBack cover has opened");
                                    
                                    this.bc.setSelectedBackCover();
                                    
                                    //call back owner class to release back image and get another
                                    this.callback.actionPerformed
                                    (
                                        new ActionEvent
                                        (
                                            this,
                                            0,
                                            "OPEN_COVER_SELECTED"
                                        )
                                    );
                                }
                                
                                this.selection_mode = SELECTED;
                                this.setCursor(cursorManager.getCursor(GRAB));
                                break;
                            }   
                            else if((this.selected_name == config.RIGHT_EDGE)||(this.selected_name == config.LEFT_EDGE)){
                                // A right press on an edge does nothing and, unlike covers and
                                // pages, does not enter SELECTED.
                                if((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK){
                                    break;
                                } 
                                
                                this.setCursor(cursorManager.getCursor(HAND));
                               
                                // selectionDetail returns how far along the edge the click lies,
                                // in [0, 1], or -1 when the click does not meet the edge.
                                double selection_length = 
                                        this.selectionDetail
                                        (
                                            this.selected_name, 
                                            this.p0
                                        );
                                
                                // On -1 the cursor stays HAND and selection_mode stays UNSELECTED,
                                // so the press has no further effect.
                                if(selection_length >-1){
                                    if(this.bc.getCoverState() == CLOSE) //book fully closed
                                    {
                                        if(Ttp.commentslevel >= 3) //3
                                            System.out.println("\tCover closed");
            
                                        if(this.selected_name == config.RIGHT_EDGE)
                                        {             
                                            if(Ttp.commentslevel >= 3) //3
                                                System.out.println("\tright_edge is selected");
                                            
                                            this.bc.setSelectedRightEdge(selection_length);
                                   
                                            //call back owner class to release back image and get another
                                            this.callback.actionPerformed
                                            (
                                                new ActionEvent
                                                (
                                                    this,
                                                    0,
                                                    "CLOSE_EDGE_SELECTED"
                                                )
                                            );
                                            
                                            this.bc.jump_SelectedOneStaticPage();
                                            this.bc.jump_theOtherStaticPage();

                                            this.selection_mode = SELECTED;
                                        }
                                        else
                                        {
                                            if(Ttp.commentslevel >= 3) //3
                                                System.out.println("\tleft_edge is selected");
                                            
                                            this.bc.setSelectedLeftEdge(selection_length);
                                            
                                            //call back owner class to release back image and get another
                                            this.callback.actionPerformed
                                            (
                                                new ActionEvent
                                                (
                                                    this,
                                                    0,
                                                    "CLOSE_EDGE_SELECTED"
                                                )
                                            );
                                      
                                            this.bc.jump_SelectedOneStaticPage();
                                            this.bc.jump_theOtherStaticPage();
                                            
                                            this.selection_mode = SELECTED;
                                        }
                                        this.setCursor(cursorManager.getCursor(GRAB));
                                        break;
                                    }
                                    else if(this.bc.getCoverState() == OPEN){
                                        // With the cover open, the owner is notified first.
                                        // SELECTED is entered only if setSelectedEdge accepts the
                                        // edge; otherwise the cursor goes back to IDLE. A cover
                                        // state other than CLOSE or OPEN does nothing here.
                                        if(Ttp.commentslevel >= 3) //3
                                            System.out.println("\tCover opened");
                                     
                                        //call back owner class to release back image and get another
                                        this.callback.actionPerformed
                                        (
                                            new ActionEvent
                                            (
                                                this,
                                                0,
                                                "OPEN_EDGE_SELECTED"
                                            )
                                        ); 
                                        
                                        // Only on acceptance are the static page and the bundle
                                        // pages set up, in that order.
                                        if(this.bc.setSelectedEdge(this.selected_name, selection_length)){
                                            //only update pages indexes
                                            this.bc.jump_SelectedOneStaticPage();
                                            this.bc.setBundlePages();
                                            
                                            this.selection_mode = SELECTED;
                                            this.setCursor(cursorManager.getCursor(GRAB));
                                            break;
                                        }
                                        
                                        this.setCursor(cursorManager.getCursor(IDLE));
                                      }
                                }
                            }
                            else if(this.selected_name == config.FORWARD_BUTTON){
                                // Button presses only enter SELECTED with a direction cursor; the
                                // flip itself starts on release in handleMouseReleased.
                                System.out.println("Forward button has been selected");
                                
                                if((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK){
                                    break;
                                }
                                // A right press on either direction button falls out without
                                // entering SELECTED.
                                this.selection_mode = SELECTED;
                                this.setCursor(cursorManager.getCursor(FORWARD));
                            } 
                            else if(this.selected_name == config.BACKWARD_BUTTON){
                                System.out.println("Backward button has been selected");
                                
                                if((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK){
                                    break;
                                }
                                this.selection_mode = SELECTED;
                                this.setCursor(cursorManager.getCursor(BACKWARD));
                             }
                            else if(this.selected_name == config.TURN_LEFT) {
                                System.out.println("Turn a left page");
                                
                                // A left turn is refused on a closed book whose right page is
                                // config.firstPage, and a right turn on a closed book whose left
                                // page is config.lastPage.
                                if(((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
                                        || (this.bc.getCoverState() == CLOSE && this.bc.getRightPageNum()==this.config.firstPage)){
                                    break;
                                }
                                
                                this.selection_mode = SELECTED;
                                
                            } else if(this.selected_name == config.TURN_RIGHT) {
                                System.out.println("Turn a right page");
                                
                                if((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK
                                        || (this.bc.getCoverState() == CLOSE && this.bc.getLeftPageNum()==this.config.lastPage)){
                                    break;
                                }     
                                
                                this.selection_mode = SELECTED;
                            } 
                            else if(this.selected_name == config.RESET_BUTTON){
                                // Reset acts at once on press and does not enter SELECTED. It
                                // clears the trackball and config, closes the cover, and rebuilds
                                // bc state in the order shown.
                                System.out.println("Reset button has been selected");
                                
                                // The trackball goes first, so the next perspectiveView draws from
                                // the reset pose.
                                this.trackball.setIdentity();
                                this.config.reset();
                                
                                this.bc.setCoverState(CLOSE);
                                this.bc.reset();
                                this.bc.pageReconstruction2();
                                this.bc.deconstructBundlePages();
                            }
                            else if(this.selected_name == config.STOP_BUTTON){
                                // With nothing running, the stop button only logs here; during an
                                // animation its press is handled in the SELECTED case.
                                System.out.println("Stop button has been selected");
                            }
                            else if(this.selected_name == config.INFO_BUTTON){
                                System.out.println("Information button has been selected");

                                // Info toggles message_mode on press, and the next frame shows or
                                // hides the help page.
                                if(this.message_mode==NO_MESSAGE){
                                    this.message_mode = MESSAGE;
                                }else{
                                    this.message_mode = NO_MESSAGE;
                                }

                            }                                    
                            else if(this.bc.isPages(this.selected_name)) {                                        
                                if(Ttp.commentslevel >= 3) //3
                                    System.out.println("'page' has been selected");
                                
                                if((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK){
                                    if(Ttp.commentslevel >= 3) //3
                                        System.out.println("right button pressed");
                                    this.setCursor(cursorManager.getCursor(RIGHTPRESS));
                                    this.selected_name = -1;
                                    this.selection_mode = SELECTED;
                                    break;
                                }
                                else 
                                {
                                    if(Ttp.commentslevel >= 3) //3
                                        System.out.println("left button pressed");
                                } 
                                // For a left press on a page, the owner hears PAGE_SELECTED before
                                // setSelectedPage2, and selection_row from processHits sets the
                                // region before setDynamicPage.
                                this.setCursor(cursorManager.getCursor(HAND));
                                
                                //call back owner class to release back image and get another
                                this.callback.actionPerformed
                                (
                                    new ActionEvent
                                    (
                                        this,
                                        0,
                                        "PAGE_SELECTED"
                                    )
                                );
                                
                                this.bc.setSelectedPage2(this.selected_name);

                                this.bc.jump_SelectedOneStaticPage();
                          
                                this.config.setRegion(this.selection_row);
                                this.bc.setDynamicPage();
                                this.selection_mode = SELECTED;
                                this.setCursor(cursorManager.getCursor(GRAB));
                            }// end of 'page' selected                     
                        }// end of mouse pressed coordinate judgement  
                    }
                    else if((e.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK){
                        // Button 2 only logs in UNSELECTED mode.
                        if(Ttp.commentslevel >= 3) //3
                            System.out.println("Scene.java: handleMousePressed(): button2 has been pressed");
                    }
                    break;
                // selected_name still holds the object chosen by the press that entered SELECTED,
                // while idx is what lies under this press.
                case SELECTED:
                    // A button-1 press while selected controls the animation that an earlier
                    // release started. Its time and point also restart the gesture, so the next
                    // release measures from this press.
                    if((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK){
                        if(Ttp.commentslevel >= 3) //3
                            System.out.println("Scene.java: handleMousePressed(): button1 has been pressed");
                        
                        // pageTurningAnimator is set in postInit, so this test fails only before
                        // that.
                        if(pageTurningAnimator != null){
                            if(Ttp.commentslevel >= 3) //3
                                System.out.println("SELECTED MODE");
                            
                            this.mouseDowntime = e.getWhen(); // milliseconds
                            this.mouseDown_coordinate = e.getPoint();
                            this.p0 = e.getPoint();  
                            
                            int idx = this.object_selection(this.p0);

                            // Non-edge selections come first: each branch compares the object
                            // under this press (idx) with the original selection and then breaks.
                            if(this.selected_name != config.LEFT_EDGE && this.selected_name != config.RIGHT_EDGE){
                                // Pressing the front cover again, or the left edge, suspends the
                                // running turn and shows GRAB. A press anywhere else leaves it
                                // running.
                                if(this.selected_name == config.FRONT_COVER){
                                    if(idx != config.FRONT_COVER && idx != config.LEFT_EDGE){
                                        break;
                                    }
                                    this.pageTurningAnimator.setSuspend();
                                    this.setCursor(cursorManager.getCursor(GRAB));
                                    break;
                                }
                                // Mirror of the front-cover case, accepting the back cover or the
                                // right edge.
                                if(this.selected_name == config.BACK_COVER){
                                    if(idx != config.BACK_COVER && idx != config.RIGHT_EDGE){
                                        break;
                                    }
                                    this.pageTurningAnimator.setSuspend();
                                    this.setCursor(cursorManager.getCursor(GRAB));
                                    break;
                                }
                                // While flipping forward, a press on a page or on stop calls
                                // setStop. A press on the backward button reverses the flip and
                                // swaps selected_name, so later presses and releases see the new
                                // direction.
                                if(this.selected_name == config.FORWARD_BUTTON){
                                    if(this.bc.isPages(idx)){
                                        this.pageTurningAnimator.setStop();
                                    }
                                    if(idx == config.STOP_BUTTON){
                                        this.pageTurningAnimator.setStop();
                                        break;
                                    }
                                    if(idx == config.BACKWARD_BUTTON){
                                        this.pageTurningAnimator.swapDirection();
                                        this.selected_name = config.BACKWARD_BUTTON;
                                        this.setCursor(cursorManager.getCursor(BACKWARD));
                                    }
                                    break;
                                }
                                if(this.selected_name == config.BACKWARD_BUTTON){
                                    if(this.bc.isPages(idx)){
                                        this.pageTurningAnimator.setStop();
                                    }
                                    if(idx == config.STOP_BUTTON){
                                        this.pageTurningAnimator.setStop();
                                        break;
                                    }
                                    if(idx == config.FORWARD_BUTTON){
                                        this.pageTurningAnimator.swapDirection();
                                        this.selected_name = config.FORWARD_BUTTON;
                                        this.setCursor(cursorManager.getCursor(FORWARD));
                                    }
                                    break;
                                }
                                // A selected stop button ignores further presses.
                                if(this.selected_name == config.STOP_BUTTON){
                                    break;
                                }
                                // Page-turn buttons stop on a page or stop-button press; other
                                // targets leave the turn running.
                                if(this.selected_name == config.TURN_LEFT){
                                    System.out.println("****Turn a left page");
                                    if(this.bc.isPages(idx)){
                                        System.out.println("****page");
                                        this.pageTurningAnimator.setStop();
                                    }
                                    if(idx == config.STOP_BUTTON){
                                        System.out.println("****stopbutton");
                                        this.pageTurningAnimator.setStop();
                                    }
                                    break;
                                }
                                if(this.selected_name == config.TURN_RIGHT){
                                    System.out.println("****Turn a right page");
                                    if(this.bc.isPages(idx)){
                                        System.out.println("****page");
                                        this.pageTurningAnimator.setStop();
                                    }
                                    if(idx == config.STOP_BUTTON){
                                        System.out.println("****stopbutton");
                                        this.pageTurningAnimator.setStop();
                                    }
                                    break;
                                }
                                // For a selected page, FLIPPING stops on any page press. Otherwise
                                // only a press on the previous page suspends the turn and sets the
                                // region again from selection_row.
                                if(this.bc.isPages(idx)){
                                    if(this.turning_mode == FLIPPING){
                                        this.pageTurningAnimator.setStop();
                                        break;
                                    }
                                    if(this.bc.isPreviousPage(idx)){
                                        this.pageTurningAnimator.setSuspend();
                                        this.setCursor(cursorManager.getCursor(GRAB));
                                        this.config.setRegion(this.selection_row);
                                    }
                                }
                                break;
                            }
                            // an edge was selected
                            if(this.bc.getCoverState() == CLOSE){
                                // On a closed book with an edge selected, a press on either cover
                                // or either edge kills the animator; other targets leave it
                                // running.
                                if(idx != config.FRONT_COVER && idx != config.LEFT_EDGE
                                        && idx != config.BACK_COVER
                                        && idx != config.RIGHT_EDGE){
                                    break;
                                }
                                this.pageTurningAnimator.kill();
                                this.setCursor(cursorManager.getCursor(GRAB));
                                break;
                            }
                            // On an open book only the previous page or an edge kills the
                            // animator. Edges use kill, where covers and pages use setSuspend.
                            if(!this.bc.isPreviousPage(idx) && idx != config.LEFT_EDGE
                                    && idx != config.RIGHT_EDGE){
                                break;
                            }
                            this.pageTurningAnimator.kill();
                            this.setCursor(cursorManager.getCursor(GRAB));
                        }
                        break;
                    }
                    // Button 2 only clears menu_showing.
                    if((e.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK){
                        if(Ttp.commentslevel >= 3) //3
                            System.out.println("Scene.java: handleMousePressed(): button2 has been pressed");
                        
                        // Popup menu
                        if(menu_showing){
                            menu_showing = false;
                        }
                        break;
                    }
                    // Button 3 records the press time and point; the turn itself is decided in
                    // handleMouseReleased from the stroke.
                    if((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) 
                    {
                        if(Ttp.commentslevel >= 3) //3
                            System.out.println("Scene.java: handleMousePressed(): button3 has been pressed");
                        
                        // millisecond is the basic unit of measurement.
                        this.mouseDowntime = e.getWhen(); // milliseconds
                        this.mouseDown_coordinate = e.getPoint();

                        int idx = this.object_selection(e.getPoint());

                        // During a forward or backward flip, the press only changes the cursor to
                        // RIGHTPRESS.
                        if(this.selected_name == config.FORWARD_BUTTON){
                            this.setCursor(cursorManager.getCursor(RIGHTPRESS));
                            if(this.bc.isPages(idx)){
                            }
                            break;
                        }
                        if(this.selected_name == config.BACKWARD_BUTTON){
                            this.setCursor(cursorManager.getCursor(RIGHTPRESS));
                            if(this.bc.isPages(idx)){
                            }
                        }
                    }
                    break;    
                default:
                    if(Ttp.commentslevel >= 3) //3
                        System.out.println("Unknown selection mode!!!");
                    break;
            }//end of switch
            if(Ttp.commentslevel >= 3) //3
                System.out.println();
        }
            
    }
    /**
     * Finds how far along the grabbed edge the click lies. The edge is redrawn in feedback mode to
     * get its window-space corners, a line through the click is built parallel to one side (A0 to
     * A1), and it is intersected with another side (B0 to B1). The result is the distance from B1
     * to that point over the length of B0–B1, or -1 when fewer than three corners are visible or
     * the line misses.
     */
    private double selectionDetail(
                int edge,
                Point p2
        ) {
        if(Ttp.commentslevel >= 2) //2
            System.out.println("selectionDetail");
        // 4096 floats hold the feedback for the edge. perspectiveView is applied before drawing,
        // so the corners come back in the same window coordinates as the click.
        float [] feedbackBuf = new float [4096];
        
        //used for clipping the intersections between mouse ray and the edge
        int feedbackSize;
        int count;
        Point2d pt, ul;
        Vector2d vl;
        double vlen, ulen, ratio;
        
        // Stays -1 unless an intersection inside side B is found.
        ratio = -1.0;
        if(!glj.gljMakeCurrent()) 
            throw new RuntimeException("Scene.java: selectionDetail(): gljMakeCurrent failed");
        
        /*
        Feedback mode with type GL_2D returns the <x, y> window coordinates of
        each vertex, preceded by tokens such as GL_PASS_THROUGH_TOKEN and GL_POINT_TOKEN.
        */
        feedbackSize = 4096; 

        gl.glFeedbackBuffer(feedbackSize, GL_2D, feedbackBuf);
        // Nothing reaches the frame in GL_FEEDBACK mode; vertices come back as tokens in
        // feedbackBuf instead.
        gl.glRenderMode(GL_FEEDBACK);
        
        this.perspectiveView(); 
        // Only the grabbed edge is redrawn, so the feedback holds only its corners.
        if(edge == config.RIGHT_EDGE){
            this.bc.display_rightEdge(this);
        }
        else if(edge == config.LEFT_EDGE){
            this.bc.display_leftEdge(this);
        }
        else
        {
            if(Ttp.commentslevel >= 3) //3
                System.out.println("Redraw unknown object");
        }
        
        //return the OpenGL context to its normal rendering state
        feedbackSize = gl.glRenderMode(GL_RENDER);          
       
        // feedbackSize now holds the number of values actually written, which bounds the parsing
        // below.
        glj.gljCheckGL();
        glj.gljFree();
          
        if(Ttp.commentslevel >= 3) //3
            System.out.println("Returned Size: "+ feedbackSize );
        
        if(Ttp.commentslevel >= 3) //3
            this.printfeedbackBuffer(feedbackSize, feedbackBuf);
        /*
        calculate where the mouse ray intersects the rendered edge:
            1. Read back the feedback buffer to get the visible corners.
            2. Calculate the intersection with the line through two of the corners.
        */
        count = this.parsefeedbackBuffer(feedbackSize, feedbackBuf);
        // At least three visible corners are needed to form two sides; when one corner is missing,
        // the sides are taken from the three that remain.
        if(count >= 3){
            Point2d A0, A1, B0, B1;
            // AWT y grows downward and feedback y grows upward, so the click is flipped: y = 100
            // in a 600-high window becomes 500.
            pt = new Point2d( (double)p2.x, (double)(this.windowHeight - p2.y) );                 
            //look for which corner is invisible
            if(this.pageEdgeCorners[0].x == -1){ //corner[0] is invisible
                if(Ttp.commentslevel >= 3) //3
                    System.out.println("corner[0] is missing");
                // Each case picks a side A and a side B that share a visible corner and avoid the
                // missing one; with all four visible, the same pair is used as when corner 0 is
                // missing.
                A0 = this.pageEdgeCorners[3];
                A1 = this.pageEdgeCorners[2];
                     
                B0 = this.pageEdgeCorners[1];
                B1 = this.pageEdgeCorners[2];
            }else if(this.pageEdgeCorners[1].x == -1){ //corner[1] is invisible
                if(Ttp.commentslevel >= 3) //3
                    System.out.println("corner[1] is missing");
                A0 = this.pageEdgeCorners[2];
                A1 = this.pageEdgeCorners[3];
                     
                B0 = this.pageEdgeCorners[0];
                B1 = this.pageEdgeCorners[3];
            }else if(this.pageEdgeCorners[2].x == -1){ //corner[2] is invisible
                if(Ttp.commentslevel >= 3) //3
                    System.out.println("corner[2] is missing");
                A0 = this.pageEdgeCorners[1];
                A1 = this.pageEdgeCorners[0];
                     
                B0 = this.pageEdgeCorners[0];
                B1 = this.pageEdgeCorners[3];
            }else if(this.pageEdgeCorners[3].x == -1){ //corner[3] is invisible
                if(Ttp.commentslevel >= 3) //3
                    System.out.println("corner[3] is missing");
                A0 = this.pageEdgeCorners[0];
                A1 = this.pageEdgeCorners[1];
                     
                B0 = this.pageEdgeCorners[1];
                B1 = this.pageEdgeCorners[2];
            }
            else{
                if(Ttp.commentslevel >= 3) //3
                    System.out.println("no corners are missing");
                
                A0 = this.pageEdgeCorners[3];
                A1 = this.pageEdgeCorners[2];
                     
                B0 = this.pageEdgeCorners[1];
                B1 = this.pageEdgeCorners[2];
            }   
                
            // ul is the click moved by the vector from A0 to A1, so pt and ul define a line
            // through the click parallel to side A.
            vl = new Vector2d(0.0, 0.0);
            vl.sub(A1, A0);
            //second point of the line through the mouse position
            ul = new Point2d(0.0, 0.0);
            ul.add(pt, vl);
            //find the intersection
            this.intersection = this.intersection_calculation(pt, ul, B0, B1); 
            // An intersection with x or y equal to -1 is treated as a miss, since that is what
            // intersection_calculation returns when there is no crossing.
            if(this.intersection.x != -1 && this.intersection.y != -1){       
                vl = new Vector2d(B0.x-B1.x, B0.y-B1.y);
                vlen = new Vector2d(this.intersection.x-B1.x, this.intersection.y-B1.y).length();
                ulen = vl.length();
                if(Ttp.commentslevel >= 3) //3
                {
                    System.out.println("vlen= "+vlen);
                    System.out.println("ulen= "+ulen);
                }
                // Ratio of the intersection's distance from B1 to the length of the side. On a
                // side from B1 = (0, 0) to B0 = (0, 100), an intersection at (0, 25) gives 0.25.
                ratio = vlen>ulen? -1.0:(vlen/ulen);
            }

         }
        else{
            if(Ttp.commentslevel >= 3) //3
                System.out.println("More than 2 corners invisible");
        }
        if(Ttp.commentslevel >= 3) 
                System.out.println("ratio= "+ratio);

        return ratio;
    }
    

    // Reads the corner positions out of the feedback buffer; returns the number of visible corners.
    private int parsefeedbackBuffer(int size, float[] buffer){
        if(Ttp.commentslevel >= 2) //2
            System.out.println("parsefeedbackBuffer");

        // Reads the buffer as groups that each start with a pass-through marker carrying a corner
        // index. If the next value is another pass-through token, the corner was not rendered and
        // is set to (-1, -1); a point token is followed by its x and y; anything else also marks
        // the corner missing. Only point corners are counted, and corner indices must lie in 0 to
        // 3.
        float token;
        float next_token;
        int corner;
        int vertexes_total = 0;
        int i = 0;

        while (i < size) {
            // The first value of each group is taken as the pass-through token without checking
            // it.
            token = buffer[i++]; // pass-through token
            if(Ttp.commentslevel >= 3){ //3
                System.out.println("GL_PASS_THROUGH_TOKEN");
                System.out.println(" Corners[ "+buffer[i]+"]");
            }
            // The marker's value is the corner index stored as a float; the cast turns 2.0 into 2.
            corner = (int)buffer[i++];
            next_token = buffer[i];
            if(Ttp.commentslevel >= 3) //3
                System.out.print("followed by ");
            
            // i is left on this token, so the next pass reads it as the start of the next corner's
            // group.
            if(next_token == GL_PASS_THROUGH_TOKEN){ // corner was not rendered
                if(Ttp.commentslevel >= 3) //3
                    System.out.println("GL_PASS_THROUGH_TOKEN");
                this.pageEdgeCorners[corner].set(-1.0, -1.0);
                continue;
            }
            if(next_token == GL_POINT_TOKEN){
                if(Ttp.commentslevel >= 3) //3
                    System.out.println("GL_POINT_TOKEN");
                // Skips the point token; GL_2D feedback gives two floats per vertex, x and y in
                // window coordinates.
                i++;
                double x = buffer[i++];
                double y = buffer[i++];
                this.pageEdgeCorners[corner].set(x, y);
                vertexes_total++;
                continue;
            }
            if(Ttp.commentslevel >= 3) //3
                System.out.println("No more token");
            // i is not advanced here, so the next pass starts at the unrecognised value.
            this.pageEdgeCorners[corner].set(-1.0, -1.0);
        }
        return vertexes_total;
    }
    
    /**
     * Debug dump of a GL_2D feedback buffer. It follows the token layout: a pass-through token
     * carries one value, a point one vertex, a line two vertices, and a polygon a count and then
     * that many vertices. Tokens it does not handle are stepped over one value at a time.
     */
    private void printfeedbackBuffer(int size, float[] buffer)
    {   
        float token;
        int i = 0;
        while (i < size) {
            token = buffer[i++];  
            if (token == GL_PASS_THROUGH_TOKEN) {
                System.out.println("GL_PASS_THROUGH_TOKEN");
                System.out.println("  "+buffer[i++]);
            }else if (token == GL_POINT_TOKEN) {
                System.out.println("GL_POINT_TOKEN");
                System.out.print("\t ");
                i = this.print2DVertex(i, buffer);
                System.out.println();               
            } else if ((token == GL_LINE_TOKEN) || (token == GL_LINE_RESET_TOKEN)) {
                if(token == GL_LINE_TOKEN) 
                    System.out.println("GL_LINE_TOKEN");
                else 
                    System.out.println("GL_LINE_RESET_TOKEN");
                i = print2DVertex(i, buffer);
                i = print2DVertex(i, buffer);
            }
            else if (token == GL_POLYGON_TOKEN) {
                System.out.println("GL_POLYGON_TOKEN");
                int loop;
                int nvertices = (int)buffer[i++];
                System.out.println(" Number of vertices= "+nvertices);
 
                System.out.print("\t ");
                for(loop = 0; loop < nvertices; loop++) {
                    i = print2DVertex(i, buffer);
                }
                System.out.println();
            }
        }
    }
    
    // Prints one 2D vertex and returns the index after it.
    private int print2DVertex(int i, float[] buffer)
    {
        // Each vertex is two floats because the buffer was requested as GL_2D.
        System.out.print(buffer[i++]+" ");
        System.out.print(buffer[i++]+" | ");
        
        return i;
    }
    
    /**
        Calculates the intersection of two lines, using the
        parametric form equations:
        x = p0 + t1 * (p1 - p0)
        x = q0 + t2 * (q1 - q0)
        Input: 2D: two lines L1[P0,P1] and L2[Q0,Q1]
        Return: the intersection point on L2 if t2 lies in [0,1], otherwise (-1,-1).
    */
    private Point2d intersection_calculation(Point2d p0, Point2d p1, Point2d q0, Point2d q1)
    {
        // Returns (-1,-1), which the caller checks for, both when the lines are parallel and when
        // the crossing falls outside segment q0–q1. The line through p0 and p1 is unbounded,
        // because t1 is never checked.
        Point2d x = new Point2d(-1., -1.);
        // x0 and y0 go from q0 to p0, and x1 and y1 give the direction of the first line.
        double x0 = p0.x - q0.x;
        double y0 = p0.y - q0.y;
        double y1 = p1.y - p0.y;
        double x1 = p1.x - p0.x;

        double dx = q1.x - q0.x;  // line q width
        double dy = q1.y - q0.y;  // line q height
        
        // D is the cross product of the two directions, and zero means parallel. Worked case: p0
        // (0,0), p1 (1,0), q0 (0,−1), q1 (0,1) give x1 = 1, y1 = 0, x0 = 0, y0 = 1, dx = 0, dy =
        // 2, so D = −2.
        double D = y1 * dx + -x1 * dy;
        if (D == 0){
            if(Ttp.commentslevel >= 3) 
                System.out.println("denominator is equal or less than 0, denominator= "+D);
            return x;
        }
        
        // Continuing the case: t2 = (0·0 − 1·1) / −2 = 0.5, the fraction of the way from q0 to q1.
        double t2 = (y1*x0 - x1*y0)/D;
        if(t2<0.0 || t2>1.0){ // intersection outside of the segment
            if(Ttp.commentslevel >= 3){ 
                System.out.println("t2 is out of the range, t2= "+t2);
            }    
            return x;
        }
        
        // Sets x to q0 + t2 · (q1 − q0); in the case above that is (0, 0).
        x.interpolate(q0, q1, t2);
       
        if(Ttp.commentslevel >= 3)
        {
            System.out.println("intersection= "+x.toString());
        }

        return x;
    }
    
    
    /**
     * Clicks only pass the same guards as the other handlers; presses and releases do the actual
     * work.
     */
    protected void handleMouseClicked(MouseEvent e) {
        if(this.running_state == LOADING){//initial texture         
            return;
        }  
        if(Scene.display_mode == READING_MODE){
            return;
        }          
    }

    // drags the selected cover, edge or page
    protected void handleMouseDragged(MouseEvent e) {
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: handleMouseDragged():");
        
        // Drags are ignored on the loading screen and in reading mode, matching the press and
        // release handlers.
        if(this.running_state == LOADING){//initial texture         
            return;
        }  
        if(Scene.display_mode == READING_MODE){
            return;
        }  
        
        // A Shift or Alt drag with button 1 only moves the cue point; no object is moved.
        if((e.getModifiers() & (InputEvent.BUTTON1_MASK | InputEvent.ALT_MASK))
                    == (InputEvent.BUTTON1_MASK | InputEvent.ALT_MASK) ||
                (e.getModifiers() & (InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK))
                    == (InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK)) 
        {
            // trackball rotation
            this.prevMouse = e.getPoint();
        }
        else{            
            switch(this.selection_mode) {
                case SELECTED:  
                    if(Ttp.commentslevel >= 3) //3
                        System.out.println("SELECTED MODE");
                    
                    // Drags are ignored while a turn or flip animates, and p0 is not advanced, so
                    // the first drag afterwards measures from the older point.
                    if(this.turning_mode == ANIMATING || this.turning_mode == FLIPPING) 
                        break;
                    
                    this.p1 = e.getPoint();
            
                    // amt is the horizontal travel in pixels since the last drag event: p0.x 100
                    // and p1.x 107 give 7. Vertical motion is ignored.
                    double amt = this.p1.x - this.p0.x;
                    
                    // Each object gets amt through its own call, and the choice between flip and
                    // rotate depends on the current cover facing and state in bc.
                    if(this.selected_name == this.config.FRONT_COVER){
                        // A front cover that is neither facing up nor in cover state OPEN is flipped;
                        // otherwise it is rotated. The back cover below mirrors this.
                        if(!this.bc.isFrontCoverFacingUP() && this.bc.getCoverState() != OPEN)
                            this.bc.flip2FrontCover(amt);
                        else
                            this.bc.rotateFrontCover(amt);
                    }
                    else if(this.selected_name == this.config.BACK_COVER){      
                        if(!this.bc.isFrontCoverFacingDOWN() && this.bc.getCoverState() != OPEN)
                            this.bc.flip2BackCover(amt);
                        else
                            this.bc.rotateBackCover(amt);
                    }
                    else if(this.selected_name == this.config.RIGHT_EDGE || this.selected_name == this.config.LEFT_EDGE) { 
                        // Closed books rotate the spine with a method chosen by which edge was
                        // grabbed; open books use rotateSpine for both edges.
                        if(this.bc.getCoverState() == CLOSE)
                            if(this.selected_name == config.RIGHT_EDGE){
                                this.bc.rotateSpine_RightEdgeSelected(amt);
                            }
                            else{
                                this.bc.rotateSpine_LeftEdgeSelected(amt);
                            }
                        else{
                            this.bc.rotateSpine(amt);
                        }
                    }
                    else{
                        // Pages and other objects
                        if(this.selected_name == this.config.FORWARD_BUTTON ||
                                this.selected_name == this.config.BACKWARD_BUTTON ||
                                this.selected_name == this.config.STOP_BUTTON){
                                    if(Ttp.commentslevel >= 3) //3
                                        System.out.println("Scene.java: handleMouseDragged(): either FORWARD_BUTTON, BACKWARD_BUTTON, or STOP_BUTTON has been selected");
                        }
                        else if(this.selected_name == this.config.TURN_LEFT || this.selected_name == this.config.TURN_RIGHT){
                            System.out.println("Scene.java: handleMouseDragged(): either TURN_LEFT, TURN_RIGHT has been selected");
                        } 
                        else if(this.bc.isPages(this.selected_name))
                            this.bc.rotatePage(amt);
                    } 
                    // Advancing p0 makes each call pass an increment rather than the total travel
                    // since the press.
                    this.p0 = this.p1;
                  break;
                case UNSELECTED:
                    if(Ttp.commentslevel >= 3) //3
                        System.out.println("UNSELECTED MODE");
                  break;
                default:
                  break;
             }
          }
    }
    
    // starts, resumes or stops the page turning animation depending on the release gesture
    protected void handleMouseReleased(MouseEvent e) {
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: handleMouseReleased():");
        // A release on the loading screen or in reading mode leaves every flag as it is.
        if(this.running_state == LOADING){//initial texture         
            return;
        }  
        if(Scene.display_mode == READING_MODE){
            return;
        }  
              
        // Clears the Shift and Alt drag flags on release, before any selection logic runs.
        if(this.shift_altDown){
            this.mouseDown = false;// To prevent rotating trackball via selecting menue text
            this.shift_altDown = false;           
        }
            
        if(this.selection_mode == SELECTED)
        {
            // Only SELECTED reacts further; in UNSELECTED a release stops here.
            if( (e.getModifiers()&InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) 
            { 
                if(Ttp.commentslevel >= 3) //3
                    System.out.println("Scene.java: handleMouseReleased(): button1 has been released");
                
                // millisecond is the basic unit of measurement.
                this.mouseUptime = e.getWhen(); // milliseconds
                this.mouseUp_coordinate = e.getPoint();
                
                // Duration in milliseconds from the press that entered SELECTED, or from a later
                // press in SELECTED mode, which also resets mouseDowntime.
                this.duration = this.mouseUptime-this.mouseDowntime;     
                   
                // Button-1 gestures use unsigned travel; the y difference is only logged.
                int xdifference = Math.abs(this.mouseUp_coordinate.x-this.mouseDown_coordinate.x);
                int ydifference = Math.abs(this.mouseUp_coordinate.y-this.mouseDown_coordinate.y);
                
                if(Ttp.commentslevel >= 3) //3
                {
                    System.out.println("Scene.java: handleMouseReleased(): duration: "+this.duration);
                    System.out.println("Scene.java: handleMouseReleased(): x-axis displacement: "+xdifference);
                    System.out.println("Scene.java: handleMouseReleased(): y-axis displacement: "+ydifference);
                }
                
                double numSecsToRun = 0.0;
                double interval = 0.0;
                
                // Button-1 gestures map to a run value between config.FAST and config.SLOW. A hold
                // longer than UPPER_GESTURE_TIME gives SLOW. One shorter than LOWER_GESTURE_TIME
                // uses travel: SLOW below LOWER_DISPLACEMENT, FAST above UPPER_DISPLACEMENT,
                // linear in between. Durations between the bounds interpolate from FAST toward
                // SLOW.
                if(this.duration>this.config.UPPER_GESTURE_TIME){ //long
                    numSecsToRun = this.config.SLOW;
                    
                }
                else{
                    if(this.duration<this.config.LOWER_GESTURE_TIME){//short (fast)
                        if(xdifference>this.config.UPPER_DISPLACEMENT){
                            numSecsToRun = this.config.FAST;
                        }
                        else if(xdifference<this.config.LOWER_DISPLACEMENT){
                            numSecsToRun = this.config.SLOW;
                        }
                        else{
                            // With displacement bounds of 50 and 250 pixels, a 150-pixel stroke
                            // gives interval 0.5, halfway between SLOW and FAST.
                            interval =
                            (double)(xdifference - this.config.LOWER_DISPLACEMENT)
                            /
                            (double)this.displacement_difference;
                            /*
                              (1.0-interval)*SLOW + interval*FAST
                             */
                            numSecsToRun = (1.0-interval)*this.config.SLOW
                                    + interval*this.config.FAST;
                                    
                        }
                    }
                    else{ //continuous
                        // With gesture bounds of 200 and 800 ms, a 350 ms hold gives interval (350
                        // − 200) / 600 = 0.25, three quarters FAST and one quarter SLOW.
                        interval = 
                        (double)(this.duration - this.config.LOWER_GESTURE_TIME)
                        /
                        (double)this.duration_difference;
                        
                        /*
                          (1-interval)*FAST + interval*SLOW
                         */
                        numSecsToRun = 
                                (1.0-interval)*this.config.FAST
                                + interval*this.config.SLOW;
                    }
                }
                
                // The forward and backward buttons ignore numSecsToRun. They flip with the
                // configured display interval and set turning_mode FLIPPING.
                if(this.selected_name == this.config.FORWARD_BUTTON){
                    if(Ttp.commentslevel >= 3)
                        System.out.println("Scene.java: handleMouseReleased(): Right BUTTON");
                    
                    // A new flip starts only when the previous animator has finished; otherwise
                    // the release is ignored. The anchor indices are set from the page number of
                    // bc.sp[0] before the owner hears START_FLIPPING.
                    if(!this.pageTurningAnimator.isAlive()){                 
                        this.setPageIndex_RightAnchoredList(this.bc.sp[0].getPage_num());
                        this.callback.actionPerformed
                        (
                            new ActionEvent
                            (
                                this,
                                0,
                                "START_FLIPPING"
                            )
                        );
                    
                        this.turning_mode = FLIPPING;
                        this.pageTurningAnimator = new Animation(this, this.bc, this.cursorManager, this.config, this.config.getTimeStep(), 
                                                        this.config.getdisplayInterval(), this.config.getangleStep(), this.callback);
                        this.pageTurningAnimator.start();
                    }
                }
                else if(this.selected_name == this.config.BACKWARD_BUTTON){

                    if(Ttp.commentslevel >= 3) //3
                        System.out.println("Scene.java: handleMouseReleased(): Left BUTTON");
                    
                    // Backward counterpart: the left anchor list, searched with the page number of
                    // bc.sp[1].
                    if(!this.pageTurningAnimator.isAlive()){
                        this.setPageIndex_LeftAnchoredList(this.bc.sp[1].getPage_num());
                       
                        this.callback.actionPerformed
                        (
                            new ActionEvent
                            (
                                this,
                                0,
                                "START_FLIPPING"
                            )
                        );
                   
                        this.turning_mode = FLIPPING;
                        this.pageTurningAnimator = new Animation(this, this.bc, this.cursorManager, this.config, this.config.getTimeStep(),
                                                        this.config.getdisplayInterval(), this.config.getangleStep(), this.callback);
                        this.pageTurningAnimator.start();
                    }
                }
                else if(this.selected_name == this.config.TURN_LEFT || this.selected_name == this.config.TURN_RIGHT){
                    // A page turn is refused while turning_mode is FLIPPING or while an earlier animator
                    // is still alive.
                    if(this.turning_mode != FLIPPING && !this.pageTurningAnimator.isAlive()){
                        // A turn button passes numSecsToRun where the flipping buttons pass
                        // config.getdisplayInterval().
                        this.pageTurningAnimator = new Animation(this, this.bc, this.cursorManager, this.config, this.config.getTimeStep(),
                                                        numSecsToRun, this.config.getangleStep(), this.callback);
                        this.turning_mode = ANIMATING;
                        this.pageTurningAnimator.start();
                    }
                }
                else if(this.selected_name == this.config.STOP_BUTTON){
                    if(Ttp.commentslevel >= 3) //3
                        System.out.println("Scene.java: handleMouseReleased(): MIDDLE BUTTONs");
                }
                else if(this.selected_name == this.config.BACK_COVER){
                    if(Ttp.commentslevel >= 3) //3
                        System.out.println("Scene.java: handleMouseReleased(): BACK_COVER");
                    
                    // Covers wake a suspended animator if one is alive, or else start a new single
                    // turn; either way the cursor goes back to HAND.
                    if(this.pageTurningAnimator.isAlive()){
                        this.pageTurningAnimator.setAwake();
                    }
                    else{ 
                        this.pageTurningAnimator = new Animation(this, this.bc, this.cursorManager, this.config, this.config.getTimeStep(),
                                                    numSecsToRun, this.config.getangleStep(), this.callback);
                        this.turning_mode = ANIMATING;
                        this.pageTurningAnimator.start();
                    }
                    this.setCursor(cursorManager.getCursor(HAND));
                }
                else if(this.selected_name == this.config.FRONT_COVER){ 
                    if(Ttp.commentslevel >= 3) //3
                        System.out.println("Scene.java: handleMouseReleased(): FRONT_COVER"); 
                    
                    if(this.pageTurningAnimator.isAlive()){
                        this.pageTurningAnimator.setAwake();
                    }
                    else { 
                        this.pageTurningAnimator = new Animation(this, this.bc, this.cursorManager, this.config, this.config.getTimeStep(),
                                                    numSecsToRun, this.config.getangleStep(), this.callback);
                        this.turning_mode = ANIMATING;
                        this.pageTurningAnimator.start();
                    }
                    this.setCursor(cursorManager.getCursor(HAND));
                }
                else //edges and pages
                {
                    if(Ttp.commentslevel >= 3) //3
                        System.out.println("Scene.java: handleMouseReleased(): LEFT_EDGE or RIGHT_EDGE "+" and pages"); 
                    
                    // With turning_mode FLIPPING a release on an edge or page does nothing. The second
                    // press has already stopped or killed the animator.
                    if(this.turning_mode != FLIPPING){
                        if(this.pageTurningAnimator.isAlive()){ // paused by a previous selection
                            this.pageTurningAnimator.setAwake();
                        }
                        else{ 
                            // The new animator takes the gesture-derived numSecsToRun, as in the
                            // cover and turn-button cases.
                            this.pageTurningAnimator = new Animation(this, this.bc, this.cursorManager, this.config, 
                                                                                this.config.getTimeStep(),
                                                                                numSecsToRun, 
                                                                                this.config.getangleStep(), 
                                                                                this.callback
                            );
                            this.turning_mode = ANIMATING;
                            this.pageTurningAnimator.start();
                        }
                        this.setCursor( cursorManager.getCursor(HAND) );
                    }
                }    
                
            }
            else if( (e.getModifiers()&InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK){
                if(Ttp.commentslevel >= 3) //3
                    System.out.println("Scene.java: handleMouseReleased(): button2 has been released");
            }
            else if((e.getModifiers()&InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK){
                if(Ttp.commentslevel >= 3) //3
                    System.out.println("Scene.java: handleMouseReleased(): button3 has been released");
                
                // millisecond is the basic unit of measurement.
                this.mouseUptime = e.getWhen(); // milliseconds
                this.mouseUp_coordinate = e.getPoint();
                
                // Button-3 strokes keep the sign of the horizontal travel: leftward (negative)
                // flips forward and rightward flips backward. The run value is chosen as for
                // button 1 but between config.LONG and config.SHORT, and a quick wide stroke gives
                // SHORT.
                this.duration = this.mouseUptime-this.mouseDowntime;         
                int difference = this.mouseUp_coordinate.x - this.mouseDown_coordinate.x;
                int ydifference = this.mouseUp_coordinate.y - this.mouseDown_coordinate.y;
                int displacement = Math.abs(difference);
                
                if(Ttp.commentslevel >= 3) //3
                {
                    System.out.println("Scene.java: handleMouseReleased(): duration: "+this.duration);
                    System.out.println("Scene.java: handleMouseReleased(): x-axis displacement: "+difference);
                    System.out.println("Scene.java: handleMouseReleased(): y-axis displacement: "+ydifference);
                    System.out.println("Scene.java: handleMouseReleased(): distance: "+displacement);
                }

                double numSecsToRun = 0.0;
                double interval = 0.0;
                // A hold longer than the upper gesture time gives LONG, whatever the travel.
                if(this.duration>this.config.UPPER_GESTURE_TIME){ //long
                    numSecsToRun = this.config.LONG;
                }
                else{
                    if(this.duration<this.config.LOWER_GESTURE_TIME){//short (fast)
                        if(displacement>this.config.UPPER_DISPLACEMENT){
                            numSecsToRun = this.config.SHORT;
                        }
                        else if(displacement<this.config.LOWER_DISPLACEMENT){
                            numSecsToRun = this.config.LONG;
                        }
                        else{
                            // With displacement bounds of 50 and 250, a 200-pixel stroke gives
                            // interval 0.75, one quarter LONG and three quarters SHORT.
                            interval =
                            // must convert to double, otherwise integer division is used
                            (double)(displacement - this.config.LOWER_DISPLACEMENT)
                            /
                            (double)this.displacement_difference;
                            /*
                              (1.0-interval)*LONG + interval*SHORT
                             */
                            numSecsToRun = 
                                (1.0-interval)*this.config.LONG 
                                + interval*this.config.SHORT;
                        }
                    }
                    else{ //continuous
                        interval = 
                        (double)(this.duration - this.config.LOWER_GESTURE_TIME)
                        /
                        (double)this.duration_difference;
                        /*
                          (1-interval)*SHORT + interval*LONG
                         */
                        numSecsToRun = 
                            (1-interval)*this.config.SHORT
                            +
                            interval*this.config.LONG;
                    }
                }
                
                if(Ttp.commentslevel >= 3) //3
                    System.out.println	(    "Scene.java: Scene(): numSecsToRun= "
                                            +numSecsToRun);

                // a long enough horizontal stroke starts (or reverses) flipping
                if(Math.abs(difference) >= 38){
                    // Only horizontal travel counts. If flipping is already on (turning_mode FLIPPING),
                    // the sign of difference redirects it. Otherwise a new continuous flip starts.
                    if(this.turning_mode == FLIPPING){
                        // During a flip, swapDirection receives the signed travel, and the cursor
                        // follows its sign: a leftward stroke shows FORWARD.
                        this.pageTurningAnimator.swapDirection(difference);
                        if(difference<0){
                            this.setCursor(cursorManager.getCursor(FORWARD));
                        }else{
                            this.setCursor(cursorManager.getCursor(BACKWARD));
                        }
                    }else{
                        // A new flip sets selected_name to the matching button, so later presses
                        // in SELECTED mode treat it like a button-started flip. A stroke from x
                        // 400 to 340 gives −60 and flips forward.
                        if(difference<0){
                            this.selected_name = this.config.FORWARD_BUTTON;
                            this.setCursor(cursorManager.getCursor(FORWARD));
                            this.setPageIndex_RightAnchoredList(this.bc.sp[0].getPage_num());
                            
                        }else{
                            this.selected_name = this.config.BACKWARD_BUTTON;
                            this.setCursor(cursorManager.getCursor(BACKWARD));
                            this.setPageIndex_LeftAnchoredList(this.bc.sp[1].getPage_num());
                            
                        }
                         
                        this.callback.actionPerformed
                        (
                            new ActionEvent
                            (
                                this,
                                0,
                                "START_FLIPPING"
                            )
                        );
                     
                        // The flip runs with config.getdisplayInterval() like the buttons, and
                        // also receives the stroke's numSecsToRun through setNumSecsToRun before
                        // start.
                        this.turning_mode = FLIPPING;
                        this.pageTurningAnimator = new Animation(this, this.bc, this.cursorManager, 
                                                            this.config, this.config.getTimeStep(), 
                                                            this.config.getdisplayInterval(), 
                                                            this.config.getangleStep(), this.callback);
                        // Must come before start, so the animator has the value from its first
                        // step.
                        this.pageTurningAnimator.setNumSecsToRun(numSecsToRun);
                        this.pageTurningAnimator.start();

                    }
                }
                else{// simply roll back
                    // A shorter stroke stops a running flip and sets the IDLE cursor;
                    // selection_mode is not changed here.
                    if(this.turning_mode == FLIPPING){
                        this.pageTurningAnimator.setStop();                
                    }
                    this.setCursor(cursorManager.getCursor(IDLE));
                }
             
            }
        }
    }
 
    /**
     * Tracks the cue point while Shift or Alt is held with no button. getModifiers must equal
     * exactly ALT_MASK or SHIFT_MASK, so holding both does not count. The first such move clears
     * first_time_moved, which lets display draw the cue without a button down.
     */
    protected void handleMouseMoved(MouseEvent e) {
        if(shift_altDown && (e.getModifiers() == InputEvent.ALT_MASK ||
			e.getModifiers() == InputEvent.SHIFT_MASK))
        {
            prevMouse = e.getPoint();
            if(first_time_moved)
            {
                first_time_moved = false;
            }
        } 
    }
    
    /**
     * Handles Escape, space, Page Up and Page Down by key code. Escape comes before any LOADING
     * check, so it sends WINDOW_CLOSING even from the loading screen, while the other keys return
     * early there.
     */
    void handleKeyPressed(KeyEvent e) {  
        
        this.displayInfo(e, "KEY PRESSED: ");
        
        // Any key press with Alt or Shift held sets shift_altDown, and the next key release clears
        // it.
        if( e.isAltDown() || e.isShiftDown() ){
            this.shift_altDown = true;
        }
        
        int symbol = e.getKeyCode();

        // Escape only notifies the owner; this class does not close anything itself.
        if (symbol == KeyEvent.VK_ESCAPE)
        {
            if(Ttp.commentslevel >= 3) //3
                System.out.println("Scene.java: Escape Key has been hit ");
            
            this.callback.actionPerformed
            (
                new ActionEvent
                (
                    this,
                    0,
                    "WINDOW_CLOSING"
                )
            );

        }
        if( symbol == KeyEvent.VK_SPACE )
        {
            // Space is ignored on the loading screen; the return also ends this call.
            if(this.running_state == LOADING){//initial texture         
                return;
            }
            if(Ttp.commentslevel >= 3) //3
                System.out.println("Scene.java: Space Key has been hit ");

            //Press space to flip between the interactive and the flipping modes
            if (Scene.display_mode == Three_D_MODE) 
            {
                // two page book flipping
                if(this.selection_mode == UNSELECTED 
                        &&
                        (
                         this.bc.sp[1].getPage_num() != this.config.lastPage
                         || this.bc.coverState != CLOSE 
                         || this.config.parameters.getfileType() != PDF
                        )
                   )
                {
                    // Entry is refused only when bc.sp[1].getPage_num() equals config.lastPage,
                    // coverState is CLOSE and the file type is PDF, all at once. The start pose comes
                    // from viewingTransformation, so perspectiveView must have run at least once.
                    this.bc.extract_page_starting_position(viewingTransformation.matrixd());
                    
                    // Starts the transition into reading mode from the pose in
                    // viewingTransformation, with control points from bc and steps and interval
                    // from config. This branch passes 0 as the last argument, and the return
                    // branch passes 1.
                    this.animatedPage = new AnimatedPage
                    (
                        this.bc,
                        this.bc.getStartLeftControlPoints(),
                        this.bc.getStartRightControlPoints(),
                        this.bc.getFinishLeftControlPoints(),
                        this.bc.getFinishRightControlPoints(),
                        this.config.totalSteps,
                        this.config.updateInterval,
                        this.config,
                        0
                    );
                    
                    this.animatedPage.start();
                    
                    // display_mode changes at once, so from the next frame display runs the
                    // reading-mode path, which draws the running transition over the book.
                    Scene.display_mode = READING_MODE;
                    
                    if(this.message_mode == MESSAGE){
                        this.message_mode = NO_MESSAGE;
                    }
                    
                }

            }
            else
            {
                // The way back requires the previous transition to have finished; this branch does
                // not itself set display_mode back to Three_D_MODE.
                if(!this.animatedPage.isRunning()				 
                        &&
                        (
                         this.bc.sp[1].getPage_num() != this.config.lastPage
                         || this.bc.coverState != CLOSE 
                         || this.config.parameters.getfileType() != PDF
                        )
                   )
                {
                    this.bc.extract_page_starting_position(viewingTransformation.matrixd()); 
                                        
                    // The same control points as on entry, with 1 as the last argument.
                    this.animatedPage = new AnimatedPage
                    (
                        this.bc,
                        this.bc.getStartLeftControlPoints(),
                        this.bc.getStartRightControlPoints(),
                        this.bc.getFinishLeftControlPoints(),
                        this.bc.getFinishRightControlPoints(),
                        this.config.totalSteps,
                        this.config.updateInterval,
                        this.config,
                        1
                    );
                        
                    this.animatedPage.start();
                    if(this.message_mode == MESSAGE){
                        this.message_mode = NO_MESSAGE;
                    }
                   
                }
            }
        }
        if( symbol == KeyEvent.VK_PAGE_UP )
        {
            if(Ttp.commentslevel >= 3) //3
                System.out.println("Scene.java: Page up has been hit ");
            
            if(this.running_state == LOADING){//initial texture         
                return;
            }
            // Page keys act only in reading mode with no transition running.
            if(Scene.display_mode == READING_MODE && !this.animatedPage.isRunning())
            {
                this.bc.pageUP();
            }
        }
        
        if( symbol == KeyEvent.VK_PAGE_DOWN )
        {
            if(Ttp.commentslevel >= 3) //3
                System.out.println("Scene.java: Page down has been hit ");
            
            if(this.running_state == LOADING){//initial texture         
                return;
            }
            
            if(Scene.display_mode == READING_MODE && !this.animatedPage.isRunning())
            {
                this.bc.pageDOWN();
            }
        }
    } // End of handleKeyPressed()
    
 
    /**
     * Logs the event and clears shift_altDown on any key release, even of an unrelated key while
     * Shift is still held.
     */
    void handleKeyReleased(KeyEvent e) { 
        
        this.displayInfo(e, "KEY RELEASED: ");
        // Once this flag is cleared, display stops drawing the cue unless mouseDown is still set.
        if(this.shift_altDown){
            this.shift_altDown = false;
        }
                    
        if(this.running_state == LOADING){//initial texture         
            return;
        }
    }
    
    /**
     * Typed characters toggle settings: '1' anchor display, '2' snapping, '3', 'p' or 'P'
     * progressive update, 'f' the font, and 'h' the help page in the 3D view. The typed character
     * is used, so letter case matters.
     */
    void handleKeyTyped(KeyEvent e) { 
        this.displayInfo(e, "KEY TYPED: ");
        if(this.running_state == LOADING){//initial texture         
            return;
        }
        
        switch(e.getKeyChar()){
 
            case '1':
                   // Flips the flag in config; the effect depends on how config.displayAnchorpoint
                   // is read elsewhere.
                   this.config.displayAnchorpoint = !this.config.displayAnchorpoint;
             break;
            case '2':
                   this.config.snapping = !this.config.snapping;
             break;
            case '3':
            case 'p':
            case 'P':
                   // The owner hears RESUME_PROGRESSIVE_UPDATE when the flag turns on and
                   // STOP_PROGRESSIVE_UPDATE when it turns off; display shows the notice while it
                   // is on.
                   this.config.progressiveUpate = !this.config.progressiveUpate;
                   if(this.config.progressiveUpate){
                       this.callback.actionPerformed
                       (
                           new ActionEvent
                           (
                               this,
                               0,
                               "RESUME_PROGRESSIVE_UPDATE"
                           )
                       );
                   }else{
                       this.callback.actionPerformed
                       (
                           new ActionEvent
                           (
                               this,
                               0,
                               "STOP_PROGRESSIVE_UPDATE"
                           )
                       );                       
                   }
             break;    
           case 'f':    
           case 'F':    
                // Cycles 1 → 2 → 0 → 1. Only font 2 gets the wider 25/30 spacing, so fonts 0 and 1
                // share 18/24.
                this.fontCounter = ((this.fontCounter+1)%3);
                if(this.fontCounter==2){ // to accommodate larger fonts in the menu
                    this.lines_interval = 25.0f;
                    this.pharagraph_interval = 30.0f;
                }
                else{
                    this.lines_interval = 18.0f;
                    this.pharagraph_interval = 24.0f;
                }
                 
             break;
            case 'h':    
            case 'H':    
              // 'h' is ignored in reading mode, where display draws no help page.
              if(Scene.display_mode == Three_D_MODE)
              {
                  if(this.message_mode == NO_MESSAGE)
                      this.message_mode = MESSAGE;
                  else
                      this.message_mode = NO_MESSAGE;
              }
             break;
             default:
                
             break;
        }

        e.getKeyCode();
    } // End of handleKeyTyped()
   
    // auxiliary use
    protected void displayInfo(KeyEvent e, String prefix)
    {
        // Builds a description of the key event and prints it only when Ttp.commentslevel is at
        // least 3. Typed events report the character; pressed and released events report the key
        // code.
        String s = prefix;
        int id = e.getID();
        String keyString;
        if(id == KeyEvent.KEY_TYPED){
            char c = e.getKeyChar();
            keyString = "key character = '" + c + "'";
        }
        else{
            int keyCode = e.getKeyCode();
            keyString = "key code = " + keyCode + " (" +
                          KeyEvent.getKeyText(keyCode) + ")";
        }

        int modifiersEx = e.getModifiersEx();
        String modString = "modifiers = " + modifiersEx;
        String tmpString = KeyEvent.getModifiersExText(modifiersEx);
        if(tmpString.length() > 0)
            modString += " (" + tmpString + ")";
        else
            modString += " (no modifiers)";

        String actionString = "action key? ";
        if(e.isActionKey())
            actionString += "YES";
        else
            actionString += "NO";
        String locationString = "key location: ";
        int location = e.getKeyLocation();
        if (location == KeyEvent.KEY_LOCATION_STANDARD)
            locationString += "standard";
        else if (location == KeyEvent.KEY_LOCATION_LEFT)
            locationString += "left";
        else if (location == KeyEvent.KEY_LOCATION_RIGHT)
            locationString += "right";
        else if (location == KeyEvent.KEY_LOCATION_NUMPAD)
            locationString += "numpad";
        else // (location == KeyEvent.KEY_LOCATION_UNKNOWN)
            locationString += "unknown";

        if(Ttp.commentslevel >= 3) //3
            System.out.println(	 s + "\n"
                            +"    " + actionString   +"\n"     +"    " + locationString + "\n"
                            +"    " + keyString      +"\n"     +"    " + modString + "\n");
    } // End of displayInfo()
 
    /**
     * Maps the mouse x across a fixed paper rectangle, 411 wide starting at x = 95, into −1 to 1.
     * It returns AngleInDegs between (x, 0, dz) and the x axis, where dz = √(1 − x²) clamped at 0.
     * For example, p.x = 95 gives x = −1 and dz = 0, and p.x = 300.5 gives x = 0 and dz = 1.
     */
    double makePageVector(MouseEvent e)
    {
        if(Ttp.commentslevel >= 2) //2
            System.out.println("makePageVector()");

        double page_rotational_angle = 0.0;
        
        Point p = e.getPoint();
        Dimension size = e.getComponent().getSize();
        double doubleX = size.width;
        double doubleY = size.height;
        double mouse_X_pos;
        double mouse_Y_pos;
        double w = 411.0; //paper width
        double h = 278.0; //paper height
        double xbias = 95.0; //paper offset within the viewport
        double ybias = 194.0;
        
        if(Ttp.commentslevel >= 3) //3
        {
            System.out.println("Viewport Dimension:( "+doubleX+", "+doubleY+" )");  
            System.out.println("Paper Dimension:( "+w+", "+h+" )");   
            System.out.println("p:( "+p.x+", "+p.y+" )");  
            System.out.println("p':( "+(2*p.x-doubleX)+", "+(doubleY-2*p.y)+" )");  
        }
    
        // (2 · (p.x − 95) − 411) / 411 is −1 at the left edge of the rectangle and 1 at the right
        // edge, x = 506.
        mouse_X_pos = (2 * (p.x-xbias) - w) / w;
        mouse_Y_pos = (h - 2 * (p.y-ybias)) / h;
	
        double dz = 1.0 - mouse_X_pos*mouse_X_pos;
        // Points outside the rectangle give |x| > 1; dz is set to 0 there instead of taking the
        // root of a negative number.
        dz = dz<=0.0? 0.0 : Math.sqrt(dz);
                
        if(Ttp.commentslevel >= 3) //3
            System.out.println("Vector:( "+mouse_X_pos+", "+0+", "+dz+" )");
        
        geometry.Vector3d c_earth = new geometry.Vector3d(mouse_X_pos, 0.0, dz);
        // The reference vector is the +x axis, so the result measures how far (x, 0, dz) turns
        // away from it.
        page_rotational_angle = c_earth.AngleInDegs(new geometry.Vector3d(1.0, 0.0, 0.0));
        
        return page_rotational_angle;
    }


    /**
     * Reads page index through textureReader, passing 128 and 128, and on success hands
     * textureName to bc.setupMipmapsTexturing. A failed read leaves that texture unchanged and
     * only logs. The whole call runs between gljMakeCurrent and gljFree.
     */
    public void performTexturefilling(Texture textureReader, int index, int textureName)
    {   
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene: performTexturefilling()");   
        if( !glj.gljMakeCurrent() ) 
            throw new RuntimeException("gljMakeCurrent failed");
        
        //setup current page content to the textureReader
        if( textureReader.readPageTextureFromPdfReader(index, 128, 128) ){
            // Runs with the context current, so the texture upload goes to this canvas.
            this.bc.setupMipmapsTexturing(this, textureName);
        }else{
            if(Ttp.commentslevel >= 3) //3
                System.out.println("*****Scene.java Fail to read from the pdf, Continue to read the next one");
        }
        glj.gljSwap();
        glj.gljCheckGL();
        glj.gljFree();
    } // End of performTexturefilling
    
    /**
     * Makes the context current around bc.initializePageContent, so its GL calls run on this
     * canvas; it throws if the context cannot be made current.
     */
    public void initializePageContent(int session){
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene: initializePageContent()");

        if( !glj.gljMakeCurrent() ) 
            throw new RuntimeException("gljMakeCurrent failed");
        
        this.bc.initializePageContent(this, session);
        
        glj.gljCheckGL();
        glj.gljFree();

    }
    
    // replaces texture names
    public void removeANDaddTextures(int oldSize, int newSize, int [] oldNames, int [] newNames){
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene: removeANDaddTextures()");

        if( !glj.gljMakeCurrent() ) 
            throw new RuntimeException("gljMakeCurrent failed");

        // Deletion comes before generation, so newNames must hold at least newSize entries and
        // oldNames at least oldSize.
        gl.glDeleteTextures(oldSize, oldNames); 

        gl.glGenTextures(newSize, newNames);

        glj.gljCheckGL();
        glj.gljFree();
    }
    
    // free the earlier texture names
    public void deleteTexNames(int length, int [] texNames){
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene: deleteTexNames()");

        if( !glj.gljMakeCurrent() ) 
            throw new RuntimeException("gljMakeCurrent failed");        

        // texNames must hold at least length names; the context is taken and released around the
        // deletion.
        gl.glDeleteTextures(length, texNames); 

        glj.gljCheckGL();
        glj.gljFree();            

    }
    
    /**
     * Fills texNames with length fresh names while the context is current; the array must already
     * be that long.
     */
    public void genNewTexNames(int length, int [] texNames){
        if(Ttp.commentslevel >= 3) //3
            System.out.println("Scene: genNewTexNames()");
        if( !glj.gljMakeCurrent() ) 
            throw new RuntimeException("gljMakeCurrent failed");

        gl.glGenTextures(length, texNames);

        glj.gljCheckGL();
        glj.gljFree();
        if(Ttp.commentslevel >= 3) //3
            System.out.println("Scene: genNewTexNames() free");
    }
    
    /**
     * Positions the anchor indices around config.startingPage. An even page is searched in the
     * right list and an odd one in the left list, so page 12 uses
     * setPageIndex_RightAnchoredList(12).
     */
    public void initializeStartingAnchorPosition(){
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: initializeStartingAnchorPosition()");
        
        int index = this.config.startingPage;
        // Even page numbers go to the right anchor list and odd ones to the left.
        if( index % 2 == 0 ){ // the affecting page will be on the right side
            this.setPageIndex_RightAnchoredList(index);
        }
        else{
            this.setPageIndex_LeftAnchoredList(index);
        }
        
        if( Ttp.commentslevel >= 3)//3
        {
            System.out.println("Scene.java: initializeStartingAnchorPosition() curRightIndex= "+this.curRightIndex);
            System.out.println("Scene.java: initializeStartingAnchorPosition() curLeftIndex= "+this.curLeftIndex);
        }
        
    }
    
    /**
     * Scans the right list from the start, treating it as ascending. An equal entry sets both
     * indices to its position; the first larger entry sets right to it and left to the one before.
     * With [2, 10, 20]: key 10 gives 1 and 1, key 12 gives left 1 and right 2, key 1 gives left −1
     * and right 0, and key 30 gives −1 for both.
     */
    public void setPageIndex_RightAnchoredList(int key ){
        int i;
        int size = this.anchorListRight.size();
        for(i=0; i<size; i++){
            int val = ((Integer)this.anchorListRight.get(i)).intValue();
            if( val == key ){
                this.curLeftIndex = i; // keep both sides consistent
                this.curRightIndex = i;
                break;
            }
            else{
                if( val > key ){
                    this.curRightIndex = i;
                    this.curLeftIndex = i-1;
                    break;
                }
            }
        }
        
        if(i==size){
            this.curLeftIndex = -1;
            this.curRightIndex = -1;
        }
    }
    /**
     * Mirror scan of the left list from the end. With [3, 11, 21]: key 11 gives 1 and 1, key 15
     * gives left 1 and right 2, key 30 gives left 2 and right 3 (one past the last index), and key
     * 1, below every entry, gives −1 for both.
     */
    public void setPageIndex_LeftAnchoredList(int key ){
        int i;
        int size = this.anchorListLeft.size();
        for(i=size-1; i>=0; i--){
            int val = ((Integer)this.anchorListLeft.get(i)).intValue();
            if( val == key ){
                this.curLeftIndex = i; // keep both sides consistent
                this.curRightIndex = i;
                break;
            }
            else{
                if( val < key ){
                    this.curLeftIndex = i;
                    this.curRightIndex = i+1;
                    break;
                }
            }
        }
        
        if(i<0){
            this.curLeftIndex = -1;
            this.curRightIndex = -1;
        }
    }
    public int getCurRightIndex(){
        return this.curRightIndex;
    }
    public void setCurRightIndex(int idx){
        this.curRightIndex = idx;
    }
    public int getCurLeftIndex(){
        return this.curLeftIndex;
    }
    public void setCurLeftIndex(int idx){
        this.curLeftIndex = idx;
    }
    /**
     * Returns the stored list itself, so the caller and this class see the same object.
     */
    public List getRightAnchorList(){
        return this.anchorListRight;
    }
    public List getLeftAnchorList(){
        return this.anchorListLeft;
    }
    
    /*
     * Responds to user actions from popup menus.
     *
     * Input:
     *   ActionEvent e - event handler for user action
     */
    public void actionPerformed( ActionEvent e )
    {
        // Popup commands: forward or backward starts continuous flipping only in UNSELECTED mode,
        // and in SELECTED they do nothing. Any command clears menu_showing.
        if(Ttp.commentslevel >= 2) //2
            System.out.println("Scene.java: actionPerformed():");
        
        String action = e.getActionCommand();
        
        if( action.equals(MENUE_0) )
        {
            if(Ttp.commentslevel >= 3) //3
                System.out.println("Scene.java: actionPerformed(): Menue 0");
            if(this.selection_mode == UNSELECTED)
            {
                // Works like the forward button without a press: selects it, enters SELECTED,
                // places the anchors from the page number of bc.sp[0], and starts a flip with
                // config.getdisplayInterval().
                this.selected_name = this.config.FORWARD_BUTTON;
                this.setCursor(cursorManager.getCursor(FORWARD));
                this.selection_mode = SELECTED;
                this.setPageIndex_RightAnchoredList(this.bc.sp[0].getPage_num());

                this.turning_mode = FLIPPING;
                this.pageTurningAnimator = new Animation(this, this.bc, this.cursorManager, 
                                                    this.config, this.config.getTimeStep(), 
                                                    this.config.getdisplayInterval(), 
                                                    this.config.getangleStep(), this.callback);
                this.pageTurningAnimator.start();              
            }
            else if(this.selection_mode == SELECTED)
            {
            } 
        }
        else if( action.equals(MENUE_1) )
        {
            if(Ttp.commentslevel >= 3) //3
                System.out.println("Scene.java: actionPerformed(): Menue 1");
           
            if(this.selection_mode == UNSELECTED)
            {
                // Backward counterpart, using the left anchor list and the page number of
                // bc.sp[1].
                this.selected_name = this.config.BACKWARD_BUTTON;           
                this.setCursor(cursorManager.getCursor(BACKWARD));
                this.selection_mode = SELECTED;
                this.setPageIndex_LeftAnchoredList(this.bc.sp[1].getPage_num());

                this.turning_mode = FLIPPING;
          
                this.pageTurningAnimator = new Animation(this, this.bc, this.cursorManager, 
                                                    this.config, this.config.getTimeStep(), 
                                                    this.config.getdisplayInterval(), 
                                                    this.config.getangleStep(), this.callback);
                this.pageTurningAnimator.start();             
            }
            else if(this.selection_mode == SELECTED)
            {
            }
        } 

        // Any command, including one in SELECTED mode that does nothing else, clears menu_showing.
        if(this.menu_showing) {
            this.menu_showing = false;
        }
    }// End of actionPerformed

} // End of Scene
