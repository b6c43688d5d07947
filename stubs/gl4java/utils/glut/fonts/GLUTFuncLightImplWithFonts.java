// Stand-in for GL4Java's GLUTFuncLightImplWithFonts (no registry serves GL4Java): bitmap strings
// through JOGL's GLUT, whose font numbers are the same (2 = 9 by 15, 5 = Times Roman 24).
package gl4java.utils.glut.fonts;

import com.jogamp.opengl.util.gl2.GLUT;
import gl4java.GLFunc;
import gl4java.GLUFunc;
import gl4java.utils.glut.GLUTFunc;

public class GLUTFuncLightImplWithFonts implements GLUTFunc {
    private final GLUT glut = new GLUT();

    public GLUTFuncLightImplWithFonts(GLFunc gl, GLUFunc glu) {}

    public void glutBitmapString(int font, String string) {
        glut.glutBitmapString(font, string);
    }
}
