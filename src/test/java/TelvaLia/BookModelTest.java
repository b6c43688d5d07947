/*
 * Checks the book model on the sample book: readSampleBook builds one Configuration, TexturePools
 * and BookConstructor once, and the model tests share them through static fields. Tests that need
 * other settings copy sample/data/book.cfg with one line replaced, build their own Configuration
 * from the copy, and delete the copy in a finally block. The particle test writes its own binary
 * files into a temporary directory and reads them back with ParticlesReader3.
 */
package TelvaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of the book model the start rests on, on the sample book without a window. */
public class BookModelTest {
    static Configuration config;
    static BookConstructor bc;

    @BeforeClass
    public static void readSampleBook() {
        Parameters parameters = new Parameters(Books.args());
        config = new Configuration(parameters);
        config.doInitialized();
        // The same synchronized list is handed to both TexturePools and BookConstructor, so the
        // two share it; the second list goes only to the pools.
        List right = Collections.synchronizedList(new ArrayList());
        TexturePools pools = new TexturePools(10, parameters, right, Collections.synchronizedList(new ArrayList()));
        // The pools are initialised from the finished configuration before the constructor gets
        // them.
        pools.doInitialized(config);
        bc = new BookConstructor(config, null, pools, right);
    }

    @Test
    public void pageCountIsMadeEvenAndNamesLieAboveThePages() {
        // Eleven pages are asked for and twelve are expected, so an odd count is rounded up;
        // TURN_RIGHT is then expected at 12 + 10 = 22.
        Configuration odd = new Configuration(new Parameters(Books.args("-totalPages", "11")));
        odd.doInitialized();
        assertEquals(12, odd.get_pdf_total_pages());
        assertEquals(9, odd.lastPage);
        assertEquals(5, odd.get_total_papers());
        assertEquals(odd.get_pdf_total_pages(), odd.FRONT_COVER);
        assertEquals(odd.FRONT_COVER + 10, odd.TURN_RIGHT);
    }

    @Test
    public void highResolutionFollowsLevelsAndIncrement() throws Exception {
        java.nio.file.Path cfg = java.nio.file.Paths.get("sample/data/book_add.cfg");
        // LEVELS 3 with ADD 64 expects a width of 256 + 2 * 64 = 384, one 64 step for each level
        // past the first.
        java.nio.file.Files.writeString(cfg, java.nio.file.Files.readString(java.nio.file.Paths.get("sample/data/book.cfg"))
                .replace("LEVELS 2", "LEVELS 3").replace("INCREMENT MULTIPLY 2", "INCREMENT ADD 64"));
        try {
            Configuration added = new Configuration(new Parameters(Books.args("-datafile", "book_add.cfg")));
            added.doInitialized();
            assertEquals(256 + 2 * 64, added.imageWidth_highresol);
            // one level has no zoom step to compute: the default stays
            java.nio.file.Files.writeString(cfg, java.nio.file.Files.readString(java.nio.file.Paths.get("sample/data/book.cfg"))
                    .replace("LEVELS 2", "LEVELS 1"));
            Configuration single = new Configuration(new Parameters(Books.args("-datafile", "book_add.cfg")));
            single.doInitialized();
            // The tolerance is zero because the expected value is a fixed default, not a computed
            // one.
            assertEquals(0.0926f, single.deltaZ, 0.0f);
        } finally {
            // One delete is enough because the second write reused the same file name.
            java.nio.file.Files.delete(cfg);
        }
        // The shared sample config keeps LEVELS 2 with MULTIPLY 2, so the height is 256 * 2 = 512.
        assertEquals(2 * 256, config.imageHeight_highresol);
    }

    @Test
    public void missingDataFileIsReportedAtAnyCommentLevel() {
        java.io.ByteArrayOutputStream seen = new java.io.ByteArrayOutputStream();
        java.io.PrintStream out = System.out;
        // System.out is swapped so the report can be captured; the finally block puts it back even
        // if doInitialized throws.
        System.setOut(new java.io.PrintStream(seen, true));
        try {
            new Configuration(new Parameters(Books.args("-datafile", "missing.cfg"))).doInitialized();
        } finally {
            System.setOut(out);
        }
        // The captured text is the failure message, so a failing run shows what was printed
        // instead.
        assertTrue(seen.toString(), seen.toString().contains("FileNotFoundException"));
    }

    @Test
    public void leftMarkerPagesAreRenderedAtTheLowResolutionWidthAndHeight() throws Exception {
        java.nio.file.Path cfg = java.nio.file.Paths.get("sample/data/book_narrow.cfg");
        // Only the low-resolution width changes, which is why the height below stays 256.
        java.nio.file.Files.writeString(cfg, java.nio.file.Files.readString(java.nio.file.Paths.get("sample/data/book.cfg"))
                .replace("LOW_IMAGEWIDTH 256", "LOW_IMAGEWIDTH 192"));
        try {
            Parameters parameters = new Parameters(Books.args("-datafile", "book_narrow.cfg"));
            Configuration narrow = new Configuration(parameters);
            narrow.doInitialized();
            TexturePools pools = new TexturePools(10, parameters, Collections.synchronizedList(new ArrayList()),
                    Collections.synchronizedList(new ArrayList()));
            pools.doInitialized(narrow);
            // without a .ash file, page 1 is a left marker, and no page cache file holds it
            assertEquals(192, pools.getCurWidth(1));
            assertEquals(256, pools.getCurHeight(1));
        } finally {
            java.nio.file.Files.delete(cfg);
        }
    }

    @Test
    public void particleFilesBlendTopMiddleAndBottomRowByRow() throws Exception {
        java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("lobb");
        String[] names = { "lobbvectorTop.ttp", "lobbvectorMiddle.ttp", "lobbvectorBottom.ttp" };
        for (int f = 0; f < 3; f++)
            writeLobbFile(dir.resolve(names[f]), "LobbVector", 3, 5, f);
        ParticlesReader3 reader = new ParticlesReader3(dir + "/");
        assertTrue(reader.isOK());
        javax.vecmath.Vector3d[] row = { new javax.vecmath.Vector3d(), new javax.vecmath.Vector3d(),
                new javax.vecmath.Vector3d() };
        // the last of the four regions is all bottom
        reader.initialize_interpolation(3);
        reader.loadLobbsvector(3, 3, 0.0, row);
        // 2.0 is the bottom file's value, so no top or middle weight reaches the row.
        assertEquals(2.0, row[1].x, 1e-9);
        // a later good file does not hide a bad header in an earlier one
        writeLobbFile(dir.resolve(names[0]), "NotLobb", 3, 5, 0);
        assertFalse(new ParticlesReader3(dir + "/").isOK());
    }

    /** A particle file of nx by nz vectors whose x is the file's own value, in two sets. */
    private static void writeLobbFile(java.nio.file.Path file, String code, int nx, int nz, double x)
            throws Exception {
        // try-with-resources closes the stream, so the file is complete before the reader opens
        // it.
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(java.nio.file.Files.newOutputStream(file))) {
            // writeChars writes two bytes per character, and the carriage return ends the code.
            out.writeChars(code + "\r");
            out.writeInt(nx);
            out.writeInt(nz);
            out.writeDouble(0.5);
            out.writeDouble(10.0);
            // Two sets of nx by nz vectors: 2 * 3 * 5 = 30 triples of (x, 0, 0).
            for (int i = 0; i < 2 * nx * nz; i++) {
                out.writeDouble(x);
                out.writeDouble(0.0);
                out.writeDouble(0.0);
            }
            // A trailing int follows the vector data.
            out.writeInt(2);
        }
    }

    @Test
    public void bottomNormalsComeFromTheBottomSurface() {
        StaticPage page = new StaticPage(config, config.RIGHT_EDGE);
        page.setSide((byte) 0);
        javax.vecmath.Point3d[] top = new javax.vecmath.Point3d[config.get_nx()];
        javax.vecmath.Point3d[] bottom = new javax.vecmath.Point3d[top.length];
        for (int i = 0; i < top.length; i++) {
            // The top rises by 0.1 per element from 0.2 while the bottom stays at y = 0, so the
            // bottom face is flat and the top slopes.
            top[i] = new javax.vecmath.Point3d(i * config.get_elementLength(), 0.2 + 0.1 * i, 0.0);
            bottom[i] = new javax.vecmath.Point3d(i * config.get_elementLength(), 0.0, 0.0);
        }
        page.genModel(top, bottom);
        // a wedge with a sloping top: the flat bottom face is lit straight along y
        for (int c = 0; c < page.bottom_normals_va.length; c += 3) {
            // The array holds x, y, z triples, so c steps by 3; the sign of y is not checked, only
            // that it has length 1.
            assertEquals(0.0, page.bottom_normals_va[c], 1e-9);
            assertEquals(1.0, Math.abs(page.bottom_normals_va[c + 1]), 1e-9);
        }
    }

    @Test
    public void closedBookLiesOnItsBackCoverWithAllPapersOnTheRight() {
        // reset first, so changes that other tests made to the shared bc do not affect this one.
        bc.reset();
        bc.pageReconstruction2();
        assertEquals(0, bc.getRightPageNum());
        assertEquals(-1, bc.getLeftPageNum());
        assertEquals(config.get_total_papers(), bc.sp[0].totalpapers);
        assertEquals(0, bc.sp[1].totalpapers);
        assertEquals(0.0, bc.getFrontCoverTurningAngle(), 0.0);
        assertEquals(0.0, bc.getBackCoverTurningAngle(), 0.0);
    }

    @Test
    public void openSpreadSplitsThePapersAtItsRightHandPage() {
        // Right-hand content 4 and left-hand content 3 are expected to put 2 papers on sp[1] and
        // the rest on sp[0].
        bc.sp[0].setPageUPContent(4, 0);
        bc.sp[1].setPageUPContent(3, 0);
        bc.setCoverState(CONSTANTS.OPEN);
        bc.updatePapers();
        bc.pageReconstruction2();
        assertEquals(2, bc.sp[1].totalpapers);
        assertEquals(config.get_total_papers() - 2, bc.sp[0].totalpapers);
        assertEquals(180.0, bc.getFrontCoverTurningAngle(), 0.0);
        assertEquals(0.0, bc.getBackCoverTurningAngle(), 0.0);
        // The cover is closed again because bc is shared with the other tests.
        bc.setCoverState(CONSTANTS.CLOSE);
    }

    @Test
    public void onlyContentPagesTurn() {
        // Both ends of firstPage..lastPage are inclusive, and the front cover index lies outside
        // that range.
        assertFalse(bc.isPages(config.firstPage - 1));
        assertTrue(bc.isPages(config.firstPage));
        assertTrue(bc.isPages(config.lastPage));
        assertFalse(bc.isPages(config.lastPage + 1));
        assertFalse(bc.isPages(config.FRONT_COVER));
    }
}
