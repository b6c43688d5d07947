// Stand-in for GL4Java's TGATextureLoader (no registry serves GL4Java): uncompressed true-colour
// (24 or 32 bits, alpha dropped) or 8-bit grey TGA, anything else an error; BGR turned to RGB,
// rows kept in file order.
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
            int bytesPerPixel = (header[16] & 0xff) / 8;
            boolean gray = imageType == 3 && bytesPerPixel == 1;
            if (header[1] != 0 || !(gray || imageType == 2 && (bytesPerPixel == 3 || bytesPerPixel == 4)))
                throw new IOException("unsupported TGA");
            imageWidth = (header[12] & 0xff) | (header[13] & 0xff) << 8;
            imageHeight = (header[14] & 0xff) | (header[15] & 0xff) << 8;
            in.skipBytes(idLength);
            byte[] data = new byte[imageWidth * imageHeight * bytesPerPixel];
            in.readFully(data);
            pixel = new byte[imageWidth * imageHeight * 3];
            for (int i = 0, j = 0; i < pixel.length; i += 3, j += bytesPerPixel) {
                pixel[i] = data[gray ? j : j + 2];
                pixel[i + 1] = data[gray ? j : j + 1];
                pixel[i + 2] = data[j];
            }
            return true;
        } catch (IOException | RuntimeException e) {
            error = true;
            return false;
        }
    }
}
