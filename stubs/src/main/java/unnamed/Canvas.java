// Stand-in for the missing UI toolkit (not the original): the paint target handed to components.
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Canvas {
	public final Graphics g;

	Canvas(Graphics g) {
		this.g = g;
	}
}
