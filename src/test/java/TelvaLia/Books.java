package TelvaLia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.SwingUtilities;

/** Starts the program on the sample book as Ttp.main does, and looks at what it shows. */
final class Books {
    static final String[] SAMPLE = { "-prefix", "sample", "-datafile", "book.cfg", "-pdffile", "1", "sample.pdf",
            "-totalPages", "12", "-window", "800", "700", "0", "0", "-commentlevel", "0" };

    private Books() {
    }

    static String[] args(String... extra) {
        List<String> all = new ArrayList<>(Arrays.asList(SAMPLE));
        all.addAll(Arrays.asList(extra));
        return all.toArray(new String[0]);
    }

    /** A running book: the initialization thread has ended after telling Ttp it has finished. */
    static Ttp start(String... args) throws InterruptedException {
        Ttp ttp = new Ttp(new Parameters(args));
        waitFor(() -> ttp.initializedThread != null && !ttp.initializedThread.isAlive() && scene(ttp).running_state == 1);
        if (ttp.initializedThread == null || ttp.initializedThread.isAlive() || scene(ttp).running_state != 1)
            throw new AssertionError("the book did not start");
        return ttp;
    }

    static Scene scene(Ttp ttp) {
        return (Scene) ttp.getContentPane().getComponent(0);
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 90000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
            Thread.sleep(100);
    }

    /**
     * Where the canvas is on the screen. Ttp centres its window; without a window manager AWT can
     * go on reporting the place the window had before it was moved there.
     */
    static Point origin(Scene scene) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Window window = SwingUtilities.getWindowAncestor(scene);
        Point inWindow = SwingUtilities.convertPoint(scene, 0, 0, window);
        return new Point((screen.width - window.getWidth()) / 2 + inWindow.x,
                (screen.height - window.getHeight()) / 2 + inWindow.y);
    }

    /** The share of the pixels in a part of the canvas that are not the black background. */
    static double drawn(Scene scene, Rectangle part) throws Exception {
        Point origin = origin(scene);
        BufferedImage image = new Robot().createScreenCapture(
                new Rectangle(origin.x + part.x, origin.y + part.y, part.width, part.height));
        int lit = 0;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if ((image.getRGB(x, y) & 0xffffff) != (Color.BLACK.getRGB() & 0xffffff))
                    lit++;
        return lit / (double) (image.getWidth() * image.getHeight());
    }

    /** The middle of the part of the window where a pick gives the name. */
    static Point find(Scene scene, int name) {
        long sx = 0, sy = 0, n = 0;
        for (int y = 0; y < scene.getHeight(); y += 12)
            for (int x = 0; x < scene.getWidth(); x += 12)
                if (scene.object_selection(new Point(x, y)) == name) {
                    sx += x;
                    sy += y;
                    n++;
                }
        org.junit.Assert.assertTrue("nothing named " + name + " is shown", n > 0);
        return new Point((int) (sx / n), (int) (sy / n));
    }

    static void fire(Scene scene, int id, Point p, int modifiers) throws Exception {
        fire(scene, id, p, modifiers, System.currentTimeMillis());
    }

    static void fire(Scene scene, int id, Point p, int modifiers, long when) throws Exception {
        // extended modifiers, as a real event of the left button carries them
        int down = (id == MouseEvent.MOUSE_RELEASED) ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        MouseEvent e = new MouseEvent(scene, id, when, down | modifiers,
                p.x, p.y, 1, false, MouseEvent.BUTTON1);
        SwingUtilities.invokeAndWait(() -> scene.dispatchEvent(e));
    }

    static void press(Scene scene, Point p, int modifiers) throws Exception {
        fire(scene, MouseEvent.MOUSE_PRESSED, p, modifiers);
    }

    static void release(Scene scene, Point p) throws Exception {
        fire(scene, MouseEvent.MOUSE_RELEASED, p, 0);
        waitFor(() -> !scene.pageTurningAnimator.isAlive());
    }

    /** A press at p, a drag of dx pixels in steps of ten, and the release. */
    static void drag(Scene scene, Point p, int dx, int modifiers) throws Exception {
        press(scene, p, modifiers);
        Point q = new Point(p);
        for (int i = 0; i < Math.abs(dx) / 10; i++) {
            q.translate(Integer.signum(dx) * 10, 0);
            fire(scene, MouseEvent.MOUSE_DRAGGED, q, modifiers);
        }
        release(scene, q);
    }

    /** A Shift drag turns the view about the book's centre, so that its underside shows. */
    static void spin(Scene scene, int dy) throws Exception {
        Point p = new Point(scene.getWidth() / 2, scene.getHeight() / 2);
        press(scene, p, InputEvent.SHIFT_DOWN_MASK);
        for (int i = 0; i < Math.abs(dy) / 10; i++) {
            p.translate(0, Integer.signum(dy) * 10);
            fire(scene, MouseEvent.MOUSE_DRAGGED, p, InputEvent.SHIFT_DOWN_MASK);
        }
        fire(scene, MouseEvent.MOUSE_RELEASED, p, InputEvent.SHIFT_DOWN_MASK);
    }


    /** The middle of a name's span along the row of the window's part that shows it. */
    static Point middleOf(Scene scene, int name) {
        Point row = find(scene, name);
        int from = -1, to = -1;
        for (int x = 0; x < scene.getWidth(); x++)
            if (scene.object_selection(new Point(x, row.y)) == name) {
                if (from < 0)
                    from = x;
                to = x;
            }
        return new Point((from + to) / 2, row.y);
    }

    /** A Shift drag across turns the view about the book's vertical axis. */
    static void turnAround(Scene scene, int dx) throws Exception {
        Point p = new Point(scene.getWidth() / 2, scene.getHeight() / 2);
        press(scene, p, InputEvent.SHIFT_DOWN_MASK);
        for (int i = 0; i < Math.abs(dx) / 10; i++) {
            p.translate(Integer.signum(dx) * 10, 0);
            fire(scene, MouseEvent.MOUSE_DRAGGED, p, InputEvent.SHIFT_DOWN_MASK);
        }
        fire(scene, MouseEvent.MOUSE_RELEASED, p, InputEvent.SHIFT_DOWN_MASK);
    }
}
