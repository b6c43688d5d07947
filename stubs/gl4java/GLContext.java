// Stand-in for GL4Java's GLContext (no registry serves GL4Java): one JOGL context shared by the
// threads that draw. gljMakeCurrent waits, without a time limit, while another thread holds it
// (JOGL itself gives up after 5 s); it does not nest, and one gljFree releases it.
package gl4java;

public class GLContext {
    private final com.jogamp.opengl.GLContext context;
    private final com.jogamp.opengl.GLDrawable drawable;
    private final GLFunc gl;
    private final GLUFunc glu;
    private Thread owner;

    public GLContext(com.jogamp.opengl.GLDrawable drawable, com.jogamp.opengl.GLContext context, GLFunc gl, GLUFunc glu) {
        this.drawable = drawable;
        this.context = context;
        this.gl = gl;
        this.glu = glu;
    }

    public final synchronized boolean gljMakeCurrent() {
        Thread me = Thread.currentThread();
        if (owner == me) return true;
        while (owner != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                me.interrupt();
                return false;
            }
        }
        if (context.makeCurrent() == com.jogamp.opengl.GLContext.CONTEXT_NOT_CURRENT) return false;
        owner = me;
        return true;
    }

    public final synchronized boolean gljFree() {
        if (owner != Thread.currentThread()) return false;
        while (context.isCurrent()) context.release();
        owner = null;
        notifyAll();
        return true;
    }

    public final boolean gljSwap() {
        if (owner != Thread.currentThread()) return false;
        drawable.swapBuffers();
        return true;
    }

    public final boolean gljCheckGL() {
        if (owner != Thread.currentThread()) return false;
        int error = gl.jogl().glGetError();
        if (error == 0) return true;
        System.err.println("GL ERROR : " + glu.gluErrorString(error));
        new Exception().printStackTrace();
        return false;
    }
}
