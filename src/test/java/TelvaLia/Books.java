package TelvaLia;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /** A running book: initialization has finished and Ttp has made its page worker. */
    static Ttp start(String... args) throws InterruptedException {
        Ttp ttp = new Ttp(new Parameters(args));
        long end = System.currentTimeMillis() + 90000;
        while (ttp.threadA == null && System.currentTimeMillis() < end)
            Thread.sleep(100);
        if (ttp.threadA == null)
            throw new AssertionError("the book did not start");
        return ttp;
    }

    static Scene scene(Ttp ttp) {
        return (Scene) ttp.getContentPane().getComponent(0);
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
            Thread.sleep(100);
    }

    /** The share of the pixels in a part of the canvas that are not the black background. */
    static double drawn(Scene scene, Rectangle part) throws Exception {
        Point origin = scene.getLocationOnScreen();
        BufferedImage image = new Robot().createScreenCapture(
                new Rectangle(origin.x + part.x, origin.y + part.y, part.width, part.height));
        int lit = 0;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if ((image.getRGB(x, y) & 0xffffff) != (Color.BLACK.getRGB() & 0xffffff))
                    lit++;
        return lit / (double) (image.getWidth() * image.getHeight());
    }
}
