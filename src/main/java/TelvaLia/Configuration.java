package TelvaLia;

import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;

import javax.vecmath.Color4f;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 *
 * Read the configuration of the book from the configuration file.
 *
 *
 * <ul>
 *   <li>Read the settings of the book from the configuration file.
 *   <li>Initialize and hold the information of the 3D world which
 *       can be referred later, such as the eye position, light
 *       settings, ambient color, diffuse color of
 *       the light, etc.
 *   <li>According to the dimension and the page size, derive parameters
 *       for the perspective window and camera such as FOV (Field of
 *       view), reading plane, eye position.
 *   <li>Update the perpective window such as after enlarge or shrink the
 *       reading plane
 * </ul>
 *
 */
public class Configuration implements CONSTANTS {

    Parameters parameters= null;
    /**
    The number of particles along the x direction
    */
    int nx;
    /**
    The number of particles along the z direction
    */
    int nz;

    /** The length of the element, easier to access here. We could
     * get this from the posx[] array, but this is easier.
     */
    double elementLength;

    /**
     * Added to the paper width and height to give the cover size.
     */
    double cover_margin;

    double cover_width;

    double cover_thickness;

    double cover_ratio;

    double spinef2_height;

    double spinef5_height;

    double book_thickness;

    /**
     * The number of pages in the pdf/djvu file
     */
    int pdf_total_pages;

    /**
     * The number of total pages to display on screen
     */
    int total_content_pages;

    /**
     The first PDF displayable page. This is important for the pdf file.
     */
    int thefirstPdfpage=3;

    /**
     The first PNG page. This is important for the .html file
     as the .png file has the following format.

      <<aaa_03.png>>
      and the page number starts from 2 instead of 3 as in the pdf file
      */
    int thefirstPNGpage=2;

    /**
     The first page number starting, it starts from 0
     of course, the first page is hidden so it never shows on the
     screen.
     */
    int firstPage;

    /** The laste page number
     */
    int lastPage;

    /**
     * The number of pages in the book, including the covers
     */
    int total_pages;

    /**
     * Half the content pages.
     */
    int total_papers;

    double paperWidth; // frame surface

    double paperHeight;

    double paperThickness;

    int current_paper;

    /**
     * The index of the starting page is to display on the screen. It is used for
     * setting up textures only.
     */
    int startingPage;

    /** coordinates updaters
     */
    Point2d[] points=null;

    double rotAround_ck2;

    /**
     * After reading, 1 means closed and 2 means open.
     */
    int init_coverState;

    /** the dimension of the cover and papers determined from the particle positions
     */
    double zMax;
    double xMax;

    /** parameters for calculating the eye coordinates from a rotation
     */
    double EYE_Y_FACTOR;
    double EYE_Z_FACTOR ;

    /** parameters for setting the camera
     */
    Point3d eye=null;
    Point3d lookAt=null;


    /**parameters for setting the perspective
     */
    double FOV; // Field of view
    double aspect;
    double near;
    double far;
    double centerZ;

    /** parameters for setting the initial camera
     */
    Point3d initial_eye=null;
    Point3d initial_lookAt=null;
    double initial_FOV;
    double initial_aspect;
    double initial_near;
    double initial_far;

    /** initial rotation of the global coordinate so that the viewer can see the front cover.
     */
    double howmuchtoturn=0;


    /** The reading_plane's settings
     */
    double readingplane_aspect=1.0; //the aspect ration of width/height of the reading plane, should be greater than 1, if greater than the view width/height, use the view's height to resize the view, otherwise, use the view's width to resize the view
    double readingplane_dvalue=0; // the 'd' value (distance from the eye to the viewing plane)

    Vector3d upVector= null;

    /** The variable alpha is used so that the particles are handled only
     * inside the reading plane. alpha equals to the angle that the reading
     * plane's normal vector is rotated, aronud x axis, with respect to the
     * (0, \sqrt{2}, \sqrt{2}) vector. ie. we need to rotate the reading
     * plane (with axis y=-z) up half way to the z axis.
     */
    double alpha=0.0;

    /**
     * Read in degrees, and alpha holds the same angle in radians.
     */
    double ALPHA_DEGREE=0.0;

    Vector3d aVector=null;
    Vector3d bVector=null;

    /** the distance between the fixed 'LookAt' point and the eye point
     */
    double distance_betweenEye_LookAt=0;


    /**
     *  lengthfactor keeps changing according to the movement of the mouse
     */
    public double lengthfactor=1.0;
    public double lower_length_factor=0.58f;
    public double upper_length_factor=2.61f;


    double fixed_distance_between_viewingplane_zCentre=0.0;
    double distance_between_viewingplane_zCentre=0.0;

    Point3d neweye=null;

    int FRONT_COVER;
    int BACK_COVER;
    int LEFT_EDGE;
    int RIGHT_EDGE;
    int STOP_BUTTON;
    int FORWARD_BUTTON;
    int BACKWARD_BUTTON;
    int INFO_BUTTON;
    int RESET_BUTTON;
    int TURN_LEFT ;
    int TURN_RIGHT;
    /**
     * 0 for PROGRESSIVE, 1 for ANCHOR.
     */
    int running_type;
    int interval;
    /**
     * 0 for STEP, 1 for RANDOM, 2 for FILE.
     */
    int anchoring_type;
    String anchoring_file;
    String page_log_file;

    ParticlesReader3 PR=null;

    /** <PRE>
    This variable decides if a grid/sphere point is inside the reading plane.
    It has possible values:
    INSIDE
    OUTSIDE
    ON_SURFACE
       </PRE>
    */
    int region;


    /** The page colour
     */
    float [] PAGE_COLOUR;
    float [] PAGE_SPECULAR;
    float PAGE_SHINESS;

    /** The cover colour
     */
    float [] COVER_COLOUR;
    float [] COVER_SPECULAR;
    float COVER_SHINESS;

    /** Lights
     */
    float [] LIGHT0_POSITION;
    float [] AMBIENT_LIGHT_COLOUR;
    float [] DIFFUSE_LIGHT_COLOUR;
    float [] SPECULAR_LIGHT_COLOUR;
    float [] lmodel_ambient;

    /** The bounds of the window
     */
    Rectangle windowbounds =null;

    /** This defines how much the visible geometry of the grid will
     *  be rendered in the window.
     */
    Rectangle viewportbounds = null;


    /*
    The image width for the low resolution
     */
    int imageWidth_lowresol=0;

    /*
    The image height for the low resolution
     */
    int imageHeight_lowresol=0;


    /*
    The image width for the high resolution
     */
    int imageWidth_highresol=0;

    /*
    The image height for the high resolution
     */
    int imageHeight_highresol=0;

    /** The maximum level is the maximum number of magnification
    that you can press and still see the pictures drawn on the pages.

    The level 1 is the low resolution drawing, no particles are
    drawn and is fast to redraw.

    The highest level is the largest level so that particles must
    be drawn along with the images.

    */
    int maxlevel=1;

    /** The image size increment between levels: imageDelta is added
     * (increMethod 0) or imageMultiple is multiplied (increMethod 1).
     */
    int imageDelta=64;
    int imageMultiple=2;
    int increMethod=ADD;

    /** The zoom factor range used to derive deltaZ
     */
    double lower_zoom_factor=1.15f;
    double upper_zoom_factor=1.5f;

    /**
     * The default equals calculateDeltaZ(1.15, 1.5, 4).
     */
    float deltaZ=0.0926f;

    double updateInterval=0.0;
    int totalSteps=100;

    /** The variables for animation
     */
    double timeStep;
    double displayInterval;
    double angleStep;
    double flippingAngleStep;
    double pausing;
    double turningInterval;

    boolean displayAnchorpoint=true;
    boolean snapping=true;
    boolean progressiveUpate=false;

    /** Read from TEXTURENAMESIZE in the configuration file.
    */
    public int num_dynamic_tex_obj;

    public int threasholdK;

    int bufferingOption=0;

    int imageformat=PNG; //0-PNG, 1-JPEG, 2-TGA

    /** The html converter for the page images
    */
    HtmlConverter converter=null;

    /** Gesture settings
     */
    int HALF_WAY;
    double SLOW;
    double FAST;
    double SHORT=0.5;
    double LONG=3.0;
    long LOWER_GESTURE_TIME;
    long UPPER_GESTURE_TIME;
    int LOWER_DISPLACEMENT;
    int UPPER_DISPLACEMENT;

    public Configuration(Parameters parameters){
        if(Ttp.commentslevel>=2)
            System.out.println("Configuaration.java: Configuaration()");
        this.parameters= parameters;
        // windowbounds is later resized in place by updateAspect.
        windowbounds=parameters.getWindowBounds();
        viewportbounds=parameters.getViewportBounds();
    }

    /**
       This method should be put inside the init and
       must be called after creating the configuration
       object.
       */
    public void doInitialized() {
        if(Ttp.commentslevel>=2)
            System.out.println("Configuaration.java: doInitialized()");
        // The mesh is read first because the paper size, and through it the cover and camera
        // values, comes from it.
        PR = new ParticlesReader3(Ttp.prefix);
        // If the particle data cannot be read, nothing else is set, and eye, lookAt and the page
        // counts stay at their defaults.
        if (PR.isOK()){
            Ttp.messagesState=1;
            //reading book size  etc
            nx=PR.getNx();
            nz=PR.getNz();
            elementLength=PR.getMeshElementLength();
            // nx particles span nx-1 elements: 21 particles of length 0.5 give 10.
            paperWidth=(nx-1)*elementLength;
            paperHeight=(nz-1)*elementLength;

            if(Ttp.commentslevel>=3){
                System.out.println("paper width: "+paperWidth);
                System.out.println("paper length: "+paperHeight);
            }

            /*
               Reading the configuration file
            */
            try{
                File theConfigfile=null;
                String theConfigfilePath=null;
                theConfigfilePath=Ttp.prefix+parameters.getConfigfile();
                theConfigfile=new File(theConfigfilePath);
                FileReader fr = new FileReader(theConfigfile);
                BufferedReader br = new BufferedReader(fr);
                StreamTokenizer st=new StreamTokenizer(br);
                // Makes '_' part of a word, so keys such as FLIPPING_ANGLESTEP or
                // UPPER_ZOOM_FACTOR arrive as one token. Without it they would split at the
                // underscore and never match.
                st.wordChars('_', '_');
                String current_token="";
                if(Ttp.commentslevel>=3)
                    System.out.println("Reading from the Configuration file ");
                // The file is read as a flat stream of tokens: a keyword followed by its value or
                // values. Every branch below must consume exactly the tokens its keyword owns, or
                // all later keywords are read out of step.
                while(st.nextToken() != StreamTokenizer.TT_EOF){
                    // Keys are compared in upper case, so the file may spell them in any case.
                    current_token = st.sval.toUpperCase();
                    if(Ttp.commentslevel>=3)
                        System.out.println(current_token);
                    // Advances to the first value before dispatching, so each branch finds that
                    // value already current in st.nval (or st.sval for word values) and calls
                    // nextToken only for the second and later values.
                    st.nextToken();
                    if(current_token.compareTo("PT")==0) {// paper thickness
                        paperThickness=st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("paper thickness: "+paperThickness);
                    }
                    else if(current_token.compareTo("CM")==0) {// cover margin
                        cover_margin=st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Cover margin: "+cover_margin);
                    }
                    else if(current_token.compareTo("CT")==0) { //cover thickness, ignored: derived from the page count
                    }
                    else if(current_token.compareTo("CRATIO")==0) {  // cover's thickness against the book
                        cover_ratio=st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("cover ratio: "+cover_ratio);
                    }
                    else if(current_token.compareTo("SPINEFACETWOHEIGHT")==0){ // ignored: derived from the page count
                    }
                    else if(current_token.compareTo("SPINEFACEFIVEHEIGHT")==0){ // ignored: derived from the page count
                    }
                    else if(current_token.compareTo("CP")==0) {  // starting page
                        startingPage=(int) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("starting page: "+startingPage);
                    }
                    else if(current_token.compareTo("ROTCK2")==0) {
                        rotAround_ck2=st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Rotate around c2: "+rotAround_ck2);
                    }
                    else if(current_token.compareTo("COVERSTATE")==0) { //the file gives 0 for CLOSE and anything else for OPEN
                        init_coverState=(int) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("init_coverState: "+init_coverState);
                        // Mapped to 1 for CLOSE and 2 for OPEN, and getInit_coverState returns the
                        // mapped value.
                        if(init_coverState==0) {
                            init_coverState=CLOSE;
                            if(Ttp.commentslevel>=3)
                                System.out.println("init_coverState=CLOSE");
                        }
                        else {
                            init_coverState=OPEN;
                            if(Ttp.commentslevel>=3)
                                System.out.println("init_coverState=OPEN");
                        }
                    }
                    else if(current_token.compareTo("EYEYFACTOR")==0) {
                        EYE_Y_FACTOR=st.nval; // the initial eye y position is EYE_Y_FACTOR times of the z position of the spine
                        if(Ttp.commentslevel>=3)
                            System.out.println("Eye y factor: "+EYE_Y_FACTOR);
                    }
                    else if(current_token.compareTo("EYEZFACTOR")==0) {
                        EYE_Z_FACTOR=st.nval; // the initial eye z position is EYE_Z_FACTOR times of the z position of the spine
                        if(Ttp.commentslevel>=3)
                            System.out.println("Eye z factor: "+EYE_Z_FACTOR);
                    }
                    else if(current_token.compareTo("ALPHA")==0) {
                        ALPHA_DEGREE=st.nval; //in degree
                        if(Ttp.commentslevel>=3)
                            System.out.println("alpha in degree: "+ALPHA_DEGREE);
                    }
                    else if( current_token.compareTo("PAGESPECULAR")==0) {
                        PAGE_SPECULAR=new float[4];
                        PAGE_SPECULAR[0]=(float) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("page specular[0]= "+PAGE_SPECULAR[0]);
                        st.nextToken();PAGE_SPECULAR[1]=(float) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("page specular[1]= "+PAGE_SPECULAR[1]);
                        st.nextToken();PAGE_SPECULAR[2]=(float) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("page specular[2] "+PAGE_SPECULAR[2]);
                        st.nextToken();PAGE_SPECULAR[3]=(float) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("page specular[3] "+PAGE_SPECULAR[3]);
                    }
                    else if(current_token.compareTo("PAGESHINESS")==0){
                        PAGE_SHINESS=(float) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("page shiness "+PAGE_SHINESS);
                    }
                    else if(current_token.compareTo("COVERCOLOR")==0) {
                        COVER_COLOUR=new float[4];
                        COVER_COLOUR[0]= (float) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("cover color[0]= "+COVER_COLOUR[0]);
                        st.nextToken();COVER_COLOUR[1]=(float) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("cover color[1]= "+COVER_COLOUR[1]);
                        st.nextToken();COVER_COLOUR[2]=(float) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("cover color[2] "+COVER_COLOUR[2]);
                        st.nextToken();COVER_COLOUR[3]=(float) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("cover color[3] "+COVER_COLOUR[3]);
                    }
                    else if(current_token.compareTo("COVERSPECULAR")==0) {
                        COVER_SPECULAR=new float[4];
                        COVER_SPECULAR[0]=(float) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("cover specular[0]= "+COVER_SPECULAR[0]);
                        st.nextToken();COVER_SPECULAR[1]=(float) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("cover specular[1]= "+COVER_SPECULAR[1]);
                        st.nextToken();COVER_SPECULAR[2]=(float) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("cover specular[2] "+COVER_SPECULAR[2]);
                        st.nextToken();COVER_SPECULAR[3]=(float) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("cover specular[3] "+COVER_SPECULAR[3]);
                    }
                    else if(current_token.compareTo("COVERSHINESS")==0){
                        COVER_SHINESS=(float) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("cover shiness "+COVER_SHINESS);
                    }
                    else if (current_token.compareTo("LMODELAMBIENT")==0) {
                        lmodel_ambient=new float[4];
                        lmodel_ambient[0]=(float) st.nval;st.nextToken();lmodel_ambient[1]=(float) st.nval;st.nextToken();lmodel_ambient[2]=(float) st.nval;st.nextToken();lmodel_ambient[3]=(float) st.nval;
                    }
                    else if (current_token.compareTo("LIGHT0POSITION")==0) {
                        LIGHT0_POSITION=new float[4];
                        LIGHT0_POSITION[0]=(float) st.nval;st.nextToken();LIGHT0_POSITION[1]=(float) st.nval;st.nextToken();LIGHT0_POSITION[2]=(float) st.nval;st.nextToken();LIGHT0_POSITION[3]=(float) st.nval;
                    }
                    else if (current_token.compareTo("AMBIENTLIGHTCOLOR")==0) {
                        AMBIENT_LIGHT_COLOUR=new float[4];
                        AMBIENT_LIGHT_COLOUR[0]=(float) st.nval;st.nextToken();AMBIENT_LIGHT_COLOUR[1]=(float) st.nval;st.nextToken();AMBIENT_LIGHT_COLOUR[2]=(float) st.nval;st.nextToken();AMBIENT_LIGHT_COLOUR[3]=(float) st.nval;
                    }
                    else if (current_token.compareTo("DIFFUSELIGHTCOLOR")==0) {
                        DIFFUSE_LIGHT_COLOUR=new float[4];
                        DIFFUSE_LIGHT_COLOUR[0]=(float) st.nval;st.nextToken();DIFFUSE_LIGHT_COLOUR[1]=(float) st.nval;st.nextToken();DIFFUSE_LIGHT_COLOUR[2]=(float) st.nval;st.nextToken();DIFFUSE_LIGHT_COLOUR[3]=(float) st.nval;
                    }
                    else if (current_token.compareTo("SPECULARLIGHTCOLOR")==0) {
                        SPECULAR_LIGHT_COLOUR= new float[4];
                        SPECULAR_LIGHT_COLOUR[0]=(float) st.nval;st.nextToken();SPECULAR_LIGHT_COLOUR[1]=(float) st.nval;st.nextToken();SPECULAR_LIGHT_COLOUR[2]=(float) st.nval;st.nextToken();SPECULAR_LIGHT_COLOUR[3]=(float) st.nval;
                    }
                    else if (current_token.compareTo("POINTS")==0){
                        // Only the first four entries are created and filled, and getValue(5)
                        // reads exactly these four.
                        points=new Point2d[8]; // four points of the reading plane
                        for(int k=0;k<4; k++){
                            points[k]=new Point2d(0, 0);
                        }
                        // The eight numbers come in the order left x, y, top x, y, right x, y,
                        // bottom x, y.
                        points[0].x= (float) st.nval; // left
                        st.nextToken();points[0].y=(float) st.nval;st.nextToken();
                        points[1].x= (float) st.nval; // top
                        st.nextToken();points[1].y=(float) st.nval;st.nextToken();
                        points[2].x= (float) st.nval; // right
                        st.nextToken();points[2].y=(float) st.nval;st.nextToken();
                        points[3].x= (float) st.nval; // bottom
                        st.nextToken();points[3].y=(float) st.nval;
                    }
                    else if(current_token.compareTo("DT")==0) {
                        timeStep=st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("time step: "+timeStep);
                    }
                    else if(current_token.compareTo("TDISPLAY")==0) {
                        displayInterval=st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("display interval: "+displayInterval);
                    }
                    else if(current_token.compareTo("ANGLESTEP")==0) {
                        angleStep=st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("angle step: "+angleStep);
                    }
                    else if( current_token.compareTo("FLIPPING_ANGLESTEP")==0) {
                        flippingAngleStep=st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Flipping angle step: "+flippingAngleStep);
                    }
                    else if( current_token.compareTo("PAUSING")==0) {
                        pausing=st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Pausing: "+pausing);
                    }
                    else if( current_token.compareTo("TURNING_INTERVAL")==0) {
                        turningInterval=st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Turning interval: "+turningInterval);
                    }
                    else if( current_token.compareTo("TEXTURENAMESIZE")==0) {
                        num_dynamic_tex_obj= (int) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("texture name size: "+num_dynamic_tex_obj);
                    }
                    else if(current_token.compareTo("UPDATE_INTERVAL")==0) {
                        updateInterval=st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Update interval: "+updateInterval);
                    }
                    else if( current_token.compareTo("TOTALSTEPS")==0) {
                        totalSteps= (int) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Total Steps: "+totalSteps);
                    }
                    else if(current_token.compareTo("LOW_IMAGEWIDTH")==0) {
                        imageWidth_lowresol= (int) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Low resolution image width: "+imageWidth_lowresol);
                    }
                    else if( current_token.compareTo("LOW_IMAGEHEIGHT")==0) {
                        imageHeight_lowresol= (int) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Low resolution image height: "+imageHeight_lowresol);
                    }
                    else if(current_token.compareTo("HIGH_IMAGEWIDTH")==0) {
                        imageWidth_highresol= (int) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("High resolution image width: "+imageWidth_highresol);
                    }
                    else if( current_token.compareTo("HIGH_IMAGEHEIGHT")==0) {
                        imageHeight_highresol= (int) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("High resolution image height: "+imageHeight_highresol);
                    }
                    else if( current_token.compareTo("BUFFERINGOPTION")==0) {
                        bufferingOption= (int) st.nval;
                    }
                    else if(current_token.compareTo("IMAGEFORMAT")==0){
                        // Takes a word, not a number. An unknown word leaves imageformat at its
                        // previous value, 0 (PNG) by default.
                        current_token=st.sval.toUpperCase();
                        if(Ttp.commentslevel>=3)
                            System.out.println("Image format");
                        if( current_token.compareTo("PNG")==0) {
                            if(Ttp.commentslevel>=3)
                                System.out.println("PNG");
                            imageformat=PNG;
                        }
                        else if( current_token.compareTo("JPEG")==0) {
                            if(Ttp.commentslevel>=3)
                                System.out.println("JPEG");
                            imageformat=JPEG;
                        }
                        else if( current_token.compareTo("TGA")==0) {
                            if(Ttp.commentslevel>=3)
                                System.out.println("TGA");
                            imageformat=TGA;
                        }
                        else if(Ttp.commentslevel>=3)
                            System.out.println("Unspecified image format");
                    }
                    else if(current_token.compareTo("LEVELS")==0) {
                        maxlevel= (int) st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Max Levels: "+maxlevel);
                    }
                    else if( 0==current_token.compareTo("INCREMENT")) {
                        // INCREMENT takes a word and a number. ADD n adds n per level, and any
                        // other word multiplies by n.
                        current_token=st.sval.toUpperCase();
                        if(Ttp.commentslevel>=3)
                            System.out.print("Increment method: ");
                        if( 0==current_token.compareTo("ADD")) {
                            if(Ttp.commentslevel>=3)
                                System.out.print("add ");
                            increMethod=ADD;
                            st.nextToken();
                            imageDelta=(int) st.nval;
                            if(Ttp.commentslevel>=3)
                                System.out.println(imageDelta);
                        }
                        else{
                            if(Ttp.commentslevel>=3)
                                System.out.print("multiplied by ");
                            increMethod=MULTIPLY;
                            st.nextToken();
                            imageMultiple= (int) st.nval;
                            if(Ttp.commentslevel>=3)
                                System.out.println(imageMultiple);
                        }
                    }
                    else if( current_token.compareTo("LOWER_ZOOM_FACTOR")==0) {
                        lower_zoom_factor = st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Lower zoom factor: "+lower_zoom_factor);
                    }
                    else if(current_token.compareTo("RUNNING_TYPE")==0) {
                        if(Ttp.commentslevel>=3)
                            System.out.println("Running type: ");
                        current_token=st.sval.toUpperCase();
                        // Any other word leaves running_type unchanged.
                        if( 0==current_token.compareTo("PROGRESSIVE") ) {
                            if(Ttp.commentslevel>=3)
                                System.out.println("Progressive: ");
                            running_type = 0; // progressive
                        }
                        else if( 0==current_token.compareTo("ANCHOR")) {
                            if(Ttp.commentslevel>=3)
                                System.out.println("ANCHOR: ");
                            st.nextToken(); //jump to anchoring type, ie, FILE, STEP or RANDOM
                            running_type = 1; // anchor
                            current_token=st.sval.toUpperCase();
                            // STEP and RANDOM take one more number and FILE takes none. Any other
                            // word leaves anchoring_type unchanged.
                            if(0==current_token.compareTo("STEP") ) {
                                st.nextToken();
                                if(Ttp.commentslevel>=3)
                                    System.out.println("stepping");
                                anchoring_type = 0; // step
                                interval= (int) st.nval;
                                // A zero or negative interval falls back to 2.
                                if(interval<=0) interval=2; // default value
                                if(Ttp.commentslevel>=3)
                                    System.out.println("interval= "+interval);
                            }
                            else if(0==current_token.compareTo("RANDOM") ) {
                                st.nextToken();
                                if(Ttp.commentslevel>=3)
                                    System.out.println("Random jumping");
                                anchoring_type = 1; // random
                                interval= (int) st.nval;
                                if(interval<=0) interval=2; // default value
                                if(Ttp.commentslevel>=3)
                                    System.out.println("interval= "+interval);
                            }
                            else if( 0==current_token.compareTo("FILE")) {
                                if(Ttp.commentslevel>=3)
                                    System.out.println("Require Anchoring page from the file");
                                anchoring_type = 2; // file
                                // get the name of the anchoring file
                                if(parameters.getfileType()==PDF) {
                                    anchoring_file = Ttp.pdfprefix + Ttp.ebook_file_name +".ash";
                                }
                                else if(parameters.getfileType()==DJVU){
                                    anchoring_file = Ttp.djvusprefix + Ttp.ebook_file_name +".ash";
                                }
                                if(Ttp.commentslevel>=3)
                                    System.out.println("Anchoring file: "+anchoring_file);
                            }
                        }
                    }
                    else if( current_token.compareTo("UPPER_ZOOM_FACTOR")==0) {
                        upper_zoom_factor = st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Upper zoom factor: "+upper_zoom_factor);
                    }
                    else if(current_token.compareTo("HALF_WAY")==0) {
                        HALF_WAY = (int)st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Half way : "+HALF_WAY);
                    }
                    else if(current_token.compareTo("SLOW")==0) {
                        SLOW = st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Slow : "+SLOW);
                    }
                    else if(current_token.compareTo("FAST")==0) {
                        FAST = st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Fast : "+FAST);
                    }
                    else if(current_token.compareTo("FAST")==0) {
                        FAST = st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Fast : "+FAST);
                    }
                    else if(current_token.compareTo("LOWER_GESTURE_TIME")==0) {
                        LOWER_GESTURE_TIME = (long)st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Lower gesture time : "+LOWER_GESTURE_TIME);
                    }
                    else if(current_token.compareTo("UPPER_GESTURE_TIME")==0) {
                        UPPER_GESTURE_TIME = (long)st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Upper gesture time : "+UPPER_GESTURE_TIME);
                    }
                    else if(current_token.compareTo("LOWER_DISPLACEMENT")==0) {
                        LOWER_DISPLACEMENT = (int)st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Lower displacement : "+LOWER_DISPLACEMENT);
                    }
                    else if(current_token.compareTo("UPPER_DISPLACEMENT")==0) {
                        UPPER_DISPLACEMENT = (int)st.nval;
                        if(Ttp.commentslevel>=3)
                            System.out.println("Upper displacement : "+UPPER_DISPLACEMENT);
                    }
                    else {
                        if(Ttp.commentslevel>=3)
                            System.out.println("unknown parameters: "+st.nval);
                    }
                } // end of while
                br.close();

                // The array must exist before setPageColor, which writes into it.
                PAGE_COLOUR=new float[4];
                /*
                 * the page colour is interpolated between brown and white by the year level
                 */
                float colourgradient =parameters.getYearLevel()/10.0f;
                Color4f first=new Color4f(0.0f, 0.0f, 0.0f, 1.f);
                first.interpolate(BROWN, WHITE, colourgradient);
                this.setPageColor(first);

                /*
                   name of the pagelog file
                   */
                if (parameters.getfileType()==PDF){
                    page_log_file = Ttp.pdfprefix + Ttp.ebook_file_name +".log";
                }
                else if(parameters.getfileType()==DJVU){
                    page_log_file = Ttp.djvusprefix + Ttp.ebook_file_name +".log";
                }

                if(Ttp.commentslevel>=3)
                    System.out.println("Page log file: "+page_log_file);

                // Runs after the whole file is read, so LEVELS, INCREMENT and the LOW_IMAGE sizes
                // may appear in any order. Any HIGH_IMAGEWIDTH or HIGH_IMAGEHEIGHT given in the
                // file is overwritten here in every branch.
                if(maxlevel > 1){ //more than one-level
                    if (increMethod==ADD)  {
                        // Adding: low width 256, imageDelta 64 and maxlevel 3 give 256 + 64*2 =
                        // 384.
                        imageWidth_highresol = imageWidth_lowresol + imageDelta*(maxlevel-1);
                        imageHeight_highresol = imageHeight_lowresol + imageDelta*(maxlevel-1);
                    }
                    else{
                        imageWidth_highresol = imageWidth_lowresol;
                        imageHeight_highresol = imageHeight_lowresol;
                        // Multiplying: low width 256, imageMultiple 2 and maxlevel 3 give 256*2*2
                        // = 1024.
                        for (int i=1; i<maxlevel; i++){
                            imageWidth_highresol *= imageMultiple;
                            imageHeight_highresol *= imageMultiple;
                        }
                    }
                }
                else{
                    imageWidth_highresol = imageWidth_lowresol;
                    imageHeight_highresol = imageHeight_lowresol;
                }

                // Created after the loop so that it gets the image format from the file.
                converter=new HtmlConverter(this, imageformat, Ttp.pdfprefix,Ttp.pagePrefix);

                pdf_total_pages = parameters.getTotalPages();
                /*
                 * To make the total pages an even number;
                 */
                if(pdf_total_pages%2==1) //ie, it is an odd number
                    pdf_total_pages+=1;
                if (parameters.getfileType()==PDF){
                    if(converter.readFromfile(parameters.getPdffilenames())==1){ //it fails to read files
                        System.out.println("Unable to read pdf file");
                    }
                    // With 102 pages a pdf has 100 content pages and 50 papers, and a djvu has 98
                    // and 49. Any other file type leaves total_content_pages and total_papers at
                    // 0.
                    total_content_pages=pdf_total_pages-2;
                }

                else if( parameters.getfileType()==DJVU) {
                    total_content_pages=pdf_total_pages-4;
                }
                total_papers=total_content_pages/2;
                firstPage = 0;

                // With thefirstPdfpage 3 and 102 pages, this gives 99 for a pdf and 97 for a djvu.
                // The index is forced odd, so an even result is moved up by one.
                lastPage=pdf_total_pages-thefirstPdfpage;
                if(parameters.getfileType()==DJVU){
                    lastPage -=2;
                }
                if(lastPage%2==0)
                    lastPage+=1;

                // Pick identifiers are numbered consecutively from pdf_total_pages, above every
                // page index up to lastPage, so a picked object and a page never share a number.
                // With 102 pages FRONT_COVER is 102 and TURN_RIGHT is 112. Each value is built
                // from the one before it, so the chain order matters.
                FRONT_COVER=pdf_total_pages;
                BACK_COVER=pdf_total_pages+1;
                LEFT_EDGE=BACK_COVER+1;
                RIGHT_EDGE=LEFT_EDGE+1;
                STOP_BUTTON=RIGHT_EDGE+1;
                FORWARD_BUTTON=STOP_BUTTON+1;
                BACKWARD_BUTTON=FORWARD_BUTTON+1;
                INFO_BUTTON=BACKWARD_BUTTON+1;
                RESET_BUTTON=INFO_BUTTON+1;
                TURN_LEFT=RESET_BUTTON+1;
                TURN_RIGHT=TURN_LEFT+1;

                if(Ttp.commentslevel>=3){
                    System.out.println("pdf_total_pages: "+pdf_total_pages);
                    System.out.println("total_papers: "+total_papers);
                    System.out.println("total_content_pages: "+total_content_pages);
                    System.out.println("firstPage: "+firstPage);
                    System.out.println("****lastPage: "+lastPage);
                    System.out.println("FRONT_COVER: "+FRONT_COVER);
                    System.out.println("BACK_COVER: "+BACK_COVER);
                    System.out.println("LEFT_EDGE: "+LEFT_EDGE);
                    System.out.println("RIGHT_EDGE: "+RIGHT_EDGE);
                    System.out.println("FORWARD_BUTTON: "+FORWARD_BUTTON);
                    System.out.println("STOP_BUTTON: "+STOP_BUTTON);
                    System.out.println("BACKWARD_BUTTON: "+BACKWARD_BUTTON);
                }

                cover_width=paperWidth+cover_margin;

                // Needs total_papers from above: 50 papers of thickness 0.01 give 0.5.
                book_thickness=total_papers*paperThickness;

                // The cast makes this a floating point division. Without it, any book under
                // MAX_PAGES pages would get a thickness of 0. For 102 pages this is
                // 0.3*0.102 = 0.0306.
                cover_thickness=MAX_COVER_THICKNESS*(pdf_total_pages/(double)MAX_PAGES);// thickness vector is along the x axis

                // Both spine heights grow with the page count: 102 pages give 0.051.
                spinef2_height=MAX_SPINEF2_HEIGHT*(pdf_total_pages/(double)MAX_PAGES);
                spinef5_height=MAX_SPINEF5_HEIGHT*(pdf_total_pages/(double)MAX_PAGES);
                // The cover extends paperHeight and paperWidth by cover_margin, and zMax and xMax
                // hold these outer sizes.
                zMax=paperHeight + cover_margin;
                xMax=paperWidth + cover_margin;

                if(Ttp.commentslevel>=3){
                    System.out.println("cover_width: "+cover_width);
                    System.out.println("book thickness: "+book_thickness);
                    System.out.println("cover thickness: "+cover_thickness);
                    System.out.println("spine face two height: "+spinef2_height);
                    System.out.println("spine face two height: "+spinef5_height);
                    System.out.println("zMax: "+zMax);
                    System.out.println("xMax: "+xMax);
                }
                // Computed only after LEVELS and both zoom factors have been read. A single level
                // has no step to compute, so deltaZ keeps its default.
                if(maxlevel > 1)
                    deltaZ=calculateDeltaZ(lower_zoom_factor, upper_zoom_factor, maxlevel);
            }
            catch(IOException e){
                System.out.println("****IOException error: "+e);
            }

      /*
      The initialization for following parameters
      fixed_distance_between_viewingplane_zCentre;
      FOV
      near
      far
      (aspect is done by resize component listener
      which will call initviewparamter)
      */
            FOV=45;
            near = zMax;
            far = zMax*30.;

            // lookAt sits at the middle of the cover along z.
            centerZ=zMax/2.;
            lookAt=new Point3d(0.,0.,centerZ);
            upVector=new Vector3d(0., 1.,0.);

            fixed_distance_between_viewingplane_zCentre = 30.; // it equals the distance between the reading plane's dvalue and the centre of the page.
            // initialize alpha
            alpha=Utilities.degree2rad(ALPHA_DEGREE);

            // width
            readingplane_aspect=(2*paperWidth)/paperHeight;

            // width, height
            updateAspect(windowbounds.width, windowbounds.height);

            updateReadingPlane_dvalue();
            // the eye point is at:
            this.distance_betweenEye_LookAt=(readingplane_dvalue + fixed_distance_between_viewingplane_zCentre);
            // The eye lies in the y-z plane at distance_betweenEye_LookAt from the origin, alpha
            // radians up from the z axis. An alpha of 0 puts it at (0, 0, d).
            double neweyepointz=distance_betweenEye_LookAt*Math.cos(alpha);
            double neweyepointy=distance_betweenEye_LookAt*Math.sin(alpha);
            eye= new Point3d(0., neweyepointy, neweyepointz);
        }
        else
            if(Ttp.commentslevel>=3) System.out.println("Fail to read in particles' positions");
    }// end of doInitialized


  /**
   * The program calls this function when pull down the reset menu
   */
  public void reset(){
    lengthfactor=1.0;
    snapping = true;
    progressiveUpate = false;
    displayAnchorpoint = true;
  }


    public void updateEyePosition(){
        // the eye point is at:
        distance_between_viewingplane_zCentre=lengthfactor*fixed_distance_between_viewingplane_zCentre;
        distance_betweenEye_LookAt=(readingplane_dvalue + distance_between_viewingplane_zCentre);

        // The eye must already exist, so doInitialized or initViewingParam has to run first. The
        // eye is updated in place, so anyone holding the same Point3d sees the change.
        double z=distance_betweenEye_LookAt*Math.cos(alpha);
        double y=distance_betweenEye_LookAt*Math.sin(alpha);
        eye.set(0., y, z);
    }

    /*
   This method sets up the fov, aspect, far
   and near for the perspective view
   and the camera
   */
    protected void initViewingParam(){
        if(Ttp.commentslevel>=2)
            System.out.println("Configuration.java: initViewingParam()");
        FOV=45;
        updateAspect(windowbounds.width, windowbounds.height);
        near=zMax; //for the ck2 st. 0 case
        // far is 20 times zMax here, while doInitialized uses 30 times.
        far=zMax*20;
        centerZ=zMax/2.; // for the ck2 = PI/2 case
        System.out.println("Configuration.java: aspect> " +aspect);
        System.out.println("Configuration.java: FOV> " +FOV);
        System.out.println("Configuration.java: far> "+far);
        System.out.println("Configuration.java: near> "+near);

        // The eye height and depth scale with zMax + 10 by the EYEYFACTOR and EYEZFACTOR values
        // from the file. x stays 0, so the eye is always in the y-z plane.
        eye=new Point3d( 0.,  EYE_Y_FACTOR*(zMax +10.), EYE_Z_FACTOR*(zMax + 10.));// Y axis should be zero
        lookAt=new Point3d(0.,0.,centerZ);
        upVector=new Vector3d(0., 1.,0.);

        /*the program needs to turn the scence along the axis x by angle beta so that the
      lookAt vector is perpendicular to the eye vector. angle beta -> 90 - (angle between aVector and bVector)
      where aVector is the eye vector and bVector is the lookAt vector, both taken from the origin.
      */
        aVector=new Vector3d(eye);
        aVector.normalize();
        bVector=new Vector3d(lookAt);
        bVector.normalize();
        double angle_between_AB=Utilities.rad2degree( aVector.angle(bVector) ) ;
        howmuchtoturn=90-angle_between_AB; // angle beta, around the x axis
        System.out.println("Configuration.java: angle between aVector and bVector> "+angle_between_AB);
        System.out.println("Configuration.java: howmuchtoturn> "+howmuchtoturn);
    }


  protected void initZoominParam(){
    if(Ttp.commentslevel>=2) System.out.println("Configuration.java: initZoominParam()");
    // Replaces the value derived from the reading plane with the straight-line distance between
    // the current eye and lookAt.
    this.distance_betweenEye_LookAt=eye.distance(lookAt);
    System.out.println("Configuration.java: distance_betweenEye_LookAt> "+distance_betweenEye_LookAt);
  }


  public void updateReadingPlane_dvalue(){
      if(Ttp.commentslevel>=2)
          System.out.println("Configuration.java: updateReadingPlane_dvalue()");

      // A readingplane_aspect above the window aspect means the two facing pages are relatively
      // wider than the window, so their width decides the distance. Otherwise the page height
      // does.
      if(readingplane_aspect> aspect){ //judge based on width
          if(Ttp.commentslevel>=3)
              System.out.println("Configuration.java: based on width");
          // FOV is taken as the vertical angle: d = (visible height / 2) / tan(FOV/2), where the
          // height needed to show the full width 2*paperWidth is 2*paperWidth/aspect. For
          // paperWidth 8.5, aspect 1 and FOV 45 this is 17/2/0.4142 = 20.5.
          readingplane_dvalue=(paperWidth+paperWidth)/aspect/2./Math.tan( Utilities.degree2rad(FOV/2.) );
      }
      else{// judge based on height
          if(Ttp.commentslevel>=3)
              System.out.println("Configuration.java: based on height");
          // For paperHeight 11 and FOV 45: 5.5/0.4142 = 13.3.
          readingplane_dvalue=(paperHeight)/2./Math.tan( Utilities.degree2rad(FOV/2.) );
      }
      if(Ttp.commentslevel>=3)
          System.out.println("Configuration.java: readingplane_dvalue>  "+readingplane_dvalue);
  }





    public void updateAspect(int width, int height){
        if(Ttp.commentslevel>=2)
            System.out.println("Configuration.java: updateAspect()");
        // A height of 0 gives an infinite aspect in double arithmetic, and 0 by 0 gives NaN.
        double ratio= (double) width/(double)height;
        this.aspect=ratio;
        // Keeps windowbounds at the size last passed in, since initViewingParam reads it back.
        windowbounds.width=width;
        windowbounds.height=height;
    }




    /*
   Copies the group of values selected by kind into pvalue:
   0 page dimension, 1 cover dimension, 2 perspective parameters,
   3 camera parameters, 4 book parameters, 5 intersection points.
   */

    public void getValue(int kind, double pvalue[]){
        if(Ttp.commentslevel>=2)
            System.out.println("Configuration.java: getValue()");
        // pvalue must hold at least 3, 2, 4, 9, 1 or 8 entries for kinds PAGE_DIMENSION to
        // INTERSECTION_POINTS. CAMERA_PARAMETERS needs the camera set up, and INTERSECTION_POINTS
        // needs a POINTS line in the file. An unknown kind leaves pvalue unchanged.
        switch(kind){
            case PAGE_DIMENSION:
                if(Ttp.commentslevel>=3)
                    System.out.println("page_dimention");
                pvalue[0]=(double) nx;
                pvalue[1]=(double) nz;
                pvalue[2]=elementLength;
                break;
            case COVER_DIMENSION:
                if(Ttp.commentslevel>=3)
                    System.out.println("cover_dimension");
                pvalue[0]=zMax;
                pvalue[1]=xMax;
                break;
            case PERSPECTIVE_PARAMETERS:
                if(Ttp.commentslevel>=3)
                    System.out.println("perspective_parameters");
                pvalue[0]=FOV;
                pvalue[1]=aspect;
                pvalue[2]=near;
                pvalue[3]=far;
                break;
            case CAMERA_PARAMETERS:
                if(Ttp.commentslevel>=3)
                    System.out.println("camera_parameters");
                pvalue[0]=eye.x;
                pvalue[1]=eye.y;
                pvalue[2]=eye.z;
                pvalue[3]=lookAt.x;
                pvalue[4]=lookAt.y;
                pvalue[5]=lookAt.z;
                pvalue[6]=upVector.x;
                pvalue[7]=upVector.y;
                pvalue[8]=upVector.z;
                break;
            case BOOK_PARAMETERS:
                if(Ttp.commentslevel>=3)
                    System.out.println("book_parameters");
                pvalue[0]=(double) pdf_total_pages;
                break;
            case INTERSECTION_POINTS:
                if(Ttp.commentslevel>=3) //it is the results stored in pvalue
                    System.out.println("intersection_points");
                int k=0;
                for(int i=0; i< 4; i++){
                    k=2*i;
                    pvalue[k]=points[i].x;
                    pvalue[k+1]=points[i].y;
                }
                break;
            default:
                if(Ttp.commentslevel>=3)
                    System.out.println("****Configuration.java: getValue() Unknown pvalue!!");
                break;
        }
    }


    /**
     access method for cover_width
     */
    public double getCoverWidth(){
        return cover_width;
    }


    /**
     access method for book_thickness
     */
    public double getBookThickness(){
        return book_thickness;
    }

    /**
     access method for paper_thickness
     */
    public double getPaperThickness(){
        return paperThickness;
    }


    /**
     access method for cover margin
     */
    public double getCoverMargin(){
        return cover_margin;
    }


    /**
     access method for cover shape parameters
     */

    public double getCoverThickness(){
        return cover_thickness;
    }
    public double getCoverRatio(){
        return cover_ratio;
    }


    /** maximum value of the z axies
     */
    public double get_zMax(){
        return zMax;
    }

    public double get_rotCk2(){
        return rotAround_ck2;
    }

    public int get_current_paper(){
        return current_paper;
    }

    /*
    The number of total papers is
    the total content pages div by 2
    */
    public int  get_total_papers(){
        return total_papers;
    }


    public int  get_total_content_pages(){
        return total_content_pages;
    }


    public int get_thefirstPdfpage(){
        return thefirstPdfpage;
    }

    public int get_thefirstPngpage(){
        return thefirstPNGpage;
    }


    public int get_pdf_total_pages(){
        return pdf_total_pages;
    }

    /*
    Return the height (length) of the frame surface (not the cover)
    */
    public double getPaperHeight(){
        return paperHeight;
    }
    public double getPaperWidth(){
        return paperWidth;
    }


    public boolean isOK2LoadPositions(){
        // PR exists only after doInitialized.
        return PR.isOK();
    }

    /*
    Return the param, eg, number of particles
    */
    public int get_nx(){
        return nx;
    }

    public int get_nz(){
        return nz;
    }

    /** Returns the particle pitch
     */
    public double get_elementLength(){
        return elementLength;
    }

    /** The angle step given by the particles reader.
     */
    public double get_angleStep(){
        return PR.getAngleStep();
    }

  /** For this method, you have to make sure
   * you can read in the data surface first.
   */
  public double getMaxAngle(){
    return PR.getMaxAngle();
  }


    /*
The default spine's height on the zNegative direction
of  the 2nd face just at the X==0 position.
The default spine's height on the zNegative direction
of  the 5th face just at the X==0 position.

*/
    public double getSpineface2_height(){
        return spinef2_height;
    }
    public double getSpineface5_height(){
        return spinef5_height;
    }

    /** Whether the particles are inside the reading plane.
     */
    public void setRegion(int region){
        this.region=region;
        // Stores the region and also re-initialises the reader's interpolation for it, so PR must
        // exist.
        PR.initialize_interpolation(region);
    }

    /** The method getRegion() is used to say if
     * a particle is inside the vision, outside the vision or
     * on the surface of the vision.
     */
    public int getRegion(){
        return region;
    }

    public double getTimeStep(){
        return timeStep;
    }
    public double getdisplayInterval(){
        return displayInterval;
    }
    public double getTurningInterval(){
        return turningInterval;
    }

    public double getPausingInterval(){
        return pausing;
    }

    /**the use of angleStep is to
     * make the paper turns at the step size angleStep,
     * all points in the PositionsReader are revolved
     * by angleStep whenever the angle is updated.
    */
    public double getangleStep(){
        return angleStep;
    }

    /** Light settings read from the configuration file, in any order.
     */
    public float[] getlight0_position(){
        return LIGHT0_POSITION;
    }

    public float[] getambient_light_colour(){
        return AMBIENT_LIGHT_COLOUR;
    }
    public float[] getdiffuse_light_colour()  {
        return DIFFUSE_LIGHT_COLOUR;
    }
    public float[] getspecular_light_colour(){
        return SPECULAR_LIGHT_COLOUR;
    }

    public float[] getlightmodel_ambient(){
        return lmodel_ambient;
    }

    public float[] getPageColor(){
        return PAGE_COLOUR;
    }

    public float[] getPageSpecularColor(){
        return PAGE_SPECULAR;
    }

    public float getPageShiness(){
        return PAGE_SHINESS;
    }

    public float[] getCoverColor(){
        return COVER_COLOUR;
    }

    public float[] getCoverSpecularColor(){
        return COVER_SPECULAR;
    }

    public float getCoverShiness(){
        return COVER_SHINESS;
    }

    public void setPageColor(Color4f nc){
        PAGE_COLOUR[0]= nc.x;
        PAGE_COLOUR[1]= nc.y;
        PAGE_COLOUR[2]= nc.z;
        // Alpha is always 0.8, whatever nc.w holds.
        PAGE_COLOUR[3]= 0.8f;
    }

    /**
     This method calculates the zoom increment per level, so that
     x*(1+deltaZ)^(z-1) equals y.
     */
    private float calculateDeltaZ(double x, double y, int z){
        if(Ttp.commentslevel>=2)
            System.out.println("Configuration.java: calculateDeltaZ()");
        // Example: x 1.15, y 1.5 and z 4 give a ratio of 1.3043, an exponent of 1/3 and a deltaZ
        // of 0.0926, since 1.15*1.0926^3 is 1.5.
        double ratio=y/x;
        // z must be at least 2. With z equal to 1 the exponent is 1/0, which is infinite in double
        // arithmetic.
        double exponent=1./(double)(z-1);
        float value=(float)Math.pow(ratio, exponent) -1f;
        if(Ttp.commentslevel>=3){
            System.out.println("Configuration.java: calculateDeltaZ() x= "+ratio);
            System.out.println("Configuration.java: calculateDeltaZ() y= "+exponent);
            System.out.println("Configuration.java: calculateDeltaZ() deltaZ= "+value);
        }
        return value;
    }

    /**
     access method for init_coverState
     */
    public int getInit_coverState(){
        return init_coverState;
    }

    /**
     access method for lower_zoom_factor
     */
    public double getLowerZoomfactor(){
        return lower_zoom_factor;
    }

    public Point3d getNewEyePosition(){
        return neweye;
    }

}
