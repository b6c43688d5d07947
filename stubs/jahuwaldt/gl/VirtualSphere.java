// Stand-in for jahuwaldt's VirtualSphere (not served by any registry): draws the rotation cue, a
// circle, and while the mouse lies inside it, a short mark through the mouse point across the
// direction from the centre, as the drag turns the book about that axis.
package jahuwaldt.gl;

import java.awt.Graphics;
import java.awt.Point;

public class VirtualSphere {
    public void draw(Graphics gc, Point mouse, Point centre, int radius) {
        gc.drawOval(centre.x - radius, centre.y - radius, 2 * radius, 2 * radius);
        if (mouse == null) return;
        double dx = mouse.x - centre.x;
        double dy = mouse.y - centre.y;
        double distance = Math.hypot(dx, dy);
        if (distance >= radius) return;
        // a mark of a tenth of the radius each way, at right angles to the centre-to-mouse line
        double length = radius / 10.0;
        double ux = distance == 0 ? 1 : -dy / distance;
        double uy = distance == 0 ? 0 : dx / distance;
        gc.drawLine((int) (mouse.x - ux * length), (int) (mouse.y - uy * length),
                (int) (mouse.x + ux * length), (int) (mouse.y + uy * length));
    }
}
