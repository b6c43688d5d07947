/*
 * Starts the whole program with different command-line arguments and checks what each start
 * produces: the state of the book and its buttons, one PDF joined from several, a TGA snapshot of
 * the first frame, and closing through the window or the Escape key. Every test but the last two
 * calls cleanupTTP in a finally block, so the window is released even when an assertion fails. The
 * Escape test runs the program in a separate JVM, so its exit ends only that process.
 */
package TelvaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** The jobs of the running program: start, several PDFs, snapshot, quit. */
public class ProgramTest {

    @Test
    public void startShowsTheClosedBookAndTheButtons() throws Exception {
        Ttp ttp = Books.start(Books.SAMPLE);
        try {
            Scene scene = Books.scene(ttp);
            BookConstructor bc = scene.bc;
            // The closed book starts with the right page at 0 and the left at -1, one below it.
            assertEquals(1, scene.running_state);
            assertEquals(CONSTANTS.CLOSE, bc.getCoverState());
            assertTrue(bc.isFrontCoverFacingUP());
            assertEquals(0, bc.getRightPageNum());
            assertEquals(-1, bc.getLeftPageNum());
            for (int name : bc.fixedTexName)
                assertNotEquals(0, name);
            // the page under the front cover gets its texture from the PDF
            Books.waitFor(() -> bc.sp[0].getTextureName() != 0);
            // This is checked again after the wait, so the test fails here if the texture never
            // arrived.
            assertNotEquals(0, bc.sp[0].getTextureName());
            // the book lies right of the window's centre, the buttons in a row near the bottom
            assertTrue(Books.drawn(scene, new Rectangle(420, 280, 60, 100)) > 0.9);
            assertTrue(Books.drawn(scene, new Rectangle(250, 590, 300, 40)) > 0.3);
        } finally {
            ttp.cleanupTTP();
        }
    }

    @Test
    public void severalPdfsAreJoinedIntoOneBook() throws Exception {
        File result = new File("sample/data/pdfs/result.pdf");
        // The old result is deleted first, so the page count below reads the file this run writes.
        // A missing file is no error.
        result.delete();
        // The count 2 comes before the two file names. The joined book must match -totalPages 24.
        String[] joined = { "-prefix", "sample", "-datafile", "book.cfg", "-pdffile", "2", "sample.pdf", "sample.pdf",
                "-totalPages", "24", "-window", "800", "700", "0", "0", "-commentlevel", "0" };
        Ttp ttp = Books.start(joined);
        try {
            assertEquals(24, new PdfReader(result.getPath()).getNumberOfPages());
            Configuration config = Books.scene(ttp).config;
            // 11 papers of two sides hold 22 pages numbered 0 to 21, two fewer than the 24 in the
            // joined PDF.
            assertEquals(21, config.lastPage);
            assertEquals(11, config.get_total_papers());
            // The paper count held by the book constructor must agree with the configuration's.
            assertEquals(config.get_total_papers(), Books.scene(ttp).bc.sp[0].totalpapers);
        } finally {
            ttp.cleanupTTP();
        }
    }

    @Test
    public void snapshotWritesTheFirstFrame() throws Exception {
        File shot = new File("sample/pagecache/first.tga");
        shot.delete();
        Ttp ttp = Books.start(Books.args("-tgaSnapshot", "first.tga"));
        try {
            // 18 header bytes plus 800 × 700 pixels of 3 bytes each gives 1,680,018 bytes. The
            // wait ends once the file is at least that long.
            Books.waitFor(() -> shot.length() >= 18 + 800 * 700 * 3);
            byte[] tga = Files.readAllBytes(shot.toPath());
            assertEquals(18 + 800 * 700 * 3, tga.length);
            // TGA image type 2 means uncompressed true-colour, and header byte 16 holds the bits
            // per pixel.
            assertEquals(2, tga[2]);
            assertEquals(24, tga[16]);
            int lit = 0;
            // Counts the non-zero pixel bytes. More than 1000 shows the frame is not all black.
            for (int i = 18; i < tga.length; i++)
                if (tga[i] != 0)
                    lit++;
            assertTrue(lit > 1000);
        } finally {
            ttp.cleanupTTP();
        }
    }

    @Test
    public void windowCloseButtonClosesTheWindow() throws Exception {
        Ttp ttp = Books.start(Books.SAMPLE);
        Scene scene = Books.scene(ttp);
        // dispatchEvent runs the closing handlers on this thread, so the frame can be checked
        // right after it returns.
        ttp.dispatchEvent(new WindowEvent(ttp, WindowEvent.WINDOW_CLOSING));
        assertFalse(ttp.isDisplayable());
        assertFalse(scene.isVisible());
    }

    @Test
    public void escapeEndsTheProgram() throws Exception {
        // Uses the same java binary and class path as the test, so the child JVM finds the
        // program's classes.
        ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "TelvaLia.Ttp");
        builder.command().addAll(java.util.Arrays.asList(Books.args()));
        // The last argument is replaced with 1.
        builder.command().set(builder.command().size() - 1, "1");
        // Merging stderr into stdout leaves one stream to read and drain.
        builder.redirectErrorStream(true);
        Process program = builder.start();
        InputStream out = program.getInputStream();
        StringBuilder seen = new StringBuilder();
        long end = System.currentTimeMillis() + 90000;
        // read blocks, so the 90 s deadline is only checked between bytes. End of stream stops the
        // loop early.
        while (seen.indexOf("RUNNING mode") < 0 && System.currentTimeMillis() < end) {
            int c = out.read();
            if (c < 0)
                break;
            seen.append((char) c);
        }
        // The collected output becomes the failure message.
        assertTrue(seen.toString(), seen.indexOf("RUNNING mode") >= 0);
        // Drains the rest of the child's output in the background, so it never blocks on a full
        // pipe before exiting.
        new Thread(() -> {
            try {
                out.transferTo(java.io.OutputStream.nullOutputStream());
            } catch (java.io.IOException e) {
            }
        }).start();
        // the window is centred on the screen; the key goes to the window under the pointer
        java.awt.Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        Robot robot = new Robot();
        robot.mouseMove(screen.width / 2, screen.height / 2);
        robot.delay(1000);
        robot.keyPress(KeyEvent.VK_ESCAPE);
        robot.keyRelease(KeyEvent.VK_ESCAPE);
        // Allows up to 30 s for the process to exit, and requires exit status 0.
        assertTrue(program.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, program.exitValue());
    }
}
