/*
 * Mouse motion listener that passes each pointer move to scene.handleMouseMoved, with no trace
 * output.
 */
package TelvaLia;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class Scene$7 extends MouseMotionAdapter {
    private final Scene scene;

    Scene$7(Scene paramScene)
    {
      scene = paramScene; }

    public void mouseMoved(MouseEvent paramMouseEvent) {
      scene.handleMouseMoved(paramMouseEvent); }

}
