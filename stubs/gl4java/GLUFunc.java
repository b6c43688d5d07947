// Stand-in for GL4Java's GLUFunc (no registry serves GL4Java): the three GLU calls the project
// makes, forwarded to JOGL's GLU.
package gl4java;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.glu.GLU;
import java.nio.ByteBuffer;

public class GLUFunc {
    private final GL2 gl;
    private final GLU glu;

    public GLUFunc(GL2 gl) {
        this.gl = gl;
        this.glu = GLU.createGLU(gl);
    }

    public int gluBuild2DMipmaps(int target, int internalFormat, int width, int height, int format, int type, byte[] data) {
        int[] alignment = new int[1];
        gl.glGetIntegerv(GL2.GL_UNPACK_ALIGNMENT, alignment, 0);
        // Unlike GLU, which honours the current unpack alignment, rows are read tightly packed
        // here; the old alignment is restored after.
        gl.glPixelStorei(GL2.GL_UNPACK_ALIGNMENT, 1);
        try {
            return glu.gluBuild2DMipmaps(target, internalFormat, width, height, format, type, ByteBuffer.wrap(data));
        } finally {
            gl.glPixelStorei(GL2.GL_UNPACK_ALIGNMENT, alignment[0] == 0 ? 4 : alignment[0]);
        }
    }

    public void gluPerspective(double fovy, double aspect, double near, double far) { glu.gluPerspective(fovy, aspect, near, far); }

    public void gluPickMatrix(double x, double y, double w, double h, int[] viewport) { glu.gluPickMatrix(x, y, w, h, viewport, 0); }

    public String gluErrorString(int error) { return glu.gluErrorString(error); }
}
