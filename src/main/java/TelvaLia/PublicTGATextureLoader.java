package TelvaLia;

import gl4java.GLFunc;
import gl4java.GLUFunc;
import gl4java.utils.textures.TGATextureLoader;

import java.io.InputStream;

public class PublicTGATextureLoader extends TGATextureLoader {

	protected boolean grayToAlpha = false;

	/**
	 * Constructs a new PublicTGATextureLoader.
	 * @param glFunc	GLFunc - instance (GL).
	 * @param gluFunc	GLUFunc - instance (GLU).
	 */

	public PublicTGATextureLoader(GLFunc glFunc, GLUFunc gluFunc) {
		super(glFunc, gluFunc);
	}

	/**
	 * Preset: false.
	 * Determine if the gray value of the color is used as alpha value.
	 */
	public void setGrayToAlpha(boolean val) { grayToAlpha = val; }

	/**
	 * Exposes the inherited protected readTexture to callers outside the loader hierarchy and
	 * passes back its boolean result unchanged.
	 */
	public boolean publicreadTexture(InputStream str) {
		return readTexture(str);
	}

}
