// Stand-in for the missing UI toolkit (not the original): an image.
package unnamed;

import javax.microedition.lcdui.Image;

public class TextStyle {
	final Image image;

	TextStyle(Image image) {
		this.image = image;
	}

	public int width() {
		return image.getWidth();
	}

	public int height() {
		return image.getHeight();
	}
}
