// Stand-in for GL4Java's texture loader base (no registry serves GL4Java): reads an image file into
// tightly packed RGB bytes, rows bottom-up. After one failed read, isOk() stays false.
package gl4java.utils.textures;

import gl4java.GLFunc;
import gl4java.GLUFunc;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class IOTextureLoader {
    protected GLFunc gl;
    protected GLUFunc glu;
    protected boolean error = false;
    protected int imageWidth;
    protected int imageHeight;
    protected byte[] pixel;

    protected IOTextureLoader(GLFunc gl, GLUFunc glu) {
        this.gl = gl;
        this.glu = glu;
    }

    public boolean readTexture(String fname) {
        try (InputStream is = new FileInputStream(fname)) {
            return readTexture(is);
        } catch (IOException e) {
            System.out.println("IOTextureLoader.readTexture " + fname + " failed !");
            error = true;
            return false;
        }
    }

    protected abstract boolean readTexture(InputStream is);

    public final boolean isOk() { return !error; }

    public final int getImageWidth() { return imageWidth; }

    public final int getImageHeight() { return imageHeight; }

    public final byte[] getTexture() { return pixel; }
}
