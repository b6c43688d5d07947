/*
 * Subclass of gl4java's PngTextureLoader that exposes readTexture through the public
 * publicreadTexture method, which returns its success flag, and adds a grayToAlpha flag set
 * through setGrayToAlpha.
 */
package TelvaLia;

import gl4java.GLFunc;
import gl4java.GLUFunc;
import gl4java.utils.textures.PngTextureLoader;

import java.io.InputStream;

public class PublicPngTextureLoader extends PngTextureLoader{
   protected boolean grayToAlpha = false;

   public PublicPngTextureLoader(GLFunc gl, GLUFunc glu){
      super(gl, glu);
   }
   public void setGrayToAlpha( boolean g ){
      grayToAlpha = g;
   }
   public boolean publicreadTexture( InputStream is ) {
      return ( readTexture( is ) );
   }
}
