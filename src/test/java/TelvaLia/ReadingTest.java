package TelvaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import org.junit.Test;

/** Reading mode: Space lays the open pages flat, Page Up and Page Down move through the book. */
public class ReadingTest extends RunningBook {



    static void key(int code) throws Exception {
        KeyEvent e = new KeyEvent(scene, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
        SwingUtilities.invokeAndWait(() -> scene.dispatchEvent(e));
        Books.waitFor(() -> !scene.animatedPage.isRunning());
        // page textures filled meanwhile hold the GL context for a while, delaying the next frame
        Thread.sleep(1500);
    }

    @Test
    public void spaceLaysTheOpenPagesFlatAndBringsTheBookBack() throws Exception {
        Books.drag(scene, Books.find(scene, scene.config.FRONT_COVER), -150, 0);
        Books.drag(scene, Books.find(scene, 0), -150, 0);
        key(KeyEvent.VK_SPACE);
        assertEquals(1, Scene.display_mode);
        // the two white pages fill the window from side to side, where the 3-D view is mostly black
        assertTrue(Books.drawn(scene, new Rectangle(20, 200, 760, 60)) > 0.9);

        key(KeyEvent.VK_PAGE_UP);
        assertEquals(3, bc.getLeftPageNum());
        assertEquals(4, bc.getRightPageNum());
        assertEquals(2, bc.sp[1].totalpapers);
        for (int i = 0; i < 6; i++)
            key(KeyEvent.VK_PAGE_UP);
        assertEquals(scene.config.lastPage, bc.getLeftPageNum());
        for (int i = 0; i < 8; i++)
            key(KeyEvent.VK_PAGE_DOWN);
        assertEquals(-1, bc.getLeftPageNum());
        assertEquals(CONSTANTS.OPEN, bc.getCoverState());

        key(KeyEvent.VK_SPACE);
        assertEquals(0, Scene.display_mode);
        assertTrue(Books.drawn(scene, new Rectangle(20, 200, 760, 60)) < 0.5);
    }

    @Test
    public void controlPointsStartOnThePagesAndFinishFlatOnTheReadingPlane() {
        double[][] identity = { { 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 0, 0, 1, 0 }, { 0, 0, 0, 1 } };
        bc.setCoverState(CONSTANTS.OPEN);
        bc.pageReconstruction2();
        bc.extract_page_starting_position(identity);
        Configuration config = scene.config;
        double w = config.getPaperWidth(), h = config.getPaperHeight();
        Point3d[][] sr = bc.getStartRightControlPoints(), sl = bc.getStartLeftControlPoints();
        Point3d[][] fr = bc.getFinishRightControlPoints(), fl = bc.getFinishLeftControlPoints();
        // the spine edge of both pages starts at the spine, the outer edges at the fore-edges
        assertEquals(0.0, sr[0][0].x, 1e-9);
        assertEquals(0.0, sl[0][3].x, 1e-9);
        assertTrue(sr[0][3].x > 0.8 * w);
        assertTrue(sl[0][0].x < -0.8 * w);
        assertEquals(h, sr[3][0].z, 1e-9);
        for (int a = 0; a < 4; a++)
            for (int b = 0; b < 4; b++) {
                assertEquals(-config.readingplane_dvalue, fr[a][b].z, 1e-9);
                assertEquals(-config.readingplane_dvalue, fl[a][b].z, 1e-9);
                assertEquals(fr[a][b].y, fl[a][b].y, 1e-9);
                assertEquals(fr[a][b].x - w, fl[a][b].x, 1e-9);
            }
        assertEquals(0.0, fr[0][0].x, 1e-9);
        assertEquals(w, fr[0][3].x, 1e-9);
        assertEquals(h / 2, fr[0][0].y, 1e-9);
        assertEquals(-h / 2, fr[3][0].y, 1e-9);
    }
}
