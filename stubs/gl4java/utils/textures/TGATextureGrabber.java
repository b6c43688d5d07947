// Stand-in for GL4Java's TGATextureGrabber (no registry serves GL4Java): reads a rectangle of a GL
// buffer and writes it as an uncompressed 24-bit TGA.
package gl4java.utils.textures;

import com.jogamp.opengl.GL2;
import gl4java.GLFunc;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class TGATextureGrabber {
    private final GLFunc gl;
    private int width;
    private int height;
    private byte[] pixels;

    public TGATextureGrabber(GLFunc gl) {
        this.gl = gl;
    }

    public void grabPixels(int source, int x, int y, int width, int height) {
        GL2 gl2 = gl.jogl();
        this.width = width;
        this.height = height;
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 3);
        gl2.glPushClientAttrib(GL2.GL_CLIENT_PIXEL_STORE_BIT);
        gl2.glPixelStorei(GL2.GL_PACK_ALIGNMENT, 1);
        gl2.glPixelStorei(GL2.GL_PACK_ROW_LENGTH, width);
        gl2.glReadBuffer(source);
        gl2.glReadPixels(x, y, width, height, GL2.GL_RGB, GL2.GL_UNSIGNED_BYTE, buffer);
        gl2.glPopClientAttrib();
        pixels = new byte[width * height * 3];
        buffer.get(pixels);
    }

    public boolean write2File(String fname) {
        if (pixels == null) return false;
        try (OutputStream out = new FileOutputStream(fname)) {
            byte[] header = new byte[18];
            header[2] = 2;
            header[12] = (byte) width;
            header[13] = (byte) (width >> 8);
            header[14] = (byte) height;
            header[15] = (byte) (height >> 8);
            header[16] = 24;
            out.write(header);
            byte[] bgr = new byte[pixels.length];
            for (int i = 0; i < pixels.length; i += 3) {
                bgr[i] = pixels[i + 2];
                bgr[i + 1] = pixels[i + 1];
                bgr[i + 2] = pixels[i];
            }
            out.write(bgr);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
