/*
 * Builds the mouse cursors once and hands them out by the cursor codes in CONSTANTS. It records
 * the current cursor and the last one that was not WAIT or BACKGROUND. doInitialized must run
 * before getCursor, or the cursor fields are still null. Custom cursors are loaded from
 * Ttp.iconPrefix plus a file name, with the hotspot at the top-left corner.
 */
package TelvaLia;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

/*
 *   Change mouse-pointer over different panels
 *
 */

public class CursorManager implements CONSTANTS {


  /**
   * All fields stay null until doInitialized assigns them.
   */
  Cursor cur_wait;
  Cursor cur_default;
  Cursor cur_crosshair;
  Cursor cur_text;
  Cursor cur_hand;
  Cursor cur_move;
  Cursor cur_hand_custom;
  Cursor cur_grab_custom;
  Cursor cur_flipForward_custom;
  Cursor cur_flipBackward_custom;
  Cursor cur_rightMouse_pressed;
  Cursor cur_background;


  /**
   * current records every getCursor call; previous skips WAIT and BACKGROUND so the pointer from
   * before those states can be restored.
   */
  Cursor currentCursor;
  int currentCursorType;
  Cursor previousCursor;
  int previousCursorType;

  public CursorManager() {

    if(Ttp.commentslevel >= 2) System.out.println("CursorManager()");

  }


  public void doInitialized() {

    if(Ttp.commentslevel >= 2) System.out.println("CursorManager.java: doInitialized()");

    cur_wait = new Cursor(Cursor.WAIT_CURSOR);

    cur_crosshair = new Cursor(Cursor.CROSSHAIR_CURSOR);

    cur_hand = new Cursor(Cursor.HAND_CURSOR);


    cur_hand_custom = makeCustomCursor("hand.gif");
    cur_grab_custom = makeCustomCursor("grab.gif");
    cur_flipForward_custom = makeCustomCursor("flipForward.gif");
    cur_flipBackward_custom = makeCustomCursor("flipBackward.gif");
    cur_rightMouse_pressed = makeCustomCursor("rightbuttonpressed.gif");
    cur_background = makeCustomCursor("background.gif");

  }


  /**
   * The name passed to createCustomCursor is the file name. If the toolkit throws
   * IndexOutOfBoundsException, null is returned and the caller's field stays null.
   */
  public Cursor makeCustomCursor(String filename) {

    if(Ttp.commentslevel >= 2) System.out.println("CursorManager.java: makeCustomCursor()");
    if(Ttp.commentslevel >= 2) System.out.println("CursorManager.java: icon dir " + Ttp.iconPrefix  + filename );

    Toolkit kit = Toolkit.getDefaultToolkit();

    ImageIcon customCursor = new ImageIcon(Ttp.iconPrefix + filename);
    Image image = customCursor.getImage();

    Point point = new Point(0,0);


    Cursor cur = null;

    try {

      cur = kit.createCustomCursor(image, point, filename);
      return cur;

    }
    catch (IndexOutOfBoundsException ibe) {
      if(Ttp.commentslevel >= 3) System.out.println("****" +"CursorManager.java: error in " +" makeCustomCursor()" + ibe);
      return null;
    }

  }


  /**
   * An unknown code returns null, yet still becomes the current type. Example: getCursor(HAND)
   * then getCursor(WAIT) leaves the hand cursor as previous.
   */
  public Cursor getCursor(int type) {

    Cursor cursor=null;

    switch(type) {
    case IDLE:
      cursor = cur_crosshair;
      previousCursor = cursor;
      previousCursorType = type;
      break;

    case HAND:
      cursor = cur_hand_custom;
      previousCursor = cursor;
      previousCursorType = type;

      break;

    case GRAB:
      cursor = cur_grab_custom;
      previousCursor = cursor;
      previousCursorType = type;
      break;

    // Not stored as previous, so the pointer in use before the wait can be brought back.
    case WAIT:
      cursor = cur_wait;

      break;

    case FORWARD:

      cursor = cur_flipForward_custom;
      previousCursor = cursor;
      previousCursorType = type;
      break;
    case BACKWARD:

      cursor = cur_flipBackward_custom;
      previousCursor = cursor;
      previousCursorType = type;
      break;

    case RIGHTPRESS:

      cursor = cur_rightMouse_pressed;
      previousCursor = cursor;
      previousCursorType =  type;
      break;

    case BACKGROUND:

      cursor = cur_background;

      break;

    }


    currentCursor = cursor;
    currentCursorType = type;

    return cursor;
  }

  /**
   * Only returns the remembered cursor and does not make it current; it is null until a recording
   * case of getCursor has run.
   */
  public Cursor setPreviousCursor(){

    return previousCursor;
  }





}
