/*
 * Starts a fresh book for each test, with its own arguments and files, and checks the page images
 * through texture pool levels, texture names and the colours a Robot reads off the screen. Each
 * marker (.ash), material (.log), page cache PNG or edited config file a test writes is recorded,
 * and after the test each is deleted along with the book. Cache PNGs are filled with one primary
 * colour, so a strongly saturated hue of that colour on the page shows the cached image was drawn
 * instead of a rendered one.
 */
package TelvaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;

/** Page images: progressive refinement, the page cache, markers and materials, DJVU, formats. */
public class ImageTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty for every test.
     */
    private final List<Path> written = new ArrayList<>();
    private Ttp ttp;

    @After
    public void cleanUp() throws Exception {
        // ttp is null if the test never started a book, or if it already ended its own, as the
        // format test does.
        if (ttp != null)
            ttp.cleanupTTP();
        for (Path p : written)
            Files.deleteIfExists(p);
    }

    /**
     * The path is recorded before writing, so it is deleted even if the write fails partway.
     */
    private Path write(String path, String text) throws Exception {
        Path p = Paths.get(path);
        written.add(p);
        return Files.writeString(p, text);
    }

    /** A page cache file of one colour for content page i, named as TexturePools reads it. */
    private void cachePage(String book, int i, Color colour) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++)
                image.setRGB(x, y, colour.getRGB());
        // The file number is the content page index plus 2, padded to four digits: content page 0
        // of book "sample" becomes sample/pagecache/sample0002.png.
        Path p = Paths.get(String.format("sample/pagecache/%s%04d.png", book, i + 2));
        written.add(p);
        ImageIO.write(image, "png", p.toFile());
    }

    private Scene open(String... args) throws Exception {
        // Opening the front cover and then waiting for a non-zero texture name on the right stack
        // leaves an open first spread with an image bound.
        ttp = Books.start(args);
        Scene scene = Books.scene(ttp);
        Books.drag(scene, Books.find(scene, scene.config.FRONT_COVER), -150, 0);
        Books.waitFor(() -> scene.bc.sp[0].getTextureName() != 0);
        return scene;
    }

    /** The colour in the middle of the right hand page of the open book. */
    private static Color rightPage(Scene scene) throws Exception {
        // The half second pause lets the latest frame be painted before the pixel is read.
        Thread.sleep(500);
        // The pick point for the right page's number is the middle of where that page is drawn.
        Point p = Books.find(scene, scene.bc.getRightPageNum());
        Point origin = Books.origin(scene);
        return new Robot().getPixelColor(origin.x + p.x, origin.y + p.y);
    }

    /** The right hand page shows mostly the one primary colour that its cache file holds. */
    private static void assertRightPageShows(Scene scene, Color cached) throws Exception {
        Color shown = rightPage(scene);
        // Hue and saturation are compared rather than exact RGB, since shading changes the
        // brightness. A saturation above 0.5 and a hue within 0.1 of the cached colour's hue still
        // show that the cache file was drawn.
        float[] hsb = Color.RGBtoHSB(shown.getRed(), shown.getGreen(), shown.getBlue(), null);
        float hue = Color.RGBtoHSB(cached.getRed(), cached.getGreen(), cached.getBlue(), null)[0];
        assertTrue(shown.toString(), hsb[1] > 0.5 && Math.abs(hsb[0] - hue) < 0.1);
    }

    @Test
    public void progressiveRefinementSharpensTheCoverAndPagesUntilStopped() throws Exception {
        ttp = Books.start(Books.SAMPLE);
        Scene scene = Books.scene(ttp);
        // maxlevel is the finest level. Before any refinement, page 0 starts at level 1.
        int top = scene.config.maxlevel;
        assertEquals(1, scene.texturePools.getCurLevel(0));
        ViewTest.scene = scene;
        // The first 'p' turns progressive update on. The second turns it off, after which threadA
        // has to end.
        ViewTest.type('p');
        assertTrue(scene.config.progressiveUpate);
        Books.waitFor(() -> scene.texturePools.getCurLevel(1) == top);
        assertEquals(top + 1, scene.bc.front_cover_level);
        assertEquals(top, scene.texturePools.getCurLevel(0));
        // Once refinement reaches the top level, the right stack shows the pool's texture for page
        // 0.
        assertEquals(scene.texturePools.getTexName(0), scene.bc.sp[0].getTextureName());
        ViewTest.type('p');
        Books.waitFor(() -> !ttp.threadA.isAlive());
        assertFalse(ttp.threadA.isAlive());
    }

    @Test
    public void progressiveUpdateLeavesTheShownPagesTheirOwnImages() throws Exception {
        // one marker: the spread at page 6 is read at start, the pages either side of it are not
        write("sample/data/pdfs/sample.ash", "6\n");
        Scene scene = open(Books.SAMPLE);
        // One forward click flips to the marker at page 6.
        Point forward = Books.find(scene, scene.config.FORWARD_BUTTON);
        Books.press(scene, forward, 0);
        Books.release(scene, forward);
        Books.waitFor(() -> scene.bc.getRightPageNum() == 6 && scene.bc.sp[0].getTextureName() != 0);
        TexturePools pools = scene.texturePools;
        assertFalse(pools.pageAlreadyinitialized(4) || pools.pageAlreadyinitialized(scene.config.lastPage));
        ViewTest.scene = scene;
        ViewTest.type('p');
        Books.waitFor(() -> !ttp.threadA.isAlive());
        // After refinement has read every page, sp[0] and sp[1] must still show the textures of
        // pages 6 and 5.
        assertTrue(pools.pageAlreadyinitialized(4) && pools.pageAlreadyinitialized(scene.config.lastPage));
        assertEquals(pools.getTexName(6), scene.bc.sp[0].getTextureName());
        assertEquals(pools.getTexName(5), scene.bc.sp[1].getTextureName());
    }

    @Test
    public void pageCacheFilesAreShownInsteadOfRendered() throws Exception {
        // Blue cache files are written for page 0 and for the marker page 4, which the marker file
        // makes the book read at start.
        cachePage("sample", 0, Color.BLUE);
        cachePage("sample", 4, Color.BLUE);
        write("sample/data/pdfs/sample.ash", "4\n");
        Scene scene = open(Books.args("-from", "0", "-to", "0"));
        // Page 0 starts at the top level, taken straight from its cache file.
        assertEquals(scene.config.maxlevel, scene.texturePools.getCurLevel(0));
        assertRightPageShows(scene, Color.BLUE);
        // the marker page was read at start, and first comes into view when the book flips to it
        assertEquals(scene.config.maxlevel, scene.texturePools.getCurLevel(4));
        // A forward click flips to the marker at page 4.
        Point forward = Books.find(scene, scene.config.FORWARD_BUTTON);
        Books.press(scene, forward, 0);
        Books.release(scene, forward);
        Books.waitFor(() -> scene.bc.getRightPageNum() == 4 && scene.bc.sp[0].getTextureName() != 0);
        assertEquals(4, scene.bc.getRightPageNum());
        assertRightPageShows(scene, Color.BLUE);
    }

    @Test
    public void ashAndLogFilesGiveMarkersAndPageMaterials() throws Exception {
        // Each marker brings its spread partner with it: 4 is paired with 3, and 7 with 8, so the
        // two lists together hold 3, 4, 7 and 8.
        write("sample/data/pdfs/sample.ash", "4 7\n");
        // The log line gives the first page a material other than the fixed page material, as the
        // later assertions check.
        write("sample/data/pdfs/sample.log", "0 1 1\n");
        ttp = Books.start(Books.SAMPLE);
        List<Integer> anchors = new ArrayList<>(ttp.anchorRight_hand_PageList);
        anchors.addAll(ttp.anchorLeft_hand_PageList);
        anchors.sort(null);
        assertEquals(List.of(3, 4, 7, 8), anchors);
        Scene scene = Books.scene(ttp);
        BookConstructor bc = scene.bc;
        // A marker was found for the right stack, so its start index is set.
        assertNotEquals(-1, bc.sp[0].startAnchorIndex);
        ViewTest.scene = scene;
        // '1' toggles marker display, so typing it twice shows it going off and then back on.
        ViewTest.type('1');
        assertFalse(scene.config.displayAnchorpoint);
        ViewTest.type('1');
        assertTrue(scene.config.displayAnchorpoint);

        int material = bc.sp[0].getPageMaterial();
        assertNotEquals(bc.fixedTexName[CONSTANTS.PAGE_MATERIAL], material);
        // After the cover opens and page 0 is turned, the material stays with that sheet on the
        // left, and the new right page has the fixed material.
        Books.drag(scene, Books.find(scene, scene.config.FRONT_COVER), -150, 0);
        Books.drag(scene, Books.find(scene, 0), -150, 0);
        assertEquals(material, bc.sp[1].getPageMaterial());
        assertEquals(bc.fixedTexName[CONSTANTS.PAGE_MATERIAL], bc.sp[0].getPageMaterial());
    }

    @Test
    public void anEmptyAshFileGivesNoMarkersAndBlankLogLinesAreSkipped() throws Exception {
        // An empty marker file gives no markers at all. The blank second log line is skipped, and
        // the first line still sets the material.
        write("sample/data/pdfs/sample.ash", "");
        write("sample/data/pdfs/sample.log", "0 1 1\n\n");
        ttp = Books.start(Books.SAMPLE);
        assertTrue(ttp.anchorLeft_hand_PageList.isEmpty());
        assertTrue(ttp.anchorRight_hand_PageList.isEmpty());
        BookConstructor bc = Books.scene(ttp).bc;
        assertNotEquals(bc.fixedTexName[CONSTANTS.PAGE_MATERIAL], bc.sp[0].getPageMaterial());
    }

    @Test
    public void withoutAnAshFileMarkersFallEveryFewPages() throws Exception {
        ttp = Books.start(Books.SAMPLE);
        // With no marker file, left hand markers fall on every second page from 0 to 10 of this
        // 12-page sample.
        assertEquals(List.of(0, 2, 4, 6, 8, 10), new ArrayList<>(ttp.anchorLeft_hand_PageList));
    }

    @Test
    public void djvuBookShowsPagesFromThePageCache() throws Exception {
        // Green cache files are written for content pages 0 to 2 of book "scan". The DJVU book
        // never starts threadA, so its pages can come only from this cache.
        for (int i = 0; i <= 2; i++)
            cachePage("scan", i, Color.GREEN);
        Scene scene = open("-prefix", "sample", "-datafile", "book.cfg", "-djvufile", "scan.djvu", "-totalPages", "12",
                "-window", "800", "700", "0", "0", "-from", "0", "-to", "2", "-commentlevel", "0");
        assertEquals(7, scene.config.lastPage);
        assertEquals(null, ttp.threadA);
        assertRightPageShows(scene, Color.GREEN);
        // page 2 was read at start, and first comes into view when page 0 is turned
        Books.drag(scene, Books.find(scene, 0), -150, 0);
        Books.waitFor(() -> scene.bc.sp[0].getTextureName() != 0);
        assertEquals(2, scene.bc.getRightPageNum());
        assertRightPageShows(scene, Color.GREEN);
    }

    @Test(timeout = 180000)
    public void pagesBeyondTheEndOfThePdfTurnWithoutAnImage() throws Exception {
        // 16 pages asked of a 12-page PDF: content pages 10 and up have no PDF page
        Scene scene = open(Books.args("-totalPages", "16"));
        for (int right = 0; right < 12; right += 2) {
            Books.drag(scene, Books.find(scene, right), -150, 0);
            Thread.sleep(1000);
        }
        assertEquals(12, scene.bc.getRightPageNum());
    }

    @Test
    public void jpegAndTgaPagesAreShownTextured() throws Exception {
        for (String format : new String[] { "JPEG", "TGA" }) {
            // Each format gets its own copy of book.cfg, with only the IMAGEFORMAT line changed.
            // The copy is written through write, so it is deleted afterwards.
            String file = "book_" + format + ".cfg";
            write("sample/data/" + file, Files.readString(Paths.get("sample/data/book.cfg"))
                    .replace("IMAGEFORMAT PNG", "IMAGEFORMAT " + format));
            Scene scene = open(Books.args("-datafile", file));
            assertEquals(format.equals("JPEG") ? CONSTANTS.JPEG : CONSTANTS.TGA, scene.config.imageformat);
            // the page is white, and its text, left of the page's middle, is dark
            Color shown = rightPage(scene);
            // Red and green above 200 show that the page is light.
            assertTrue(shown.toString(), shown.getRed() > 200 && shown.getGreen() > 200);
            Point middle = Books.find(scene, 0), origin = Books.origin(scene);
            // The box runs from 60 pixels left to 10 pixels right of the pick middle, and 20
            // pixels above and below it. More than 20 pixels with red under 100 count as text.
            BufferedImage text = new Robot().createScreenCapture(
                    new java.awt.Rectangle(origin.x + middle.x - 60, origin.y + middle.y - 20, 70, 40));
            int dark = 0;
            for (int y = 0; y < text.getHeight(); y++)
                for (int x = 0; x < text.getWidth(); x++)
                    if (new Color(text.getRGB(x, y)).getRed() < 100)
                        dark++;
            assertTrue("dark pixels: " + dark, dark > 20);
            // The book is ended inside the loop so that the next format starts its own. Setting
            // ttp to null keeps cleanUp from ending it a second time.
            ttp.cleanupTTP();
            ttp = null;
        }
    }
}
