/*
 * Tests the page block's fore-edge: grabbing it to open the book or turn many papers at once, the
 * forward, backward and stop buttons that flip between markers, and how a grab depth maps to the
 * papers taken. Before the class runs, a marker file naming pages 2, 4 and 8 is written, and the
 * shared book is ended and started again so that it reads the file. The file is deleted after the
 * class. Each test first clicks reset, so it starts from a closed book and a restored view.
 */
package TelvaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import javax.swing.SwingUtilities;
import org.junit.Before;
import org.junit.Test;

/** Grabbing the page block by its edge, and flipping from marker to marker. */
public class EdgeTest extends RunningBook {
    /**
     * The marker file's name matches the prefix and PDF name in Books.SAMPLE.
     */
    static final Path ASH = Paths.get("sample/data/pdfs/sample.ash");

    /** The book again, with markers at pages 2, 4 and 8. */
    @org.junit.BeforeClass
    public static void startWithMarkers() throws Exception {
        // The markers are written before the restart so that the new book sees them.
        Files.writeString(ASH, "2 4 8\n");
        // cleanupTTP ends the running book so that startBook can start a fresh one.
        ttp.cleanupTTP();
        startBook();
    }

    @org.junit.AfterClass
    public static void removeMarkers() throws Exception {
        Files.deleteIfExists(ASH);
    }

    @Before
    public void reset() throws Exception {
        PageTest.click(config.RESET_BUTTON);
    }

    /** Looks at the fore-edge of the right hand block from its side, and grabs its middle. */
    static void dragRightEdge(int dx) throws Exception {
        // Spinning 330 pixels upward and then turning 500 pixels sideways shows the right block's
        // fore-edge from its side. middleOf picks the middle of that edge's span on the row where
        // it shows.
        Books.spin(scene, -330);
        Books.turnAround(scene, -500);
        Books.drag(scene, Books.middleOf(scene, config.RIGHT_EDGE), dx, 0);
    }

    static void assertSpread(int right) {
        assertEquals(CONSTANTS.OPEN, bc.getCoverState());
        assertEquals(right, bc.getRightPageNum());
        assertEquals(right - 1, bc.getLeftPageNum());
    }

    @Test
    public void closedBookOpensAtTheMarkerNearestTheGrabbedDepthOrAtTheDepth() throws Exception {
        // Grabbing the edge's middle lands nearest the marker at page 4, so the closed book opens
        // there.
        dragRightEdge(-150);
        assertSpread(4);
        PageTest.click(config.RESET_BUTTON);
        // Typing '2' switches the grab to open at the depth itself rather than at a marker. The
        // finally block types it again so later tests get the setting back even if the assertion
        // fails.
        ViewTest.type('2');
        try {
            dragRightEdge(-150);
            // The grabbed middle counts as 0.46 of the stack. With, say, 6 papers this gives
            // round(2.76) = 3 papers, so the spread opens at right page 6.
            assertSpread(2 * (int) Math.round(0.46 * config.get_total_papers()));
        } finally {
            ViewTest.type('2');
        }
    }

    @Test
    public void edgeOfTheOpenBookTurnsABundle() throws Exception {
        // With the front cover already open, the edge grab acts on an open book and turns a bundle
        // of papers.
        Books.drag(scene, Books.find(scene, config.FRONT_COVER), -150, 0);
        dragRightEdge(-150);
        assertSpread(4);
        // The left stack, sp[1], then holds the two papers that carry pages 0 to 3.
        assertEquals(2, bc.sp[1].totalpapers);
    }

    @Test
    public void forwardButtonFlipsFromMarkerToMarkerAndAStrokeBack() throws Exception {
        // A single forward click flips until it reaches page 8. The wait covers the animator
        // thread, which keeps turning after the click returns.
        PageTest.click(config.FORWARD_BUTTON);
        Books.waitFor(() -> !scene.pageTurningAnimator.isAlive());
        assertSpread(8);
        // a right button stroke of 38 pixels or more to the right on a page flips backwards
        Point page = Books.find(scene, 7);
        // The press carries the right button mask. The release comes 300 ms later, 60 pixels to
        // the right, with no mask, as a real release would.
        MouseEvent press = new MouseEvent(scene, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, page.x, page.y, 1, false, MouseEvent.BUTTON3);
        MouseEvent release = new MouseEvent(scene, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis() + 300, 0,
                page.x + 60, page.y, 1, false, MouseEvent.BUTTON3);
        SwingUtilities.invokeAndWait(() -> scene.dispatchEvent(press));
        SwingUtilities.invokeAndWait(() -> scene.dispatchEvent(release));
        Books.waitFor(() -> !scene.pageTurningAnimator.isAlive());
        assertTrue(bc.getRightPageNum() < 8);
    }

    @Test
    public void stopButtonStopsTheFlippingAndTheOtherButtonReverses() throws Exception {
        Point forward = Books.find(scene, config.FORWARD_BUTTON), stop = Books.find(scene, config.STOP_BUTTON);
        // The release is sent through fire, without Books.release's wait, so the test can act
        // while the flip is still running.
        Books.press(scene, forward, 0);
        Books.fire(scene, MouseEvent.MOUSE_RELEASED, forward, 0);
        // the flip pauses at the marker of page 4 before going on to page 8
        Books.waitFor(() -> bc.getRightPageNum() == 4);
        // Stop is pressed while the flip rests at page 4, and once the animator ends the spread
        // must still be at 4.
        Books.press(scene, stop, 0);
        Books.waitFor(() -> !scene.pageTurningAnimator.isAlive());
        assertSpread(4);

        Books.fire(scene, MouseEvent.MOUSE_RELEASED, stop, 0);
        Point backward = Books.find(scene, config.BACKWARD_BUTTON);
        PageTest.click(config.RESET_BUTTON);
        Books.press(scene, forward, 0);
        Books.fire(scene, MouseEvent.MOUSE_RELEASED, forward, 0);
        Books.waitFor(() -> bc.getRightPageNum() == 4);
        // Pressing backward in the middle of a forward flip reverses it, so it ends before page 4.
        Books.press(scene, backward, 0);
        Books.waitFor(() -> !scene.pageTurningAnimator.isAlive());
        assertTrue(bc.getRightPageNum() < 4);
    }

    @Test
    public void depthGivesThePapersTakenWithinTheStack() {
        // These calls skip the mouse. The book is rebuilt closed, and with snapping off the depth
        // alone decides how many papers are taken.
        bc.reset();
        bc.pageReconstruction2();
        config.snapping = false;
        try {
            // Depth 0.0 takes one paper and gives right page 2. Depth 1.0 takes every paper and
            // gives right page twice the paper count.
            bc.setSelectedRightEdge(0.0);
            bc.jump_SelectedOneStaticPage();
            assertEquals(2, bc.getRightPageNum());
            bc.reset();
            bc.setSelectedRightEdge(1.0);
            bc.jump_SelectedOneStaticPage();
            assertEquals(2 * config.get_total_papers(), bc.getRightPageNum());
            config.snapping = true;
            bc.reset();
            // With snapping back on, depth 0.9 lands on the marker at page 8.
            bc.setSelectedRightEdge(0.9);
            bc.jump_SelectedOneStaticPage();
            assertEquals(8, bc.getRightPageNum());
            // the open book at its last spread has no papers left on the right to take
            bc.reset();
            // The last spread is set by hand: one past the last page on the right and the last
            // page on the left. updatePapers then recounts the stacks.
            bc.sp[0].setPageUPContent(config.lastPage + 1, 0);
            bc.sp[1].setPageUPContent(config.lastPage, 0);
            bc.setCoverState(CONSTANTS.OPEN);
            bc.updatePapers();
            // setSelectedEdge returns false for the empty right edge and true for the full left
            // one.
            assertFalse(bc.setSelectedEdge(config.RIGHT_EDGE, 0.5));
            assertTrue(bc.setSelectedEdge(config.LEFT_EDGE, 0.5));
        } finally {
            // Snapping, the closed state and the rebuilt book are restored even when an assertion
            // fails, because the book is shared by the other tests.
            config.snapping = true;
            bc.setCoverState(CONSTANTS.CLOSE);
            bc.reset();
            bc.pageReconstruction2();
        }
    }
}
