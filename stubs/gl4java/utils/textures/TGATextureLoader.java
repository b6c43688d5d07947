// Stand-in for GL4Java's TGATextureLoader (no registry serves GL4Java): uncompressed 24-bit TGA
// only (anything else is an error), BGR turned to RGB, rows kept in file order.
package gl4java.utils.textures;

import gl4java.GLFunc;
import gl4java.GLUFunc;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TGATextureLoader extends IOTextureLoader {
    public TGATextureLoader(GLFunc gl, GLUFunc glu) {
        super(gl, glu);
    }

    protected boolean readTexture(InputStream is) {
        try {
            DataInputStream in = new DataInputStream(is);
            byte[] header = new byte[18];
            in.readFully(header);
            int idLength = header[0] & 0xff;
            int imageType = header[2] & 0xff;
            int bitsPerPixel = header[16] & 0xff;
            if (header[1] != 0 || imageType != 2 || bitsPerPixel != 24) throw new IOException("unsupported TGA");
            imageWidth = (header[12] & 0xff) | (header[13] & 0xff) << 8;
            imageHeight = (header[14] & 0xff) | (header[15] & 0xff) << 8;
            in.skipBytes(idLength);
            pixel = new byte[imageWidth * imageHeight * 3];
            in.readFully(pixel);
            for (int i = 0; i < pixel.length; i += 3) {
                byte blue = pixel[i];
                pixel[i] = pixel[i + 2];
                pixel[i + 2] = blue;
            }
            return true;
        } catch (IOException | RuntimeException e) {
            error = true;
            return false;
        }
    }
}
