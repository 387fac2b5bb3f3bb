// Stand-in for the missing UI toolkit (not the original): another name of the image TextStyle.
package unnamed;

import javax.microedition.lcdui.Image;

public class bp extends TextStyle {
	bp(Image image) {
		super(image);
	}

	public int a_3() {
		return width();
	}

	public int b() {
		return height();
	}
}
