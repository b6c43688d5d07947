package TelvaLia;

import gl4java.GLContext;
import gl4java.GLEnum;
import gl4java.GLFunc;
import gl4java.GLUFunc;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * The book model. It owns the two static page stacks, sp[0] (right hand) and sp[1] (left hand),
 * the spine, the covers and the fixed textures, keeps the cover state and the angles of the
 * covers, and draws the whole book in GL_RENDER and GL_SELECT mode.
 *
 * Coordinates: the spine runs along z from 0 to the paper height, right hand pages extend
 * along +x and left hand pages along -x, and y is the thickness of the book. A cover angle is 0
 * while the cover lies on the right of the spine and 180 while it lies on the left.
 */
public class BookConstructor implements GLEnum, CONSTANTS {

    // fields read and written by Scene, Ttp, ThreadA, Animation and AnimatedPage
    StaticPage[] sp = null;
    int coverState = CLOSE;
    int[] fixedTexName = null;
    int selected_side = RIGHT;
    boolean front_cover_initialized = false;
    int front_cover_level = 1;
    int front_cover_imageWidth = 0;
    int front_cover_imageHeight = 0;

    private Configuration config = null;
    private Scene scene = null;
    private TexturePools texturePools = null;
    private List anchorList = null;
    private Texture textureReader = null;

    /** The page material texture of each noise level that the book's .log file gives. */
    private Map<Integer, Integer> materials = new HashMap<Integer, Integer>();
    private Spine spine = null;
    private DynamicPage dp = null;

    /**
     * A bundle of papers lifted from a stack's edge, drawn as a stack (one for each side, named
     * by that side's edge) whose surfaces Pages bends as it turns.
     */
    private StaticPage[] bundle = null;
    private Pages pages = null;
    private int bundlePapers = 0;
    private boolean bundleShown = false;

    /** The top surfaces of the two stacks; the moving page takes its shape from them. */
    private BezierCurve rightCurve = null;
    private BezierCurve leftCurve = null;

    /** True while the closed book lies on the right of the spine, its front cover on top. */
    private boolean frontCoverFacingUp = true;
    private double frontCoverTurningAngle = 0.0;
    private double backCoverTurningAngle = 0.0;
    private double pageTurningAngle = 0.0;

    /**
     * While the closed book is turned over by its hidden cover, the whole book turns about the
     * spine; the angle of the grabbed cover then tells how far.
     */
    private boolean flipping = false;
    private boolean flipFromUp = true;

    /** The start and the end angle of the cover that a timed turn moves. */
    private double startAngle, targetAngle;

    /**
     * Reading mode: the 4x4 control points of the left and right pages where they lie in the book
     * and flat on the reading plane, in eye space; [a][b] runs from the page's top (a = 0) to its
     * bottom and from its left edge (b = 0) to its right edge, as BezierPatch maps a page image.
     */
    private Point3d[][] startLeft = new Point3d[4][4], startRight = new Point3d[4][4];
    private Point3d[][] finishLeft = new Point3d[4][4], finishRight = new Point3d[4][4];
    private BezierPatch readingLeft = null, readingRight = null;

    /** The page lifted by a selection, NO_PAGE for a cover, and whether the moving page shows. */
    private static final int NO_PAGE = Integer.MIN_VALUE;
    private int selectedPage = NO_PAGE;
    private boolean pageSelected = false;

    /** The texture name filled for a page revealed under a lifted cover, and its page. */
    private int curTexName = 0;
    private int curTexPage = -1;

    private int nx;
    private double paperWidth, paperHeight, paperThickness;
    private double coverWidth, coverThickness, coverMargin;

    /** The papers that lie in the right hand and in the left hand stack. */
    private int rightPapers, leftPapers;

    public BookConstructor(Configuration config, Scene scene, TexturePools texturePools, List anchorListRight) {
        if (Ttp.commentslevel >= 2)
            System.out.println("BookConstructor.java: BookConstructor()");
        this.config = config;
        this.scene = scene;
        this.texturePools = texturePools;
        this.anchorList = anchorListRight;

        nx = config.get_nx();
        paperWidth = config.getPaperWidth();
        paperHeight = config.getPaperHeight();
        paperThickness = config.getPaperThickness();
        coverWidth = config.getCoverWidth();
        coverThickness = config.getCoverThickness();
        coverMargin = config.getCoverMargin();

        sp = new StaticPage[2];
        sp[RIGHT] = new StaticPage(config, config.RIGHT_EDGE);
        sp[LEFT] = new StaticPage(config, config.LEFT_EDGE);
        for (byte side = RIGHT; side <= LEFT; side++)
            prepareStack(sp[side], side);
        spine = new Spine(config);
        spine.setOrientation(RIGHT);
        dp = new DynamicPage(config);
        pages = new Pages(config);
        bundle = new StaticPage[] { new StaticPage(config, config.RIGHT_EDGE), new StaticPage(config, config.LEFT_EDGE) };
        readingLeft = new BezierPatch(nx, config.get_nz());
        readingRight = new BezierPatch(nx, config.get_nz());
        rightCurve = new BezierCurve(nx, 1.0f);
        leftCurve = new BezierCurve(nx, 1.0f);

        fixedTexName = new int[num_fixed_tex_obj];
        coverState = config.getInit_coverState();
        front_cover_imageWidth = config.imageWidth_lowresol;
        front_cover_imageHeight = config.imageHeight_lowresol;

        // a model that display() can draw before initialize_staticPages() has run
        reset();
        pageReconstruction2();
    }

    //////////////////////////////////////////////////////////////////
    // textures
    //////////////////////////////////////////////////////////////////

    /**
     * Loads the fixed textures and the configured lights. It takes the GL context itself.
     */
    void init(Scene scene) {
        if (Ttp.commentslevel >= 2)
            System.out.println("BookConstructor.java: init()");
        GLContext glj = scene.getGLContext();
        GLFunc gl = scene.getGL();
        GLUFunc glu = scene.getGLU();
        if (!glj.gljMakeCurrent())
            throw new RuntimeException("BookConstructor.java: init(): gljMakeCurrent failed");

        textureReader = new Texture(gl, glu, config);
        gl.glGenTextures(num_fixed_tex_obj, fixedTexName);
        for (int i = BOOKFRONT_EDGE; i < num_fixed_tex_obj; i++) {
            // the inside of the covers is plain cover material
            int file = (i == INSIDE_BOOK_FRONT_COVER || i == INSIDE_BOOK_BACK_COVER) ? COVER_MATERIAL : i;
            if (textureReader.readFixedTexture(file))
                uploadPNG(gl, glu, fixedTexName[i]);
        }
        spine.setTextureName(fixedTexName[BOOK_SPINE]);
        for (int page = config.firstPage; page <= config.lastPage; page++) {
            int level = texturePools.getPageMaterialLevel(page);
            if (level > 0 && !materials.containsKey(level)) {
                int[] name = { fixedTexName[PAGE_MATERIAL] };
                if (textureReader.readPageMaterial(level)) {
                    gl.glGenTextures(1, name);
                    uploadPNG(gl, glu, name[0]);
                }
                materials.put(level, name[0]);
            }
        }

        if (config.getambient_light_colour() != null)
            gl.glLightfv(GL_LIGHT0, GL_AMBIENT, config.getambient_light_colour());
        if (config.getdiffuse_light_colour() != null)
            gl.glLightfv(GL_LIGHT0, GL_DIFFUSE, config.getdiffuse_light_colour());
        if (config.getspecular_light_colour() != null)
            gl.glLightfv(GL_LIGHT0, GL_SPECULAR, config.getspecular_light_colour());
        if (config.getlightmodel_ambient() != null)
            gl.glLightModelfv(GL_LIGHT_MODEL_AMBIENT, config.getlightmodel_ambient());

        glj.gljCheckGL();
        glj.gljFree();
        update_StaticPages();
    }

    /**
     * Fixed textures are always read by the PNG loader, whatever the page image format is.
     */
    private void uploadPNG(GLFunc gl, GLUFunc glu, int name) {
        gl.glBindTexture(GL_TEXTURE_2D, name);
        gl.glTexEnvf(GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_MODULATE);
        gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT);
        gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT);
        gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glu.gluBuild2DMipmaps(GL_TEXTURE_2D, 3, textureReader.pngtexLoader.getImageWidth(),
                textureReader.pngtexLoader.getImageHeight(), GL_RGB, GL_UNSIGNED_BYTE, textureReader.getPNGTexture());
    }

    /**
     * Runs on the InitializeWindow thread: renders the images of the shown spread and of the
     * sheets next to it without the GL context, then uploads them through the scene.
     */
    void initializePageContent2(int startpage) {
        if (Ttp.commentslevel >= 2)
            System.out.println("BookConstructor.java: initializePageContent2() " + startpage);
        int left = sp[LEFT].getPage_num();
        for (int page = left - 1; page <= left + 2; page++) {
            if (page >= config.firstPage && page <= config.lastPage && !texturePools.pageAlreadyinitialized(page))
                texturePools.newPageTexture(page);
        }
        scene.initializePageContent(startpage);
    }

    /**
     * Called by the scene with the GL context current: uploads the shown pages, and for a PDF the
     * front cover (PDF page 1) at low resolution.
     */
    void initializePageContent(Scene scene, int session) {
        if (Ttp.commentslevel >= 2)
            System.out.println("BookConstructor.java: initializePageContent() " + session);
        if (config.parameters.getfileType() == PDF && !front_cover_initialized
                && textureReader.readPageTextureFromPdfReader(1, config.imageWidth_lowresol, config.imageHeight_lowresol))
            textureReader.setupMipmapsTexturing(fixedTexName[BOOK_FRONT_COVER]);
        int left = sp[LEFT].getPage_num();
        for (int page = left - 1; page <= left + 2; page++)
            uploadPageTexture(scene.getGL(), page);
        update_StaticPages();
    }

    /**
     * Gives a page the texture of the image the pools hold for it; the GL context must be current.
     * Returns the texture name, or 0 when the page has no image.
     */
    private int uploadPageTexture(GLFunc gl, int page) {
        if (page < config.firstPage || page > config.lastPage)
            return 0;
        byte[] bytes = texturePools.getImageBytes(page);
        if (bytes == null)
            return 0;
        int name;
        synchronized (texturePools) {
            name = texturePools.getTexName(page);
            if (name != 0)
                return name;
            int[] names = new int[1];
            gl.glGenTextures(1, names);
            name = names[0];
            texturePools.setTexName(page, name);
        }
        if (textureReader.readPageTextureFromInputStream(new ByteArrayInputStream(bytes, 0, bytes.length)))
            textureReader.setupMipmapsTexturing(name);
        return name;
    }

    /**
     * Runs on a FillingTexture thread: gives a page that has no texture yet the image the pools
     * hold for it, else renders it straight from the PDF, and shows it on the given side.
     */
    void updateTextureObject(int selected_side, int selected_page) {
        if (Ttp.commentslevel >= 2)
            System.out.println("BookConstructor.java: updateTextureObject() " + selected_side + " " + selected_page);
        // The GL context is taken before the pools' lock, never while holding it, as ThreadA does.
        if (texturePools.getTexName(selected_page) != 0)
            return;
        if (texturePools.getImageBytes(selected_page) != null) {
            GLContext glj = scene.getGLContext();
            if (!glj.gljMakeCurrent())
                throw new RuntimeException("BookConstructor.java: updateTextureObject(): gljMakeCurrent failed");
            uploadPageTexture(scene.getGL(), selected_page);
            glj.gljFree();
        } else {
            int[] name = new int[1];
            scene.genNewTexNames(1, name);
            boolean taken;
            synchronized (texturePools) {
                taken = texturePools.getTexName(selected_page) != 0;
                if (!taken) {
                    texturePools.setTexName(selected_page, name[0]);
                    curTexName = name[0];
                    curTexPage = selected_page;
                }
            }
            if (taken) {
                scene.deleteTexNames(1, name);
                return;
            }
            scene.performTexturefilling(textureReader, selected_page + config.get_thefirstPdfpage(), name[0]);
        }
        update_StaticPages();
        synchronized (this) {
            dp.setPageContent(dp.getPage_numUP(), dp.getPage_numDOWN(), texturePools.getTexture(dp.getPage_numUP()),
                    texturePools.getTexture(dp.getPage_numDOWN()));
        }
    }

    void setupMipmapsTexturing(Scene canvas, int textureName) {
        textureReader.setupMipmapsTexturing(textureName);
    }

    void deleteTextureNames() {
        GLFunc gl = scene.getGL();
        gl.glDeleteTextures(fixedTexName.length, fixedTexName);
        for (int name : materials.values())
            gl.glDeleteTextures(1, new int[] { name });
        int[] names = texturePools.getPageNames();
        gl.glDeleteTextures(names.length, names);
    }

    /**
     * A cover that was lifted from the closed book fell back: the texture filled for the page it
     * uncovered is freed again.
     */
    void deleteCurTexName() {
        int[] name = { curTexName };
        if (name[0] == 0)
            return;
        synchronized (texturePools) {
            if (texturePools.getTexName(curTexPage) == name[0])
                texturePools.setTexName(curTexPage, 0);
        }
        curTexName = 0;
        scene.deleteTexNames(1, name);
        update_StaticPages();
    }

    //////////////////////////////////////////////////////////////////
    // drawing
    //////////////////////////////////////////////////////////////////

    /**
     * Draws the covers, the spine and the two page stacks. In GL_SELECT mode the covers carry
     * config.FRONT_COVER and config.BACK_COVER, the stack edges config.RIGHT_EDGE and
     * config.LEFT_EDGE, the page surfaces their page number and row, and the spine -1.
     */
    synchronized void display(Scene canvas, int mode) {
        if (Ttp.commentslevel >= 2)
            System.out.println("BookConstructor.java: display()");
        GLFunc gl = canvas.gl;
        double frontAngle = frontCoverTurningAngle, backAngle = backCoverTurningAngle, whole = 0.0;
        if (flipping) {
            whole = flipFromUp ? backCoverTurningAngle : frontCoverTurningAngle - 180.0;
            frontAngle = backAngle = flipFromUp ? 0.0 : 180.0;
        }
        double[] front = hinge(frontAngle, backAngle, 1.0), back = hinge(frontAngle, backAngle, -1.0);
        double half = config.getBookThickness() / 2.0;

        gl.glPushMatrix();
        gl.glTranslated(0.0, half, 0.0);
        gl.glRotated(whole, 0.0, 0.0, 1.0);
        gl.glTranslated(0.0, -half, 0.0);
        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
        gl.glMaterialfv(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE, config.getCoverColor());
        gl.glMaterialfv(GL_FRONT_AND_BACK, GL_SPECULAR, config.getCoverSpecularColor());
        gl.glMaterialf(GL_FRONT_AND_BACK, GL_SHININESS, config.getCoverShiness());
        gl.glActiveTextureARB(GL_TEXTURE1_ARB);
        gl.glDisable(GL_TEXTURE_2D);
        gl.glActiveTextureARB(GL_TEXTURE0_ARB);
        gl.glEnable(GL_TEXTURE_2D);

        gl.glLoadName(config.FRONT_COVER);
        drawCover(gl, front, frontAngle, 1.0, fixedTexName[BOOK_FRONT_COVER], fixedTexName[INSIDE_BOOK_FRONT_COVER]);
        gl.glLoadName(config.BACK_COVER);
        drawCover(gl, back, backAngle, -1.0, fixedTexName[BOOK_BACK_COVER], fixedTexName[INSIDE_BOOK_BACK_COVER]);

        gl.glLoadName(-1);
        gl.glPushMatrix();
        gl.glTranslated((front[0] + back[0]) / 2.0, (front[1] + back[1]) / 2.0, 0.0);
        gl.glRotated(spineAngle(frontAngle, backAngle) - 180.0, 0.0, 0.0, 1.0);
        spine.display(RIGHT, canvas);
        gl.glPopMatrix();
        gl.glPopAttrib();

        if (rightPapers > 0)
            sp[RIGHT].display(mode, canvas);
        if (leftPapers > 0)
            sp[LEFT].display(mode, canvas);
        if (pageSelected)
            dp.display(canvas, mode);
        if (bundleShown)
            bundle[selected_side].display2(mode, canvas);
        gl.glLoadName(-1);
        gl.glPopMatrix();
    }

    /** The direction of the spine, from its back cover end to its front cover end, in degrees. */
    private double spineAngle(double frontAngle, double backAngle) {
        return 90.0 + (frontAngle + backAngle) / 2.0;
    }

    /**
     * Where a cover turns (end 1 the front cover, -1 the back cover): the ends of the spine, which
     * stands on the table beside the closed book and lies flat under the open one.
     */
    private double[] hinge(double frontAngle, double backAngle, double end) {
        double half = config.getBookThickness() / 2.0, a = Utilities.degree2rad(spineAngle(frontAngle, backAngle));
        return new double[] { end * half * Math.cos(a), half * Math.abs(Math.sin(a)) + end * half * Math.sin(a) };
    }

    /**
     * A cover is a box turned about its hinge by angle. At angle 0 it lies along +x, above the
     * hinge when side is 1 (front cover) and below it when side is -1 (back cover); its outer face
     * carries outerTex and its inner face innerTex.
     */
    private void drawCover(GLFunc gl, double[] hinge, double angle, double side, int outerTex, int innerTex) {
        double z0 = -coverMargin, z1 = paperHeight + coverMargin;
        double yOuter = side * coverThickness;
        gl.glPushMatrix();
        gl.glTranslated(hinge[0], hinge[1], 0.0);
        gl.glRotated(angle, 0.0, 0.0, 1.0);

        // outer face; the back cover's picture is mirrored, as it is seen from the other side
        drawCoverFace(gl, outerTex, yOuter, side, side < 0, z0, z1);
        drawCoverFace(gl, innerTex, 0.0, -side, false, z0, z1);

        // the four edges of the board
        gl.glBindTexture(GL_TEXTURE_2D, fixedTexName[BOOKSIDE]);
        double[][] rim = { { coverWidth, z1, 1, 0 }, { coverWidth, z0, 0, -1 }, { 0, z0, -1, 0 }, { 0, z1, 0, 1 } };
        double[] from = { 0.0, z1 };
        gl.glBegin(GL_QUADS);
        for (int e = 0; e < 4; e++) {
            gl.glNormal3dv(new double[] { rim[e][2], 0.0, rim[e][3] });
            gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, 0.0, 0.0);
            gl.glVertex3d(from[0], 0.0, from[1]);
            gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, 1.0, 0.0);
            gl.glVertex3d(rim[e][0], 0.0, rim[e][1]);
            gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, 1.0, 1.0);
            gl.glVertex3d(rim[e][0], yOuter, rim[e][1]);
            gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, 0.0, 1.0);
            gl.glVertex3d(from[0], yOuter, from[1]);
            from = new double[] { rim[e][0], rim[e][1] };
        }
        gl.glEnd();
        gl.glPopMatrix();
    }

    /** One face of a cover board at height y, its normal along normalY, its picture mirrored or not. */
    private void drawCoverFace(GLFunc gl, int tex, double y, double normalY, boolean mirrored, double z0, double z1) {
        gl.glBindTexture(GL_TEXTURE_2D, tex);
        gl.glBegin(GL_QUADS);
        gl.glNormal3dv(new double[] { 0.0, normalY, 0.0 });
        for (int c = 0; c < 4; c++) {
            double s = (c == 1 || c == 2) ? 1.0 : 0.0, t = (c >= 2) ? 1.0 : 0.0;
            gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB, mirrored ? 1.0 - s : s, t);
            gl.glVertex3d(s * coverWidth, y, t > 0 ? z0 : z1);
        }
        gl.glEnd();
    }

    /** Feedback of the right hand stack's edge corners, for Scene.selectionDetail(). */
    synchronized void display_rightEdge(Scene canvas) {
        sp[RIGHT].displayEdgeSkeleton(canvas);
    }

    synchronized void display_leftEdge(Scene canvas) {
        sp[LEFT].displayEdgeSkeleton(canvas);
    }

    /**
     * Reading mode: the shown spread lies flat on the reading plane, drawn in eye space with the
     * textures AnimatedPage gives the pages it brought there.
     */
    synchronized void displayReadingPlane() {
        int left = sp[LEFT].getPage_num(), right = sp[RIGHT].getPage_num();
        boolean djvu = config.parameters.getfileType() == DJVU;
        readingRight.setControlPoints(finishRight);
        readingRight.genPatch();
        readingLeft.setControlPoints(finishLeft);
        readingLeft.genPatch();
        if (!(right > config.lastPage && coverState == CLOSE)) {
            int texture = -1, material = -1;
            if (right > config.lastPage && coverState == OPEN)
                texture = djvu ? fixedTexName[INSIDE_BOOK_BACK_COVER] : -1;
            else if (coverState == OPEN) {
                texture = sp[RIGHT].getTextureName();
                material = sp[RIGHT].getPageMaterial();
            } else if (right == config.firstPage)
                texture = fixedTexName[BOOK_FRONT_COVER];
            readingRight.evaluate(scene, TEXTURE, texture, material);
        }
        if (!(left == -1 && coverState == CLOSE) && !(left == config.lastPage && coverState == CLOSE && !djvu)) {
            int texture = -1, material = -1;
            if (left == -1 && coverState == OPEN)
                texture = djvu ? fixedTexName[INSIDE_BOOK_FRONT_COVER] : -1;
            else if (left > config.firstPage && coverState == OPEN) {
                texture = sp[LEFT].getTextureName();
                material = sp[LEFT].getPageMaterial();
            } else if (left == config.lastPage && coverState == CLOSE)
                texture = fixedTexName[BOOK_BACK_COVER];
            readingLeft.evaluate(scene, TEXTURE, texture, material);
        }
    }

    //////////////////////////////////////////////////////////////////
    // state
    //////////////////////////////////////////////////////////////////

    int getCoverState() {
        return coverState;
    }

    void setCoverState(int coverState) {
        this.coverState = coverState;
    }

    boolean isFrontCoverFacingUP() {
        return frontCoverFacingUp;
    }

    boolean isFrontCoverFacingDOWN() {
        return !frontCoverFacingUp;
    }

    int getRightPageNum() {
        return sp[RIGHT].getPage_num();
    }

    int getLeftPageNum() {
        return sp[LEFT].getPage_num();
    }

    /** Only the content pages turn; -1 and lastPage+1 are the insides of the covers. */
    boolean isPages(int name) {
        return name >= config.firstPage && name <= config.lastPage;
    }

    double getFrontCoverTurningAngle() {
        return frontCoverTurningAngle;
    }

    double getBackCoverTurningAngle() {
        return backCoverTurningAngle;
    }

    double getPageTurningAngle() {
        return pageTurningAngle;
    }

    int getSelectedSide() {
        return selected_side;
    }

    //////////////////////////////////////////////////////////////////
    // static pages
    //////////////////////////////////////////////////////////////////

    /**
     * The start pose of the data file: the closed book facing up, or, with COVERSTATE open, the
     * spread that holds the starting page. Its pages are then loaded on an InitializeWindow thread.
     */
    synchronized void initialize_staticPages() {
        if (Ttp.commentslevel >= 2)
            System.out.println("BookConstructor.java: initialize_staticPages()");
        if (coverState == OPEN) {
            int right = config.startingPage + (config.startingPage % 2 == 0 ? 0 : 1);
            right = Math.max(config.firstPage, Math.min(right, config.lastPage + 1));
            sp[RIGHT].setPageUPContent(right, 0);
            sp[LEFT].setPageUPContent(right - 1, 0);
        } else {
            reset_StaticPages();
        }
        updatePapers();
        update_StaticPages();
        pageReconstruction2();
        new InitializeWindow(this, config.startingPage).start();
    }

    /**
     * The closed book at rest: facing up (-1, 0), facing down (lastPage, lastPage+1). Which way it
     * faces follows the cover that came to rest: a book turned over by its hidden cover faces the
     * other way once that cover has come right over, and otherwise the front cover lies on top
     * while it lies right of the spine.
     */
    synchronized void reset_StaticPages() {
        if (flipping)
            frontCoverFacingUp = flipFromUp ? backCoverTurningAngle < 90.0 : frontCoverTurningAngle < 90.0;
        else
            frontCoverFacingUp = frontCoverTurningAngle < 90.0;
        flipping = false;
        int right = frontCoverFacingUp ? config.firstPage : config.lastPage + 1;
        sp[RIGHT].setPageUPContent(right, 0);
        sp[LEFT].setPageUPContent(right - 1, 0);
        updatePapers();
        update_StaticPages();
    }

    /** Back to the start pose: closed, facing up, nothing selected. */
    synchronized void reset() {
        flipping = false;
        frontCoverTurningAngle = 0.0;
        backCoverTurningAngle = 0.0;
        selected_side = RIGHT;
        pageTurningAngle = 0.0;
        reset_StaticPages();
    }

    /** A right hand page p has p/2 papers on its left. */
    synchronized void updatePapers() {
        leftPapers = Math.max(0, Math.min(config.get_total_papers(), sp[RIGHT].getPage_num() / 2));
        rightPapers = config.get_total_papers() - leftPapers;
        sp[RIGHT].setPapers(rightPapers);
        sp[LEFT].setPapers(leftPapers);
    }

    /**
     * Gives both stacks the textures the pools hold for their pages, their materials, and the
     * last page of each stack.
     */
    synchronized void update_StaticPages() {
        int right = sp[RIGHT].getPage_num(), left = sp[LEFT].getPage_num();
        sp[RIGHT].setPageUPContent(right, texturePools.getTexture(right));
        sp[RIGHT].setPageDOWNContent(config.lastPage, 0);
        sp[LEFT].setPageUPContent(left, texturePools.getTexture(left));
        sp[LEFT].setPageDOWNContent(config.firstPage, 0);
        for (byte side = RIGHT; side <= LEFT; side++)
            sp[side].setMaterial(materialOf(sp[side].getPage_num()), fixedTexName[PAGE_EDGE]);
    }

    /** Pages without a level in the .log file get the plain page material. */
    private int materialOf(int page) {
        Integer name = materials.get(texturePools.getPageMaterialLevel(page));
        return (name == null) ? fixedTexName[PAGE_MATERIAL] : name;
    }

    /**
     * Rebuilds the geometry of the state at rest: the covers at their angles for the cover state,
     * the two stacks from their paper counts and the spine between the covers.
     */
    synchronized void pageReconstruction2() {
        if (Ttp.commentslevel >= 2)
            System.out.println("BookConstructor.java: pageReconstruction2()");
        flipping = false;
        pageSelected = false;
        bundleShown = false;
        if (coverState == CLOSE)
            frontCoverFacingUp = sp[RIGHT].getPage_num() <= config.firstPage;
        if (coverState == OPEN) {
            frontCoverTurningAngle = 180.0;
            backCoverTurningAngle = 0.0;
        } else {
            frontCoverTurningAngle = frontCoverFacingUp ? 0.0 : 180.0;
            backCoverTurningAngle = frontCoverFacingUp ? 0.0 : 180.0;
        }
        pageTurningAngle = 0.0;
        genStack(sp[RIGHT], rightCurve, RIGHT, rightPapers);
        genStack(sp[LEFT], leftCurve, LEFT, leftPapers);

        double a = config.getBookThickness() / 2.0 + coverThickness;
        double z0 = -coverMargin, z1 = paperHeight + coverMargin, y = -coverThickness;
        spine.setVertex(new double[] { a, 0, z1, a, 0, z0, -a, 0, z0, -a, 0, z1,
                a, y, z1, a, y, z0, -a, y, z0, -a, y, z1 }, coverThickness);
    }

    /**
     * A stack's side, white colour and markers, set before its page numbers, which look the
     * markers up by side; the markers are drawn between a tenth of the paper height from each end.
     */
    private void prepareStack(StaticPage stack, byte side) {
        stack.setSide(side);
        stack.setcolor(new javax.vecmath.Color3f(1.0f, 1.0f, 1.0f));
        stack.setStartX(paperHeight * 0.1);
        stack.setEndX(paperHeight * 0.1);
        synchronized (anchorList) {
            if (!anchorList.isEmpty())
                stack.setPageAnchors(anchorList);
        }
    }

    /**
     * A stack lies on the table, its papers bent up from the spine to their full thickness and
     * refitted to the paper width.
     */
    private void genStack(StaticPage page, BezierCurve curve, byte side, int papers) {
        shape(curve, side, papers);
        double dir = (side == RIGHT) ? 1.0 : -1.0;
        Point3d[] top = new Point3d[nx], bottom = new Point3d[nx];
        for (int i = 0; i < nx; i++) {
            top[i] = new Point3d(curve.getPts(1)[i]);
            bottom[i] = new Point3d(dir * i * paperWidth / (nx - 1), 0.0, 0.0);
        }
        page.genModel(top, bottom);
    }

    /** The top surface of a stack of papers, as a curve and its jack vectors. */
    private BezierCurve shape(BezierCurve curve, byte side, int papers) {
        double dir = (side == RIGHT) ? 1.0 : -1.0;
        double thickness = Math.max(papers * paperThickness, paperThickness / 10.0);
        curve.setAll(paperWidth / (nx - 1), side);
        curve.setKnots(new Point3d[] { new Point3d(0, 0, 0), new Point3d(0, thickness, 0),
                new Point3d(dir * paperWidth / 6.0, thickness, 0), new Point3d(dir * paperWidth, thickness, 0) });
        curve.evaluate();
        return curve;
    }

    private Vector3d[] jackVectors(byte side, int papers) {
        return shape(new BezierCurve(nx, 1.0f), side, papers).getVectors();
    }

    //////////////////////////////////////////////////////////////////
    // selection, covers, pages, edges and bundles, reading mode
    //////////////////////////////////////////////////////////////////

    /**
     * The front cover is lifted: from the closed book facing up it opens to the left, on the open
     * book it closes to the right. The page it uncovers is filled if it has no texture yet.
     */
    synchronized void setSelectedFrontCover() {
        flipping = false;
        selectedPage = NO_PAGE;
        selected_side = (coverState == CLOSE) ? RIGHT : LEFT;
        startAngle = frontCoverTurningAngle;
        targetAngle = (coverState == CLOSE) ? 180.0 : 0.0;
        if (coverState == CLOSE)
            fillCoverTexture(RIGHT);
    }

    /** The closed book facing down is grabbed by its hidden front cover, to turn it over. */
    synchronized void setSelectedFrontCover2() {
        selectedPage = NO_PAGE;
        flipping = true;
        flipFromUp = false;
        selected_side = LEFT;
    }

    synchronized void setSelectedBackCover() {
        flipping = false;
        selectedPage = NO_PAGE;
        selected_side = (coverState == CLOSE) ? LEFT : RIGHT;
        startAngle = backCoverTurningAngle;
        targetAngle = (coverState == CLOSE) ? 0.0 : 180.0;
        if (coverState == CLOSE)
            fillCoverTexture(LEFT);
    }

    /** The closed book facing up is grabbed by its hidden back cover, to turn it over. */
    synchronized void setSelectedBackCover2() {
        selectedPage = NO_PAGE;
        flipping = true;
        flipFromUp = true;
        selected_side = RIGHT;
    }

    /**
     * A lifted cover uncovers the page shown on a side; only a texture filled for this selection
     * counts as the current one.
     */
    private void fillCoverTexture(int side) {
        curTexName = 0;
        fillTexture(side, sp[side].getPage_num());
    }

    /**
     * Starts a FillingTexture for a page when the pools hold no texture for it, but an image or,
     * in a PDF book, the page to render.
     */
    private void fillTexture(int side, int page) {
        if (textureReader != null && isPages(page) && texturePools.getTexName(page) == 0
                && (config.parameters.getfileType() == PDF || texturePools.getImageBytes(page) != null))
            new FillingTexture(this, side, page).start();
    }

    /** Angles stay between 0 and 180 degrees, so every loop that seeks a rest ends. */
    private static double clamp(double angle) {
        return Math.max(0.0, Math.min(180.0, angle));
    }

    /** A step towards 180 when towards180 holds, else towards 0. */
    private static double step(double angle, double step, boolean towards180) {
        return clamp(towards180 ? angle + step : angle - step);
    }

    /** How far a timed turn has gone, t held between 0 and 1. */
    private static double fraction(double t) {
        return Math.max(0.0, Math.min(1.0, t));
    }

    private static boolean atRest(double angle) {
        return angle <= 0.0 || angle >= 180.0;
    }

    /** Dragging to the left (a negative amt) turns a cover towards the left of the spine. */
    synchronized void rotateFrontCover(double amt) {
        frontCoverTurningAngle = clamp(frontCoverTurningAngle - amt);
    }

    synchronized void flip2FrontCover(double amt) {
        frontCoverTurningAngle = clamp(frontCoverTurningAngle - amt);
    }

    synchronized void rotateBackCover(double amt) {
        backCoverTurningAngle = clamp(backCoverTurningAngle - amt);
    }

    synchronized void flip2BackCover(double amt) {
        backCoverTurningAngle = clamp(backCoverTurningAngle - amt);
    }

    // After a release each cover falls to the side that Animation's HALF_WAY test expects.

    synchronized void rotateCloseFrontCover(double step) {
        frontCoverTurningAngle = step(frontCoverTurningAngle, step, !(frontCoverTurningAngle < config.HALF_WAY));
    }

    synchronized void rotateOpenFrontCover(double step) {
        frontCoverTurningAngle = step(frontCoverTurningAngle, step, !(frontCoverTurningAngle < config.HALF_WAY));
    }

    synchronized void flipFrontCover(double step) {
        frontCoverTurningAngle = step(frontCoverTurningAngle, step, frontCoverTurningAngle > config.HALF_WAY);
    }

    synchronized void rotateCloseBackCover(double step) {
        backCoverTurningAngle = step(backCoverTurningAngle, step, backCoverTurningAngle > config.HALF_WAY);
    }

    synchronized void rotateOpenBackCover(double step) {
        backCoverTurningAngle = step(backCoverTurningAngle, step, backCoverTurningAngle > config.HALF_WAY);
    }

    synchronized void flipBackCover(double step) {
        backCoverTurningAngle = step(backCoverTurningAngle, step, !(backCoverTurningAngle < config.HALF_WAY));
    }

    boolean isCloseFrontCover_Rest() {
        return atRest(frontCoverTurningAngle);
    }

    boolean isOpenFrontCover_Rest() {
        return atRest(frontCoverTurningAngle);
    }

    boolean isFrontCover_TurnOver() {
        return atRest(frontCoverTurningAngle);
    }

    boolean isCloseBackCover_Rest() {
        return atRest(backCoverTurningAngle);
    }

    boolean isOpenBackCover_Rest() {
        return atRest(backCoverTurningAngle);
    }

    boolean isBackCover_TurnOver() {
        return atRest(backCoverTurningAngle);
    }

    /** A timed cover turn, t running from 0 to a little past 1. */
    synchronized void stepFrontCoverState(double t) {
        frontCoverTurningAngle = startAngle + (targetAngle - startAngle) * fraction(t);
    }

    synchronized void stepBackCoverState(double t) {
        backCoverTurningAngle = startAngle + (targetAngle - startAngle) * fraction(t);
    }

    /**
     * The closed book facing up is grabbed by its right edge: the front cover lifts with papers
     * down to the grabbed depth (0 at the top, 1 at the bottom).
     */
    synchronized void setSelectedRightEdge(double ratio) {
        liftWithCover(RIGHT, bundleSize(RIGHT, ratio));
    }

    /** A timed opening: the front cover lifts with as many papers as pages / 2. */
    synchronized void setSelectedRightEdge(int pages) {
        liftWithCover(RIGHT, pages / 2);
    }

    synchronized void setSelectedLeftEdge(double ratio) {
        liftWithCover(LEFT, bundleSize(LEFT, ratio));
    }

    synchronized void setSelectedLeftEdge(int pages) {
        liftWithCover(LEFT, pages / 2);
    }

    private void liftWithCover(byte side, int papers) {
        flipping = false;
        selected_side = side;
        selectedPage = sp[side].getPage_num();
        bundlePapers = papers;
        makeBundle(side, papers);
    }

    /**
     * The open book is grabbed by a stack's edge: a bundle down to the grabbed depth is taken, if
     * the stack has papers to take.
     */
    synchronized boolean setSelectedEdge(int edgeName, double ratio) {
        byte side = (edgeName == config.RIGHT_EDGE) ? RIGHT : LEFT;
        return selectBundle(side, bundleSize(side, ratio));
    }

    synchronized boolean setSelectedEdge(int edgeName, int pages) {
        return selectBundle((edgeName == config.RIGHT_EDGE) ? RIGHT : LEFT, pages / 2);
    }

    private boolean selectBundle(byte side, int papers) {
        if (papers < 1 || papers > papersOf(side))
            return false;
        flipping = false;
        bundleShown = false;
        selected_side = side;
        selectedPage = sp[side].getPage_num();
        bundlePapers = papers;
        pageTurningAngle = 0.0;
        return true;
    }

    private int papersOf(byte side) {
        return (side == RIGHT) ? rightPapers : leftPapers;
    }

    /**
     * The papers taken down to a depth of the stack, at least one; with snap-to-marker on, as many
     * as bring the nearest marker in the anchor list to the spread.
     */
    private int bundleSize(byte side, double ratio) {
        int available = papersOf(side), top = sp[side].getPage_num();
        int papers = (int) Math.round(ratio * available);
        if (config.snapping) {
            int best = -1;
            synchronized (anchorList) {
                for (Object anchor : anchorList) {
                    int a = (Integer) anchor;
                    int taken = (side == RIGHT) ? (a - top) / 2 : (top + 1 - a) / 2;
                    if (taken >= 1 && taken <= available && (best < 0 || Math.abs(taken - papers) < Math.abs(best - papers)))
                        best = taken;
                }
            }
            if (best > 0)
                papers = best;
        }
        return Math.max(1, Math.min(available, papers));
    }

    /** A page of the open book is picked: the right hand page turns left, the left hand one right. */
    synchronized void setSelectedPage2(int pageName) {
        selectPage(pageName == sp[RIGHT].getPage_num() ? RIGHT : LEFT);
    }

    /** A timed turn: the forward and turn-right buttons turn the right hand page, the others the left. */
    synchronized void setSelectedPage3(int buttonName) {
        selectPage((buttonName == config.FORWARD_BUTTON || buttonName == config.TURN_RIGHT) ? RIGHT : LEFT);
    }

    private void selectPage(byte side) {
        flipping = false;
        selected_side = side;
        selectedPage = sp[side].getPage_num();
        bundlePapers = 1;
        pageTurningAngle = 0.0;
    }

    /** True for the two sides of the sheet, or the top and bottom of the bundle, that is turning. */
    synchronized boolean isPreviousPage(int name) {
        if (bundleShown)
            return name == bundle[selected_side].getPage_num() || name == bundle[selected_side].page_num_Bottom;
        return pageSelected && (name == dp.getPage_numUP() || name == dp.getPage_numDOWN());
    }

    /**
     * Shapes the moving sheet: it lies on the selected stack's top surface at angle 0 and on the
     * other stack's at 180; its front is the selected page and its back the page after it (a
     * right hand page) or before it (a left hand page).
     */
    synchronized void setDynamicPage() {
        int back = (selected_side == RIGHT) ? selectedPage + 1 : selectedPage - 1;
        dp.setTurningDirection(selected_side == RIGHT ? ANTI_CLOCKWISE : CLOCKWISE);
        dp.setJackVectors(leftCurve.getVectors(), rightCurve.getVectors());
        dp.setpivotAngle(rightCurve.getPts(1), leftCurve.getPts(1));
        dp.setStartPosition(new Point3d(0.0, 0.0, 0.0));
        dp.setPageContent(selectedPage, back, texturePools.getTexture(selectedPage), texturePools.getTexture(back));
        dp.setPageMaterialUP(materialOf(selectedPage));
        dp.setPageMaterialDOWN(materialOf(back));
        pageTurningAngle = 0.0;
        dp.set_approx_rot_angle(pageTurningAngle);
        pageSelected = true;
        fillTexture(selected_side == RIGHT ? LEFT : RIGHT, back);
    }

    /** The stack the page was lifted from now shows the page under it. */
    synchronized void jump_SelectedOneStaticPage() {
        if (selectedPage == NO_PAGE)
            return;
        int k = bundlePapers;
        int under = (selected_side == RIGHT) ? selectedPage + 2 * k : selectedPage - 2 * k;
        sp[selected_side].setPageUPContent(under, texturePools.getTexture(under));
        fillTexture(selected_side, under);
    }

    /** The turned page has landed: the other stack shows its back. */
    synchronized void jump_theOtherStaticPage() {
        if (selectedPage == NO_PAGE)
            return;
        int other = (selected_side == RIGHT) ? LEFT : RIGHT;
        int k = bundlePapers;
        int back = (selected_side == RIGHT) ? selectedPage + 2 * k - 1 : selectedPage - 2 * k + 1;
        sp[other].setPageUPContent(back, texturePools.getTexture(back));
    }

    /** The turn fell back: the page lies on its stack again. */
    synchronized void step_back_step_SelectedOneStaticPage() {
        if (selectedPage == NO_PAGE)
            return;
        sp[selected_side].setPageUPContent(selectedPage, texturePools.getTexture(selectedPage));
        pageSelected = false;
        bundleShown = false;
        pageTurningAngle = 0.0;
        updatePapers();
    }

    /** Right hand pages turn from 0 to 180 degrees, left hand pages from 0 to -180. */
    private void setPageAngle(double angle) {
        pageTurningAngle = (selected_side == RIGHT) ? clamp(angle) : -clamp(-angle);
        dp.set_approx_rot_angle(pageTurningAngle);
    }

    synchronized void rotatePage(double amt) {
        setPageAngle(pageTurningAngle - amt);
    }

    synchronized void rotateRightPage(double step) {
        setPageAngle(pageTurningAngle < config.HALF_WAY ? pageTurningAngle - step : pageTurningAngle + step);
    }

    synchronized void rotateLeftPage(double step) {
        setPageAngle(pageTurningAngle < -config.HALF_WAY ? pageTurningAngle - step : pageTurningAngle + step);
    }

    boolean isRightPage_Rest() {
        return atRest(pageTurningAngle);
    }

    boolean isLeftPage_Rest() {
        return atRest(-pageTurningAngle);
    }

    synchronized void stepPage_State(double t) {
        setPageAngle((selected_side == RIGHT ? 180.0 : -180.0) * fraction(t));
    }

    /** The bundle taken by setSelectedEdge appears on its stack, which keeps the rest. */
    synchronized void setBundlePages() {
        if (!bundleShown)
            makeBundle((byte) selected_side, bundlePapers);
    }

    synchronized void deconstructBundlePages() {
        bundleShown = false;
    }

    /**
     * Builds the bundle of papers taken from a side's stack: its top surface turns from that
     * stack's top to the other stack's top, its bottom from the rest of its stack to the top of
     * the other stack with the bundle on it.
     */
    private void makeBundle(byte side, int papers) {
        byte otherSide = (side == RIGHT) ? LEFT : RIGHT;
        int own = papersOf(side), other = papersOf(otherSide);
        Vector3d[] upOwn = jackVectors(side, own), downOwn = jackVectors(side, own - papers);
        Vector3d[] upOther = jackVectors(otherSide, other), downOther = jackVectors(otherSide, other + papers);
        pages.setTurningDirection(side == RIGHT ? ANTI_CLOCKWISE : CLOCKWISE);
        if (side == RIGHT)
            pages.setJackVectors(upOther, upOwn, downOther, downOwn);
        else
            pages.setJackVectors(upOwn, upOther, downOwn, downOther);
        pages.setStartUPPosition(new Point3d(0.0, 0.0, 0.0));
        pages.setStartDOWNPosition(new Point3d(0.0, 0.0, 0.0));
        pages.setpivotAngle();

        StaticPage b = bundle[side];
        int bottomPage = (side == RIGHT) ? selectedPage + 2 * papers - 1 : selectedPage - 2 * papers + 1;
        prepareStack(b, side);
        b.setPapers(papers);
        b.setPageUPContent(selectedPage, texturePools.getTexture(selectedPage));
        b.setPageDOWNContent(bottomPage, texturePools.getTexture(bottomPage));
        b.setMaterial(materialOf(selectedPage), fixedTexName[PAGE_EDGE]);
        b.setPageMaterialDOWN(materialOf(bottomPage));
        fillTexture(side, bottomPage);

        if (side == RIGHT)
            rightPapers -= papers;
        else
            leftPapers -= papers;
        genStack(sp[side], (side == RIGHT) ? rightCurve : leftCurve, side, papersOf(side));
        setBundleAngle(0.0);
        bundleShown = true;
    }

    private void setBundleAngle(double angle) {
        pages.setRotationAngle(angle);
        bundle[selected_side].genModel(pages.getUPcurvePts(), pages.getDOWNcurvePts());
    }

    /**
     * The front cover with the papers lifted from the closed book: the bundle turns with the
     * cover, and the spine bends as the cover rises.
     */
    synchronized void rotateSpine_RightEdgeSelected(double amt) {
        setFrontWithBundle(frontCoverTurningAngle - amt);
    }

    private void setFrontWithBundle(double angle) {
        frontCoverTurningAngle = clamp(angle);
        setBundleAngle(frontCoverTurningAngle);
        bendSpine(frontCoverTurningAngle);
    }

    synchronized void rotateSpine_LeftEdgeSelected(double amt) {
        setBackWithBundle(backCoverTurningAngle - amt);
    }

    private void setBackWithBundle(double angle) {
        backCoverTurningAngle = clamp(angle);
        setBundleAngle(backCoverTurningAngle - 180.0);
        bendSpine(backCoverTurningAngle);
    }

    /** The spine's arches are deepest with the cover lying down and flatten as it stands up. */
    private void bendSpine(double coverAngle) {
        spine.construct_face_two(coverAngle - 90.0);
        spine.construct_face_five(coverAngle - 90.0);
    }

    /** A bundle of the open book turns like a single page: 0 to 180 from the right, 0 to -180 from the left. */
    synchronized void rotateSpine(double amt) {
        pageTurningAngle = (selected_side == RIGHT) ? clamp(pageTurningAngle - amt) : -clamp(amt - pageTurningAngle);
        setBundleAngle(pageTurningAngle);
    }

    boolean isFrontCoverCompletelyCloseAgain() {
        return frontCoverTurningAngle <= 0.0;
    }

    boolean isFrontCoverCompletelyOpen() {
        return frontCoverTurningAngle >= 180.0;
    }

    boolean isBackCoverCompletelyCloseAgain() {
        return backCoverTurningAngle >= 180.0;
    }

    boolean isBackCoverCompletelyOpen() {
        return backCoverTurningAngle <= 0.0;
    }

    boolean isRightPage_rest_on_Right() {
        return pageTurningAngle <= 0.0;
    }

    boolean isRightPage_rest_on_Left() {
        return pageTurningAngle >= 180.0;
    }

    boolean isLeftPage_rest_on_Right() {
        return pageTurningAngle <= -180.0;
    }

    boolean isLeftPage_rest_on_Left() {
        return pageTurningAngle >= 0.0;
    }

    /** Timed openings by an edge: the cover and its papers go over in step with t. */
    synchronized void stepSpine_RightEdgeState(double t) {
        setFrontWithBundle(180.0 * fraction(t));
    }

    synchronized void stepSpine_LeftEdgeState(double t) {
        setBackWithBundle(180.0 - 180.0 * fraction(t));
    }

    synchronized void stepSpine_State(double t) {
        pageTurningAngle = (selected_side == RIGHT ? 180.0 : -180.0) * fraction(t);
        setBundleAngle(pageTurningAngle);
    }

    /**
     * The start points are the two shown pages as they lie in the book (the front cover on top of
     * the closed book), taken into eye space with the scene's viewing matrix; the finish points
     * lie flat on the reading plane, the spine at the middle of the view.
     */
    synchronized void extract_page_starting_position(double[][] viewMatrix) {
        double d = config.readingplane_dvalue;
        boolean closedUp = coverState == CLOSE && frontCoverFacingUp;
        double coverTop = config.getBookThickness() + coverThickness;
        for (int a = 0; a < 4; a++) {
            double z = paperHeight * a / 3.0, y = paperHeight / 2.0 - z;
            for (int b = 0; b < 4; b++) {
                Point3d right = closedUp ? new Point3d(paperWidth * b / 3.0, coverTop, z) : onCurve(rightCurve, b, z);
                startRight[a][b] = toEye(viewMatrix, right);
                startLeft[a][b] = toEye(viewMatrix, onCurve(leftCurve, 3 - b, z));
                finishRight[a][b] = new Point3d(paperWidth * b / 3.0, y, -d);
                finishLeft[a][b] = new Point3d(paperWidth * (b - 3) / 3.0, y, -d);
            }
        }
    }

    /** A point of a stack's top surface: k = 0 at the spine, 3 at the fore-edge. */
    private static Point3d onCurve(BezierCurve curve, int k, double z) {
        Point3d[] pts = curve.getPts(1);
        Point3d p = pts[(int) Math.round(k * (pts.length - 1) / 3.0)];
        return new Point3d(p.x, p.y, z);
    }

    private static Point3d toEye(double[][] m, Point3d p) {
        return new Point3d(m[0][0] * p.x + m[0][1] * p.y + m[0][2] * p.z + m[0][3],
                m[1][0] * p.x + m[1][1] * p.y + m[1][2] * p.z + m[1][3],
                m[2][0] * p.x + m[2][1] * p.y + m[2][2] * p.z + m[2][3]);
    }

    synchronized Point3d[][] getStartLeftControlPoints() {
        return startLeft;
    }

    synchronized Point3d[][] getStartRightControlPoints() {
        return startRight;
    }

    synchronized Point3d[][] getFinishLeftControlPoints() {
        return finishLeft;
    }

    synchronized Point3d[][] getFinishRightControlPoints() {
        return finishRight;
    }

    /**
     * Reading mode: the next spread, the 3-D book following; the closed book facing up opens at
     * its first spread, and the last spread is the end.
     */
    synchronized void pageUP() {
        if (coverState == CLOSE && frontCoverFacingUp)
            coverState = OPEN;
        else if (coverState == OPEN && sp[RIGHT].getPage_num() + 2 <= config.lastPage + 1)
            showSpread(sp[RIGHT].getPage_num() + 2);
        pageReconstruction2();
    }

    /** The spread before; the closed book facing down opens at its last spread. */
    synchronized void pageDOWN() {
        if (coverState == CLOSE && !frontCoverFacingUp)
            coverState = OPEN;
        else if (coverState == OPEN && sp[LEFT].getPage_num() - 2 >= config.firstPage - 1)
            showSpread(sp[RIGHT].getPage_num() - 2);
        pageReconstruction2();
    }

    private void showSpread(int right) {
        sp[RIGHT].setPageUPContent(right, texturePools.getTexture(right));
        sp[LEFT].setPageUPContent(right - 1, texturePools.getTexture(right - 1));
        updatePapers();
        update_StaticPages();
        fillTexture(RIGHT, right);
        fillTexture(LEFT, right - 1);
    }
}
