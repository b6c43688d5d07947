// Stand-in for GL4Java's GLF (no registry serves GL4Java; the original is native). The font files it
// would load are not in the project, so, as there, a load returns -1 and nothing is drawn.
package gl4java.utils.glf;

public class GLF {
    public static final int GLF_ERROR = -1;

    public int glfLoadFont(String fontName) { return GLF_ERROR; }

    public int glfLoadBFont(String fontName) { return GLF_ERROR; }

    public void glfDraw3DSolidStringF(int font, String s) {}

    public void glfDraw3DWiredStringF(int font, String s) {}

    public int glfBeginBFont(int font) { return GLF_ERROR; }

    public void glfDrawBString(String s) {}

    public void glfEndBFont() {}
}
