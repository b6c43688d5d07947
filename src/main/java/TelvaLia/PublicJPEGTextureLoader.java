package TelvaLia;

import gl4java.GLFunc;
import gl4java.GLUFunc;
import gl4java.utils.textures.IOTextureLoader;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Reads a JPEG page image into one flat RGBA array, the top image row first (the pages map JPEG
 * textures the other way up from PNG and TGA ones), which Texture uploads with GL_RGBA. After one
 * failed read, isOk() stays false.
 */
public class PublicJPEGTextureLoader extends IOTextureLoader {

    public PublicJPEGTextureLoader(GLFunc gl, GLUFunc glu) {
        super(gl, glu);
    }

    public boolean publicreadTexture(InputStream is) {
        return readTexture(is);
    }

    protected boolean readTexture(InputStream is) {
        try {
            BufferedImage image = ImageIO.read(is);
            if (image == null)
                throw new IOException("not an image");
            imageWidth = image.getWidth();
            imageHeight = image.getHeight();
            pixel = new byte[imageWidth * imageHeight * 4];
            int i = 0;
            for (int y = 0; y < imageHeight; y++) {
                for (int x = 0; x < imageWidth; x++) {
                    int argb = image.getRGB(x, y);
                    pixel[i++] = (byte) (argb >> 16);
                    pixel[i++] = (byte) (argb >> 8);
                    pixel[i++] = (byte) argb;
                    pixel[i++] = (byte) (argb >>> 24);
                }
            }
            return true;
        } catch (IOException | RuntimeException e) {
            error = true;
            return false;
        }
    }

    public byte[] getTexture1D() {
        return pixel;
    }
}
