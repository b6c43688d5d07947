/*
 * Mouse listener that passes each click to scene.handleMouseClicked, with no trace output.
 */
package TelvaLia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Scene$4 extends MouseAdapter {
    private final Scene scene;

    Scene$4(Scene paramScene)
    {
      scene = paramScene; }

    public void mouseClicked(MouseEvent paramMouseEvent) {
      scene.handleMouseClicked(paramMouseEvent); }

}
