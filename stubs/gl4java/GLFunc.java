// Stand-in for GL4Java's GLFunc (no registry serves GL4Java): the OpenGL calls the project makes,
// forwarded to JOGL's GL2. Arrays that JOGL takes only as direct NIO buffers are copied into them;
// select and feedback results are copied back when glRenderMode leaves that mode.
package gl4java;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opengl.GL2;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Map;
import java.util.WeakHashMap;

public class GLFunc {
    private final GL2 gl;
    private int renderMode = GL2.GL_RENDER;
    private int[] selectArray;
    private IntBuffer selectBuffer;
    private float[] feedbackArray;
    private FloatBuffer feedbackBuffer;
    // keeps each array's direct copy reachable while GL may still read it
    private final Map<double[], DoubleBuffer> pointers = new WeakHashMap<>();

    public GLFunc(GL2 gl) { this.gl = gl; }

    /**
     * Unlike an OpenGL client array, which GL reads at draw time, the array's values are copied
     * here when the pointer is set. Changes made to the array afterwards reach GL only after
     * glVertexPointer or glNormalPointer is called again. The direct copy is reused as long as the
     * array keeps its length.
     */
    private DoubleBuffer direct(double[] a) {
        DoubleBuffer b = pointers.get(a);
        if (b == null || b.capacity() != a.length) {
            b = Buffers.newDirectDoubleBuffer(a.length);
            pointers.put(a, b);
        }
        b.clear();
        b.put(a).rewind();
        return b;
    }

    public void glActiveTextureARB(int t) { gl.glActiveTexture(t); }
    public void glArrayElement(int i) { gl.glArrayElement(i); }
    public void glBegin(int m) { gl.glBegin(m); }
    public void glBindTexture(int t, int n) { gl.glBindTexture(t, n); }
    public void glBlendFunc(int s, int d) { gl.glBlendFunc(s, d); }
    public void glClear(int m) { gl.glClear(m); }
    public void glClearColor(float r, float g, float b, float a) { gl.glClearColor(r, g, b, a); }
    public void glColor3f(float r, float g, float b) { gl.glColor3f(r, g, b); }
    public void glColor3fv(float[] c) { gl.glColor3fv(c, 0); }
    public void glCullFace(int m) { gl.glCullFace(m); }
    public void glDeleteTextures(int n, int[] t) { gl.glDeleteTextures(n, t, 0); }
    public void glDepthRange(double n, double f) { gl.glDepthRange(n, f); }
    public void glDisable(int c) { gl.glDisable(c); }
    public void glEnable(int c) { gl.glEnable(c); }
    public void glDisableClientState(int c) { gl.glDisableClientState(c); }
    public void glEnableClientState(int c) { gl.glEnableClientState(c); }
    public void glEnd() { gl.glEnd(); }
    public void glFlush() { gl.glFlush(); }
    public void glFrontFace(int m) { gl.glFrontFace(m); }
    public void glGenTextures(int n, int[] t) { gl.glGenTextures(n, t, 0); }
    public void glGetIntegerv(int p, int[] v) { gl.glGetIntegerv(p, v, 0); }
    public void glInitNames() { gl.glInitNames(); }
    public void glLightModelfv(int p, float[] v) { gl.glLightModelfv(p, v, 0); }
    public void glLightModeli(int p, int v) { gl.glLightModeli(p, v); }
    public void glLightfv(int l, int p, float[] v) { gl.glLightfv(l, p, v, 0); }
    public void glLineWidth(float w) { gl.glLineWidth(w); }
    public void glLoadIdentity() { gl.glLoadIdentity(); }
    public void glLoadName(int n) { gl.glLoadName(n); }
    public void glPushName(int n) { gl.glPushName(n); }
    public void glPopName() { gl.glPopName(); }
    public void glMaterialf(int f, int p, float v) { gl.glMaterialf(f, p, v); }
    public void glMaterialfv(int f, int p, float[] v) { gl.glMaterialfv(f, p, v, 0); }
    public void glMatrixMode(int m) { gl.glMatrixMode(m); }
    public void glMultMatrixf(float[] m) { gl.glMultMatrixf(m, 0); }
    public void glMultiTexCoord2dARB(int t, double s, double r) { gl.glMultiTexCoord2d(t, s, r); }
    public void glMultiTexCoord2dvARB(int t, double[] v) { gl.glMultiTexCoord2dv(t, v, 0); }
    public void glNormal3dv(double[] v) { gl.glNormal3dv(v, 0); }
    public void glNormalPointer(int type, int stride, double[] a) { gl.glNormalPointer(type, stride, direct(a)); }
    public void glVertexPointer(int size, int type, int stride, double[] a) { gl.glVertexPointer(size, type, stride, direct(a)); }
    public void glOrtho(double l, double r, double b, double t, double n, double f) { gl.glOrtho(l, r, b, t, n, f); }
    public void glPassThrough(float t) { gl.glPassThrough(t); }
    public void glPointSize(float s) { gl.glPointSize(s); }
    public void glPolygonMode(int f, int m) { gl.glPolygonMode(f, m); }
    public void glPushAttrib(int m) { gl.glPushAttrib(m); }
    public void glPopAttrib() { gl.glPopAttrib(); }
    public void glPushClientAttrib(int m) { gl.glPushClientAttrib(m); }
    public void glPopClientAttrib() { gl.glPopClientAttrib(); }
    public void glPushMatrix() { gl.glPushMatrix(); }
    public void glPopMatrix() { gl.glPopMatrix(); }
    public void glRasterPos2d(double x, double y) { gl.glRasterPos2d(x, y); }
    public void glRotated(double a, double x, double y, double z) { gl.glRotated(a, x, y, z); }
    public void glScalef(float x, float y, float z) { gl.glScalef(x, y, z); }
    public void glShadeModel(int m) { gl.glShadeModel(m); }
    public void glTexCoord2d(double s, double t) { gl.glTexCoord2d(s, t); }
    public void glTexEnvf(int t, int p, float v) { gl.glTexEnvf(t, p, v); }
    public void glTexEnvi(int t, int p, int v) { gl.glTexEnvi(t, p, v); }
    public void glTexParameteri(int t, int p, int v) { gl.glTexParameteri(t, p, v); }
    public void glTranslated(double x, double y, double z) { gl.glTranslated(x, y, z); }
    public void glTranslatef(float x, float y, float z) { gl.glTranslatef(x, y, z); }
    public void glVertex2d(double x, double y) { gl.glVertex2d(x, y); }
    public void glVertex3d(double x, double y, double z) { gl.glVertex3d(x, y, z); }
    public void glVertex3dv(double[] v) { gl.glVertex3dv(v, 0); }
    public void glViewport(int x, int y, int w, int h) { gl.glViewport(x, y, w, h); }

    public void glSelectBuffer(int n, int[] a) {
        if (selectBuffer == null || selectBuffer.capacity() < n) selectBuffer = Buffers.newDirectIntBuffer(n);
        selectBuffer.clear();
        selectArray = a;
        gl.glSelectBuffer(n, selectBuffer);
    }

    public void glFeedbackBuffer(int n, int type, float[] a) {
        if (feedbackBuffer == null || feedbackBuffer.capacity() < n) feedbackBuffer = Buffers.newDirectFloatBuffer(n);
        feedbackBuffer.clear();
        feedbackArray = a;
        gl.glFeedbackBuffer(n, type, feedbackBuffer);
    }

    public int glRenderMode(int mode) {
        int result = gl.glRenderMode(mode);
        if (renderMode == GL2.GL_SELECT && selectArray != null) {
            selectBuffer.rewind();
            selectBuffer.get(selectArray, 0, Math.min(selectArray.length, selectBuffer.capacity()));
        } else if (renderMode == GL2.GL_FEEDBACK && feedbackArray != null) {
            feedbackBuffer.rewind();
            feedbackBuffer.get(feedbackArray, 0, Math.min(feedbackArray.length, feedbackBuffer.capacity()));
        }
        // The mode is recorded here rather than asked of GL, so a glRenderMode call made through
        // jogl() skips the copy back into the select or feedback array.
        renderMode = mode;
        return result;
    }

    public GL2 jogl() { return gl; }
}
