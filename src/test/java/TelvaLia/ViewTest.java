/*
 * Drives the book that RunningBook starts once for the class: trackball spins, zoom by wheel and
 * Ctrl-drag, hit picking, the help toggle and the font cycle. Events are built by hand and sent to
 * the scene through invokeAndWait, so the handler has run before the assertions read its fields.
 * All tests share one scene, so each one reads or sets its own starting value (lengthfactor,
 * fontCounter) and does not assume a fresh book.
 */
package TelvaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Arrays;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** Spinning and zooming the running book, the help lines and the overlay fonts. */
public class ViewTest extends RunningBook {



    /**
     * A KEY_TYPED event carries the character and VK_UNDEFINED as its key code.
     */
    static void type(char c) throws Exception {
        KeyEvent e = new KeyEvent(scene, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c);
        SwingUtilities.invokeAndWait(() -> scene.dispatchEvent(e));
    }

    /**
     * The wheel event lands at (400, 350), the centre of an 800×700 window, with a scroll amount
     * of 1 and units as the wheel rotation.
     */
    static void wheel(int units) throws Exception {
        MouseWheelEvent e = new MouseWheelEvent(scene, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 400, 350,
                0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, units);
        SwingUtilities.invokeAndWait(() -> scene.dispatchEvent(e));
    }

    @Test
    public void shiftDragSpinsTheBookAndAltDragToo() throws Exception {
        float[] before = scene.trackball.getGLRotation();
        Books.spin(scene, 100);
        float[] spun = scene.trackball.getGLRotation();
        assertFalse(Arrays.equals(before, spun));
        Point p = new Point(400, 350);
        Books.press(scene, p, InputEvent.ALT_DOWN_MASK);
        p.translate(60, 0);
        Books.fire(scene, MouseEvent.MOUSE_DRAGGED, p, InputEvent.ALT_DOWN_MASK);
        // while it turns, the cue circle round the window's centre shows (radius (700 - 80) / 2)
        Thread.sleep(500);
        Point origin = Books.origin(scene);
        // Robot reads the real screen, so the window must be visible and unobscured. The probe is
        // 310 px, the cue radius, right of the centre.
        assertEquals(Color.WHITE, new Robot().getPixelColor(origin.x + 400 + 310, origin.y + 350));
        Books.fire(scene, MouseEvent.MOUSE_RELEASED, p, InputEvent.ALT_DOWN_MASK);
        assertFalse(Arrays.equals(spun, scene.trackball.getGLRotation()));
        assertEquals(7, scene.selection_mode);
    }

    @Test
    public void wheelAndCtrlDragZoomWithinTheLimits() throws Exception {
        Configuration config = scene.config;
        // Reset to 1.0 so the comparisons below don't depend on zoom left by another test.
        config.lengthfactor = 1.0;
        wheel(3);
        assertTrue(config.lengthfactor > 1.0);
        Point p = new Point(400, 350);
        Books.press(scene, p, InputEvent.CTRL_DOWN_MASK);
        p.translate(0, -100);
        Books.fire(scene, MouseEvent.MOUSE_DRAGGED, p, InputEvent.CTRL_DOWN_MASK);
        Books.fire(scene, MouseEvent.MOUSE_RELEASED, p, InputEvent.CTRL_DOWN_MASK);
        assertTrue(config.lengthfactor < 1.0);
        // 40 steps of 3 go well past the limit, so the factor must stop exactly at
        // upper_length_factor, and below at lower_length_factor.
        for (int i = 0; i < 40; i++)
            wheel(3);
        assertEquals(config.upper_length_factor, config.lengthfactor, 1e-9);
        for (int i = 0; i < 40; i++)
            wheel(-3);
        assertEquals(config.lower_length_factor, config.lengthfactor, 1e-9);
    }

    @Test
    public void theNearestHitIsPickedWhateverHalfOfTheDepthRangeItLiesIn() {
        // a page seen at three quarters of the depth range behind a button at one quarter: depths
        // are unsigned, so the page's reads as a negative int
        int[] hits = { 2, (int) 0xC0000000L, (int) 0xC0000000L, 0, 3, 1, 0x40000000, 0x40000000,
                scene.config.FORWARD_BUTTON };
        // Each hit record is a name count, a min and a max depth, then the names. The first record
        // holds names 0 and 3, and the second holds FORWARD_BUTTON. The 2 passed in is the record
        // count.
        assertEquals(scene.config.FORWARD_BUTTON, scene.processHits(2, hits));
    }

    @Test
    public void helpKeyAndInfoButtonShowAndHideTheHelp() throws Exception {
        type('h');
        assertEquals(1, scene.message_mode);
        // Clicking the info button toggles the help off again, back to mode 0.
        Point info = Books.find(scene, scene.config.INFO_BUTTON);
        Books.press(scene, info, 0);
        Books.release(scene, info);
        assertEquals(0, scene.message_mode);
    }

    @Test
    public void fontKeyCyclesTheThreeFonts() throws Exception {
        int first = scene.fontCounter;
        type('f');
        // The counter wraps modulo 3, so from 2 one press gives 0, and three presses return to the
        // start.
        assertEquals((first + 1) % 3, scene.fontCounter);
        type('f');
        type('f');
        assertEquals(first, scene.fontCounter);
    }
}
