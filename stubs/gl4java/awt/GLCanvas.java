// Stand-in for GL4Java's GLCanvas (no registry serves GL4Java): a plain AWT Canvas that makes its
// own JOGL context on its window through JAWT at the first paint, then runs GL4Java's life cycle:
// preInit(), init() with the context current, reshape(w, h) with it current after each resize,
// and display() on every paint; display() makes the context current itself.
package gl4java.awt;

import com.jogamp.nativewindow.AbstractGraphicsDevice;
import com.jogamp.nativewindow.AbstractGraphicsScreen;
import com.jogamp.nativewindow.GraphicsConfigurationFactory;
import com.jogamp.nativewindow.NativeWindowFactory;
import com.jogamp.nativewindow.VisualIDHolder;
import com.jogamp.nativewindow.awt.AWTGraphicsConfiguration;
import com.jogamp.nativewindow.awt.AWTGraphicsDevice;
import com.jogamp.nativewindow.awt.AWTGraphicsScreen;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLCapabilitiesImmutable;
import com.jogamp.opengl.GLDrawable;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLProfile;
import gl4java.GLContext;
import gl4java.GLEnum;
import gl4java.GLFunc;
import gl4java.GLUFunc;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class GLCanvas extends Canvas implements GLEnum {
    public GLFunc gl;
    public GLUFunc glu;
    protected GLContext glj;
    protected boolean doubleBuffer = true;
    protected boolean stereoView = false;
    private final Dimension preferredSize;
    private volatile boolean mustResize;

    public GLCanvas(int width, int height) {
        preferredSize = new Dimension(width, height);
    }

    public Dimension getPreferredSize() { return preferredSize; }

    public final GLFunc getGL() { return gl; }

    public final GLUFunc getGLU() { return glu; }

    public final GLContext getGLContext() { return glj; }

    public void preInit() {}

    public void init() {}

    public void reshape(int width, int height) {}

    public void display() {}

    public void doCleanup() {}

    private void createContext() {
        GLProfile profile = GLProfile.get(GLProfile.GL2);
        GLCapabilities caps = new GLCapabilities(profile);
        caps.setDoubleBuffered(doubleBuffer);
        caps.setStereo(stereoView);
        AbstractGraphicsScreen screen = AWTGraphicsScreen.createScreenDevice(
                getGraphicsConfiguration().getDevice(), AbstractGraphicsDevice.DEFAULT_UNIT);
        AWTGraphicsConfiguration config = (AWTGraphicsConfiguration) GraphicsConfigurationFactory
                .getFactory(AWTGraphicsDevice.class, GLCapabilitiesImmutable.class)
                .chooseGraphicsConfiguration(caps, caps, null, screen, VisualIDHolder.VID_UNDEFINED);
        GLDrawable drawable = GLDrawableFactory.getFactory(profile)
                .createGLDrawable(NativeWindowFactory.getNativeWindow(this, config));
        drawable.setRealized(true);
        com.jogamp.opengl.GLContext context = drawable.createContext(null);
        context.makeCurrent();
        GL2 gl2 = context.getGL().getGL2();
        context.release();
        gl = new GLFunc(gl2);
        glu = new GLUFunc(gl2);
        glj = new GLContext(drawable, context, gl, glu);
    }

    public final void paint(Graphics g) {
        if (glj == null) {
            preInit();
            createContext();
            if (!glj.gljMakeCurrent()) return;
            init();
            mustResize = true;
            addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    mustResize = true;
                    repaint();
                }
            });
        }
        if (mustResize) {
            mustResize = false;
            glj.gljMakeCurrent();
            reshape(getWidth(), getHeight());
            glj.gljFree();
        }
        display();
    }

    public void update(Graphics g) { paint(g); }
}
