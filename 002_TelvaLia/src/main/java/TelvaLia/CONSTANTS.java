/*
 * Holds shared named codes, limits and colours that classes pick up unqualified by implementing
 * the interface. Values are unique only within a group, e.g. INTERSECTION_POINTS and RIGHT_SPREAD
 * are both 5 and UP, RIGHT and LINE are all 0. A code therefore only has meaning next to the field
 * or parameter it is compared with.
 */
package TelvaLia;

import javax.vecmath.Color4f;

public interface CONSTANTS {


  /**
   * Selector codes 0 to 5; the last one shares 5 with RIGHT_SPREAD.
   */
  public static final int PAGE_DIMENSION = 0;
  public static final int COVER_DIMENSION = 1;
  public static final int PERSPECTIVE_PARAMETERS = 2;
  public static final int CAMERA_PARAMETERS = 3;
  public static final int BOOK_PARAMETERS = 4;
  public static final int INTERSECTION_POINTS = 5;

  public static final int RIGHT_SPREAD = 5;
  public static final int LEFT_SPREAD = 6;

  // SELECTION STATE
  public static final int UNSELECTED = 7;
  public static final int SELECTED = 8;

  // ANIMATING STATE
  public static final int ANIMATING = 12;
  public static final int NOT_ANIMATING = 13;
  public static final int FLIPPING = 14;

  //selection modality
  public static final int DYNAMIC = 9;
  public static final int STATIC = 10;
  public static final int TURNING_PARAMETERS = 11;


  // DIRECTIONS
  public static final byte UP = 0;
  public static final byte DOWN = 1;

  // BOOK COVERS
  public static final int NONE = -1;
  public static final int CLOSE = 1;
  public static final int OPEN = 2;

  // DRAWING STYLE
  public static final byte LINE = 0;
  public static final byte FILL = 1;
  public static final byte TEXTURE = 2;

  /**
   * Match the spread indices AnimatedPage uses: sp[0] is right and sp[1] is left.
   */
  public static final byte RIGHT = 0;
  public static final byte LEFT = 1;


  // PAGE TURNING (ANIMATION) PARAMETERS

  //side
  public static final byte CLOCKWISE = 0;
  public static final byte ANTI_CLOCKWISE = 1;
  //rotation sign
  public static final byte POSITIVE = 0;
  public static final byte NEGATIVE = 1;

  //rotation axis
  public static final int TOP = 0;
  public static final int MIDDLE = 1;
  public static final int BOTTOM = 2;

  // TEXTURE STATE
  public static final int CHECKBOARD = 0;
  public static final int BOOKFRONT_EDGE = 1;
  public static final int BOOKSIDE = 2;
  public static final int BOOK_FRONT_COVER = 3;
  public static final int BOOK_BACK_COVER = 4;
  public static final int BOOK_SPINE = 5;
  public static final int PAGE_EDGE = 6;
  public static final int PAGE_MATERIAL = 7;
  public static final int COVER_MATERIAL = 8;
  public static final int BORDER = 9;
  public static final int INSIDE_BOOK_FRONT_COVER = 10;
  public static final int INSIDE_BOOK_BACK_COVER = 11;
  public static final int num_fixed_tex_obj = 12;

  public static final int altdown_button1mask = 24;
  public static final int shiftdown_button1mask = 17;
  public static final int ctrldown_button1mask = 18;

  public static final int MAX_PAGES = 1000;


  // COVER PARAMETERS
  public static final double MAX_COVER_THICKNESS = 0.3;
  public static final double MAX_SPINEF2_HEIGHT = 0.5;
  public static final double MAX_SPINEF5_HEIGHT = 0.5;



  // DRAWING MODE
  public static final int WINDOWING = 0;
  public static final int DIRECT_ONE = 1;
  public static final int DIRECT_TWO = 2;
  public static final int MIX_ONE = 4;

  //FILE TYPE
  public static final int PNG = 0;
  public static final int JPEG = 1;
  public static final int TGA = 2;

  //TEXTURE QUALITY
  public static final int HIGH = 0;
  public static final int LOW = 1;

  //TEXTURE MODE
  public static final int ADD = 0;
  public static final int MULTIPLY = 1;

  // CURSOR STATE
  public static final int IDLE = 0;
  public static final int HAND = 1;
  public static final int GRAB = 2;
  public static final int WAIT = 3;
  public static final int FORWARD = 4;
  public static final int BACKWARD = 5;
  public static final int RIGHTPRESS = 6;
  public static final int BACKGROUND = 7;

  // BOOK STATE
  public static final int LOADING = 0;
  public static final int RUNNING = 1;

  // BINDING
  public static final int NO_ANCHORING = 0;
  public static final int ANCHORING = 1;

  // rotation style
  public final static int STEPPING = 0;
  public final static int RANDOM_JUMP = 1;
  public final static int FROM_FILE = 2;

  // parameters type
  public final static int USER = 0;
  public final static int ANIMATION = 1;

  // random jump zone
  final public static long RAND_MAX = 999999L;

  public static final String newline = "\n";

  //-----------COLORS----------------------------------------------
  public static final Color4f BROWN = new Color4f(0.68f, 0.49f, 0.25f, 1.0f);
  public static final Color4f WHITE = new Color4f(1.0f, 1.0f, 1.0f, 1.0f);



  public static final int PERIOD = 10;

  /**
   * Document types checked in AnimatedPage to choose cover textures and to skip left-page
   * animation.
   */
  public static final int PDF = 0;
  public static final int DJVU = 1;


  public static final int Three_D_MODE = 0;
  public static final int READING_MODE = 1;

  public static final int NO_MESSAGE = 0;
  public static final int MESSAGE = 1;


}
