// Stand-in for GL4Java's PngTextureLoader (no registry serves GL4Java): decodes with ImageIO into
// RGB bytes, the last image row first; transparent pixels are shown over white.
package gl4java.utils.textures;

import gl4java.GLFunc;
import gl4java.GLUFunc;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class PngTextureLoader extends IOTextureLoader {
    public PngTextureLoader(GLFunc gl, GLUFunc glu) {
        super(gl, glu);
    }

    protected boolean readTexture(InputStream is) {
        try {
            BufferedImage image = ImageIO.read(is);
            if (image == null) throw new IOException("not an image");
            imageWidth = image.getWidth();
            imageHeight = image.getHeight();
            pixel = new byte[imageWidth * imageHeight * 3];
            int i = 0;
            for (int y = imageHeight - 1; y >= 0; y--) {
                for (int x = 0; x < imageWidth; x++) {
                    int argb = image.getRGB(x, y), alpha = argb >>> 24;
                    for (int shift = 16; shift >= 0; shift -= 8)
                        pixel[i++] = (byte) ((((argb >> shift) & 0xff) * alpha + 255 * (255 - alpha)) / 255);
                }
            }
            return true;
        } catch (IOException | RuntimeException e) {
            error = true;
            return false;
        }
    }
}
