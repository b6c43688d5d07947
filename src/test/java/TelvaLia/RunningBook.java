package TelvaLia;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** The sample book started once for a test class, as Ttp.main starts it. */
public abstract class RunningBook {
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
}
