package TelvaLia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Opening, closing and turning over the book by its covers, and the reset button. */
public class CoverTest {
    static Ttp ttp;
    static Scene scene;
    static BookConstructor bc;
    static Configuration config;

    @BeforeClass
    public static void startBook() throws Exception {
        ttp = Books.start(Books.SAMPLE);
        scene = Books.scene(ttp);
        bc = scene.bc;
        config = scene.config;
    }

    @AfterClass
    public static void closeBook() {
        ttp.cleanupTTP();
    }

    @Before
    public void pressReset() throws Exception {
        press(find(config.RESET_BUTTON), 0);
        release(find(config.RESET_BUTTON));
    }

    /** The middle of the part of the window where a pick gives the name. */
    static Point find(int name) {
        long sx = 0, sy = 0, n = 0;
        for (int y = 0; y < scene.getHeight(); y += 12)
            for (int x = 0; x < scene.getWidth(); x += 12)
                if (scene.object_selection(new Point(x, y)) == name) {
                    sx += x;
                    sy += y;
                    n++;
                }
        assertTrue("nothing named " + name + " is shown", n > 0);
        return new Point((int) (sx / n), (int) (sy / n));
    }

    static void fire(int id, Point p, int modifiers) throws Exception {
        MouseEvent e = new MouseEvent(scene, id, System.currentTimeMillis(), InputEvent.BUTTON1_MASK | modifiers,
                p.x, p.y, 1, false, MouseEvent.BUTTON1);
        SwingUtilities.invokeAndWait(() -> scene.dispatchEvent(e));
    }

    static void press(Point p, int modifiers) throws Exception {
        fire(MouseEvent.MOUSE_PRESSED, p, modifiers);
    }

    static void release(Point p) throws Exception {
        fire(MouseEvent.MOUSE_RELEASED, p, 0);
        Books.waitFor(() -> !scene.pageTurningAnimator.isAlive());
    }

    /** A press at p, a drag of dx pixels in steps of ten, and the release. */
    static void drag(Point p, int dx, int modifiers) throws Exception {
        press(p, modifiers);
        Point q = new Point(p);
        for (int i = 0; i < Math.abs(dx) / 10; i++) {
            q.translate(Integer.signum(dx) * 10, 0);
            fire(MouseEvent.MOUSE_DRAGGED, q, modifiers);
        }
        release(q);
    }

    /** A Shift drag turns the view about the book's centre, so that its underside shows. */
    static void spin(int dy) throws Exception {
        Point p = new Point(scene.getWidth() / 2, scene.getHeight() / 2);
        press(p, InputEvent.SHIFT_MASK);
        for (int i = 0; i < Math.abs(dy) / 10; i++) {
            p.translate(0, Integer.signum(dy) * 10);
            fire(MouseEvent.MOUSE_DRAGGED, p, InputEvent.SHIFT_MASK);
        }
        fire(MouseEvent.MOUSE_RELEASED, p, InputEvent.SHIFT_MASK);
    }

    static void assertClosed(boolean facingUp) {
        assertEquals(CONSTANTS.CLOSE, bc.getCoverState());
        assertEquals(facingUp, bc.isFrontCoverFacingUP());
        assertEquals(facingUp ? 0 : config.lastPage + 1, bc.getRightPageNum());
        assertEquals(facingUp ? -1 : config.lastPage, bc.getLeftPageNum());
    }

    @Test
    public void frontCoverOpensAndClosesTheBook() throws Exception {
        drag(find(config.FRONT_COVER), -150, 0);
        assertEquals(CONSTANTS.OPEN, bc.getCoverState());
        assertEquals(0, bc.getRightPageNum());
        assertEquals(-1, bc.getLeftPageNum());
        assertEquals(180.0, bc.getFrontCoverTurningAngle(), 0.0);

        drag(find(config.FRONT_COVER), 150, 0);
        assertClosed(true);
    }

    @Test
    public void coverReleasedShortOfHalfWayFallsBack() throws Exception {
        drag(find(config.FRONT_COVER), -80, 0);
        assertClosed(true);
        assertEquals(0.0, bc.getFrontCoverTurningAngle(), 0.0);
    }

    @Test
    public void hiddenCoversTurnTheBookOverAndTheBackCoverOpensIt() throws Exception {
        spin(-500);
        drag(find(config.BACK_COVER), -150, 0);
        spin(500);
        assertClosed(false);

        drag(find(config.BACK_COVER), 150, 0);
        assertEquals(CONSTANTS.OPEN, bc.getCoverState());
        assertEquals(config.lastPage, bc.getLeftPageNum());
        drag(find(config.BACK_COVER), -150, 0);
        assertClosed(false);

        spin(-500);
        drag(find(config.FRONT_COVER), 150, 0);
        spin(500);
        assertClosed(true);
    }

    @Test
    public void resetButtonBringsBackTheClosedBookAndTheView() throws Exception {
        drag(find(config.FRONT_COVER), -150, 0);
        spin(-100);
        float[] turned = scene.trackball.getGLRotation();
        press(find(config.RESET_BUTTON), 0);
        assertClosed(true);
        assertArrayEquals(new geometry.Transformation().getGLMatrix(), scene.trackball.getGLRotation(), 1e-6f);
        assertFalse(java.util.Arrays.equals(turned, scene.trackball.getGLRotation()));
    }

    @Test
    public void coverAnglesStayWithinTheirEnds() {
        bc.setSelectedFrontCover();
        bc.stepFrontCoverState(1.07);
        assertEquals(180.0, bc.getFrontCoverTurningAngle(), 0.0);
        bc.rotateFrontCover(-400);
        assertEquals(180.0, bc.getFrontCoverTurningAngle(), 0.0);
        bc.rotateCloseFrontCover(config.getangleStep());
        assertEquals(180.0, bc.getFrontCoverTurningAngle(), 0.0);
        assertTrue(bc.isCloseFrontCover_Rest());
        bc.rotateFrontCover(400);
        assertEquals(0.0, bc.getFrontCoverTurningAngle(), 0.0);
        // exactly half way counts as over: the cover goes on to open
        bc.rotateFrontCover(-config.HALF_WAY);
        bc.rotateCloseFrontCover(config.getangleStep());
        assertTrue(bc.getFrontCoverTurningAngle() > config.HALF_WAY);
        bc.reset();
        bc.pageReconstruction2();
    }
}
