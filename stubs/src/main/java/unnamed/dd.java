// Stand-in for the missing UI toolkit (not the original): a font: the platform system fonts.
package unnamed;

import javax.microedition.lcdui.Font;

public class dd {
	final Font font;

	dd(Font font) {
		this.font = font;
	}

	public static dd a(int face, int style, int size) {
		return new dd(Font.getFont(face, style, size));
	}

	public int a_2() {
		return font.getHeight();
	}
}
