/*
 * Drives the sample book through its covers with synthesized mouse events, then checks the cover
 * state, the page numbers and the cover angle that the book constructor reports. Before each test
 * the reset button is pressed and released, so a book left open, turned over or spun by another
 * test starts closed. Books.release waits for the page turning animator to end, so the assertions
 * after each drag read settled state. The last test instead calls the cover methods directly to
 * check the angle limits.
 */
package TelvaLia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Opening, closing and turning over the book by its covers, and the reset button. */
public class CoverTest extends RunningBook {



    @Before
    public void pressReset() throws Exception {
        // The reset acts on the press alone, as the reset test shows.
        Books.press(scene, Books.find(scene, config.RESET_BUTTON), 0);
        // The release completes the click and waits for any running animation to stop before the
        // test begins.
        Books.release(scene, Books.find(scene, config.RESET_BUTTON));
    }

    /**
     * A closed book facing up reports right page 0 and left page -1. A book turned over reports
     * its last page on the left and one past it on the right: if lastPage were 11, left 11 and
     * right 12.
     */
    static void assertClosed(boolean facingUp) {
        assertEquals(CONSTANTS.CLOSE, bc.getCoverState());
        assertEquals(facingUp, bc.isFrontCoverFacingUP());
        assertEquals(facingUp ? 0 : config.lastPage + 1, bc.getRightPageNum());
        assertEquals(facingUp ? -1 : config.lastPage, bc.getLeftPageNum());
    }

    @Test
    public void frontCoverOpensAndClosesTheBook() throws Exception {
        // A leftward drag of 150 pixels, sent as fifteen 10-pixel steps, takes the front cover
        // past half way, so on release it goes on to open fully at 180 degrees.
        Books.drag(scene, Books.find(scene, config.FRONT_COVER), -150, 0);
        assertEquals(CONSTANTS.OPEN, bc.getCoverState());
        assertEquals(0, bc.getRightPageNum());
        assertEquals(-1, bc.getLeftPageNum());
        assertEquals(180.0, bc.getFrontCoverTurningAngle(), 0.0);

        // Dragging the opened cover 150 pixels back to the right carries it past half way again,
        // so the book closes.
        Books.drag(scene, Books.find(scene, config.FRONT_COVER), 150, 0);
        assertClosed(true);
    }

    @Test
    public void coverReleasedShortOfHalfWayFallsBack() throws Exception {
        // Eight 10-pixel steps leave the cover short of half way, so it falls back to 0 degrees
        // and the book stays closed.
        Books.drag(scene, Books.find(scene, config.FRONT_COVER), -80, 0);
        assertClosed(true);
        assertEquals(0.0, bc.getFrontCoverTurningAngle(), 0.0);
    }

    @Test
    public void hiddenCoversTurnTheBookOverAndTheBackCoverOpensIt() throws Exception {
        // Spinning the view 500 pixels upward shows the underside, so that a pick can find the
        // back cover. A drag on it from there turns the whole book over rather than opening it.
        Books.spin(scene, -500);
        Books.drag(scene, Books.find(scene, config.BACK_COVER), -150, 0);
        Books.spin(scene, 500);
        assertClosed(false);

        // With the book turned over, the back cover is on top, and a rightward drag opens it with
        // the last page on the left.
        Books.drag(scene, Books.find(scene, config.BACK_COVER), 150, 0);
        assertEquals(CONSTANTS.OPEN, bc.getCoverState());
        assertEquals(config.lastPage, bc.getLeftPageNum());
        Books.drag(scene, Books.find(scene, config.BACK_COVER), -150, 0);
        assertClosed(false);

        // The same move on the hidden front cover turns the book back so that it faces up.
        Books.spin(scene, -500);
        Books.drag(scene, Books.find(scene, config.FRONT_COVER), 150, 0);
        Books.spin(scene, 500);
        assertClosed(true);
    }

    @Test
    public void resetButtonBringsBackTheClosedBookAndTheView() throws Exception {
        // The book is opened and the view spun, so both the cover state and the trackball differ
        // from the reset state before reset is pressed.
        Books.drag(scene, Books.find(scene, config.FRONT_COVER), -150, 0);
        Books.spin(scene, -100);
        float[] turned = scene.trackball.getGLRotation();
        Books.press(scene, Books.find(scene, config.RESET_BUTTON), 0);
        assertClosed(true);
        // The rotation must equal a fresh Transformation's matrix. The next line checks that the
        // spin had really changed it, so this equality is not true by default.
        assertArrayEquals(new geometry.Transformation().getGLMatrix(), scene.trackball.getGLRotation(), 1e-6f);
        assertFalse(java.util.Arrays.equals(turned, scene.trackball.getGLRotation()));
    }

    @Test
    public void coverAnglesStayWithinTheirEnds() {
        // These calls skip the mouse. Stepping the selected front cover with 1.07 must leave the
        // angle exactly at its open end of 180.
        bc.setSelectedFrontCover();
        bc.stepFrontCoverState(1.07);
        assertEquals(180.0, bc.getFrontCoverTurningAngle(), 0.0);
        // Turns of -400 and +400 go far beyond either end, and the angle must stop at 180 and at
        // 0.
        bc.rotateFrontCover(-400);
        assertEquals(180.0, bc.getFrontCoverTurningAngle(), 0.0);
        // One closing step from fully open leaves the cover open and at rest.
        bc.rotateCloseFrontCover(config.getangleStep());
        assertEquals(180.0, bc.getFrontCoverTurningAngle(), 0.0);
        assertTrue(bc.isCloseFrontCover_Rest());
        bc.rotateFrontCover(400);
        assertEquals(0.0, bc.getFrontCoverTurningAngle(), 0.0);
        // exactly half way counts as over: the cover goes on to open
        bc.rotateFrontCover(-config.HALF_WAY);
        // From 0, a turn of -HALF_WAY sets the cover exactly at half way, so one closing step has
        // to carry it further toward open.
        bc.rotateCloseFrontCover(config.getangleStep());
        assertTrue(bc.getFrontCoverTurningAngle() > config.HALF_WAY);
        // Rebuilds the closed book from the constructor's own state after these direct calls.
        bc.reset();
        bc.pageReconstruction2();
    }
}
