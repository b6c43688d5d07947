/*
 * Checks single page turns on the shared book: drags on a page, the turn buttons that run an
 * animation until stopped, catching a falling page, and how fast a flick is, which sets the pause
 * between animation steps. Before each test, reset is clicked and the front cover dragged open, so
 * every test starts at spread (-1, 0). The static click helper is also used by the edge tests.
 */
package TelvaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;

/** Turning single pages by a flick and with the turn buttons. */
public class PageTest extends RunningBook {



    /** The book opened at its first spread, (-1, 0). */
    @Before
    public void openBook() throws Exception {
        click(config.RESET_BUTTON);
        Books.drag(scene, Books.find(scene, config.FRONT_COVER), -150, 0);
        assertSpread(-1, 0);
    }

    /**
     * Press and release at the middle of where the name shows. The release waits for any animation
     * to end.
     */
    static void click(int name) throws Exception {
        Point p = Books.find(scene, name);
        Books.press(scene, p, 0);
        Books.release(scene, p);
    }

    static void assertSpread(int left, int right) {
        assertEquals(CONSTANTS.OPEN, bc.getCoverState());
        // sp[1] is the left stack and sp[0] the right, and each reports the number of the page it
        // shows.
        assertEquals(left, bc.sp[1].getPage_num());
        assertEquals(right, bc.sp[0].getPage_num());
    }

    @Test
    public void flickTurnsTheRightPageAndTheLeftPageBack() throws Exception {
        // A 150-pixel leftward flick on page 0 turns its sheet, giving pages 1 and 2. The same
        // flick rightward on page 1 turns it back.
        Books.drag(scene, Books.find(scene, 0), -150, 0);
        assertSpread(1, 2);
        Books.drag(scene, Books.find(scene, 1), 150, 0);
        assertSpread(-1, 0);
    }

    @Test
    public void pageReleasedShortOfHalfWayFallsBack() throws Exception {
        // 60 pixels falls back to 0 degrees. The 100-pixel drag then turns the page, and an
        // 80-pixel drag back is too short to return it.
        Books.drag(scene, Books.find(scene, 0), -60, 0);
        assertSpread(-1, 0);
        assertEquals(0.0, bc.getPageTurningAngle(), 0.0);
        Books.drag(scene, Books.find(scene, 0), -100, 0);
        Books.drag(scene, Books.find(scene, 1), 80, 0);
        assertSpread(1, 2);
    }

    @Test
    public void turnButtonsTurnPageAfterPageUntilStopped() throws Exception {
        click(config.RESET_BUTTON);
        // On the closed book, the right turn button turns the whole book over, so the back cover
        // is up and the last page is on the left.
        click(config.TURN_RIGHT);
        assertEquals(CONSTANTS.CLOSE, bc.getCoverState());
        assertFalse(bc.isFrontCoverFacingUP());
        assertEquals(config.lastPage, bc.getLeftPageNum());

        Point turnLeft = Books.find(scene, config.TURN_LEFT), stop = Books.find(scene, config.STOP_BUTTON);
        Books.press(scene, turnLeft, 0);
        // The release is sent without Books.release's wait, because the turning runs until it is
        // stopped.
        Books.fire(scene, MouseEvent.MOUSE_RELEASED, turnLeft, 0);
        // once the back cover has opened, pages turn one after another until the stop button
        while (bc.getCoverState() == CONSTANTS.CLOSE && scene.pageTurningAnimator.isAlive())
            Thread.sleep(1);
        // Stop is pressed as soon as the back cover has opened, so the book ends at an open spread
        // past the first page.
        Books.press(scene, stop, 0);
        Books.waitFor(() -> !scene.pageTurningAnimator.isAlive());
        assertEquals(CONSTANTS.OPEN, bc.getCoverState());
        assertTrue(bc.getRightPageNum() > config.firstPage);
    }

    @Test
    public void turnButtonsAreRefusedAtTheEndsOfTheClosedBook() throws Exception {
        click(config.RESET_BUTTON);
        click(config.TURN_LEFT);
        // Turning left on a closed book facing up is refused: selection_mode is 7 and the book
        // does not move.
        assertEquals(7, scene.selection_mode);
        assertEquals(CONSTANTS.CLOSE, bc.getCoverState());
        assertTrue(bc.isFrontCoverFacingUP());
    }

    @Test
    public void pressingTheFallingPageCatchesIt() throws Exception {
        Point p = Books.find(scene, 0);
        Books.press(scene, p, 0);
        Point q = new Point(p);
        for (int i = 0; i < 10; i++) {
            q.translate(-10, 0);
            Books.fire(scene, MouseEvent.MOUSE_DRAGGED, q, 0);
        }
        // held past half way, the sheet shows its back, page 1: find it, let go and catch it
        Point sheet = Books.find(scene, 1);
        // Released past half way, the sheet goes on falling. Pressing it again at once must catch
        // it short of 180 degrees, and the 80-pixel drag back returns it to (-1, 0).
        Books.fire(scene, MouseEvent.MOUSE_RELEASED, q, 0);
        Books.press(scene, sheet, 0);
        assertNotEquals(180.0, bc.getPageTurningAngle(), 0.0);
        for (int i = 0; i < 8; i++) {
            sheet.translate(10, 0);
            Books.fire(scene, MouseEvent.MOUSE_DRAGGED, sheet, 0);
        }
        Books.release(scene, sheet);
        assertSpread(-1, 0);
    }

    @Test
    public void quickFlickFinishesFasterThanSlowDrag() throws Exception {
        // Each flick starts on the page the previous flick left on the right: 0, then 2, then 4.
        // 150 pixels in 100 ms gives 30 ms, 150 pixels in 1000 ms gives 50 ms, and 260 pixels in
        // 100 ms gives 10 ms, so faster flicks get shorter pauses.
        assertEquals(30, flick(0, 150, 100));
        assertEquals(50, flick(2, 150, 1000));
        assertEquals(10, flick(4, 260, 100));
    }

    /** The pause between the animation's steps after a flick of dx pixels lasting ms. */
    static long flick(int page, int dx, long ms) throws Exception {
        Point p = Books.find(scene, page);
        long t0 = System.currentTimeMillis();
        // Timestamps are set by hand: the press at t0, every drag at t0 + ms/2, and the release at
        // t0 + ms. The flick then lasts exactly ms, however long dispatch takes.
        Books.fire(scene, MouseEvent.MOUSE_PRESSED, p, 0, t0);
        for (int i = 0; i < dx / 10; i++) {
            p.translate(-10, 0);
            Books.fire(scene, MouseEvent.MOUSE_DRAGGED, p, 0, t0 + ms / 2);
        }
        Books.fire(scene, MouseEvent.MOUSE_RELEASED, p, 0, t0 + ms);
        Books.waitFor(() -> !scene.pageTurningAnimator.isAlive());
        // Once the animator ends, its pause is read by reflection from Animation's field
        // msecsDisplayInterval.
        Field pause = Animation.class.getDeclaredField("msecsDisplayInterval");
        pause.setAccessible(true);
        return pause.getLong(scene.pageTurningAnimator);
    }
}
