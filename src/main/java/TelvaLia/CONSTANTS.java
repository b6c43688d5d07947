package TelvaLia;

import java.awt.event.InputEvent;

import javax.vecmath.Color4f;

/**
 * Shared constants. Classes implement this interface to use the names unqualified.
 */
public interface CONSTANTS {
    //const global variables
    int PAGE_DIMENSION = 0, // change the page dimension
	COVER_DIMENSION = 1,
	PERSPECTIVE_PARAMETERS = 2, // change the parameters of the pespective(the far plane)
	CAMERA_PARAMETERS = 3, // change the parameters of the camera
	BOOK_PARAMETERS = 4,
	INTERSECTION_POINTS = 5,
	RIGHT_SPREAD = 5,
	LEFT_SPREAD = 6,
	UNSELECTED = 7,
	SELECTED = 8,
	ANIMATING = 12,
	NOT_ANIMATING = 13,
	FLIPPING = 14,
	DYNAMIC = 9,
	STATIC = 10,
	TURNING_PARAMETERS = 11;
    //for animation
    byte UP = 0, DOWN = 1;
    //book cover state
    int NONE = -1,
	CLOSE = 1, 
	OPEN = 2;
    //display mode: line or filled or textured
    byte LINE = 0,
	FILL = 1,
	TEXTURE = 2;
    //the direction of facing pages: LEFT, RIGHT
    byte RIGHT = 0,
	LEFT = 1;
    //the direction to rotate (the jack lists from left to right, for the facing pages not spread, use CLOCKWISE)
    byte CLOCKWISE = 0, //for jack, from left to right
	ANTI_CLOCKWISE = 1; //for jack, from right to left
    byte POSITIVE = 0, NEGATIVE = 1;
    int TOP = 0, MIDDLE = 1, BOTTOM = 2;
    // fixedTexName
    int CHECKBOARD = 0, // checkboard
	BOOKFRONT_EDGE = 1, // book front edge
	BOOKSIDE = 2, // book side
	BOOK_FRONT_COVER = 3, // outside front cover
	BOOK_BACK_COVER = 4, // outside back cover
	BOOK_SPINE = 5, // book spine
	PAGE_EDGE = 6, // page edge
	PAGE_MATERIAL = 7,
	COVER_MATERIAL = 8,
	BORDER = 9,
	INSIDE_BOOK_FRONT_COVER = 10,
	INSIDE_BOOK_BACK_COVER = 11, //inside book back cover
	num_fixed_tex_obj = 12;

    //Button masks
    int altdown_button1mask = InputEvent.ALT_MASK|InputEvent.BUTTON1_MASK,
	shiftdown_button1mask = InputEvent.SHIFT_MASK|InputEvent.BUTTON1_MASK,
	ctrldown_button1mask = InputEvent.CTRL_MASK|InputEvent.BUTTON1_MASK,
	ctrldown_mask = InputEvent.CTRL_MASK,
	shiftdown_mask = InputEvent.SHIFT_MASK,
	altdown_mask = InputEvent.ALT_MASK;

    //define memory capacity
    int MAX_PAGES = 1000;
    double MAX_COVER_THICKNESS = 0.3;
    double MAX_SPINEF2_HEIGHT = 0.5;
    double MAX_SPINEF5_HEIGHT = 0.5;

    //auto-anchoring method
    int WINDOWING = 0, DIRECT_ONE = 1, DIRECT_TWO = 2, MIX_ONE = 4;

    //image types
    int PNG = 0, JPEG = 1, TGA = 2;

    //image quality
    int HIGH = 0, LOW = 1;

    //combine mode
    int ADD = 0, MULTIPLY = 1;

    //mouse cursor
    int IDLE = 0, HAND = 1, GRAB = 2, WAIT = 3,
	FORWARD = 4, BACKWARD = 5, RIGHTPRESS = 6,
	BACKGROUND = 7;

    //running mode
    int LOADING = 0, RUNNING = 1;

    //user specified buttons
    int NO_ANCHORING = 0,
	ANCHORING = 1;

    //jumpping mode
    int STEPPING = 0, RANDOM_JUMP = 1, FROM_FILE = 2;

    //animation mode
    int USER = 0, ANIMATION = 1;

    long RAND_MAX = 999999L;

    String newline = "\n";

    /**
     * These are shared mutable objects; changing one changes it for every user.
     */
    Color4f BROWN = new Color4f(0.68f, 0.49f, 0.25f, 1.0f),
	WHITE = new Color4f(1.0f, 1.0f, 1.0f, 1.0f);

    int PERIOD = 10;

    //types of e-book documents
    int PDF = 0, DJVU = 1;

    //display mode
    int Three_D_MODE = 0, READING_MODE = 1;

    //capitals or middle letters messages
    int NO_MESSAGE = 0, MESSAGE = 1; 
}
