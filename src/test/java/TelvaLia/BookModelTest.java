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
        List right = Collections.synchronizedList(new ArrayList());
        TexturePools pools = new TexturePools(10, parameters, right, Collections.synchronizedList(new ArrayList()));
        pools.doInitialized(config);
        bc = new BookConstructor(config, null, pools, right);
    }

    @Test
    public void pageCountIsMadeEvenAndNamesLieAboveThePages() {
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
        java.nio.file.Files.writeString(cfg, java.nio.file.Files.readString(java.nio.file.Paths.get("sample/data/book.cfg"))
                .replace("LEVELS 2", "LEVELS 3").replace("INCREMENT MULTIPLY 2", "INCREMENT ADD 64"));
        try {
            Configuration added = new Configuration(new Parameters(Books.args("-datafile", "book_add.cfg")));
            added.doInitialized();
            assertEquals(256 + 2 * 64, added.imageWidth_highresol);
        } finally {
            java.nio.file.Files.delete(cfg);
        }
        assertEquals(2 * 256, config.imageHeight_highresol);
    }

    @Test
    public void closedBookLiesOnItsBackCoverWithAllPapersOnTheRight() {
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
        bc.sp[0].setPageUPContent(4, 0);
        bc.sp[1].setPageUPContent(3, 0);
        bc.setCoverState(CONSTANTS.OPEN);
        bc.updatePapers();
        bc.pageReconstruction2();
        assertEquals(2, bc.sp[1].totalpapers);
        assertEquals(config.get_total_papers() - 2, bc.sp[0].totalpapers);
        assertEquals(180.0, bc.getFrontCoverTurningAngle(), 0.0);
        assertEquals(0.0, bc.getBackCoverTurningAngle(), 0.0);
        bc.setCoverState(CONSTANTS.CLOSE);
    }

    @Test
    public void onlyContentPagesTurn() {
        assertFalse(bc.isPages(config.firstPage - 1));
        assertTrue(bc.isPages(config.firstPage));
        assertTrue(bc.isPages(config.lastPage));
        assertFalse(bc.isPages(config.lastPage + 1));
        assertFalse(bc.isPages(config.FRONT_COVER));
    }
}
