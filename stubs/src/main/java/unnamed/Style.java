// Stand-in for the missing UI toolkit (not the original): how a component is drawn.
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Style {
	int fg;
	int bg;
	int transparency = 255;
	dd font;
	TextStyle bgImage;
	Decoration painter;
	// top, bottom, left, right
	final int[] padding = { 1, 1, 2, 2 };

	Style(boolean selected) {
		fg = ResourceCache.color(selected ? "selFgColor" : "fgColor", selected ? 0xffffff : 0);
		bg = ResourceCache.color(selected ? "selBgColor" : "bgColor", selected ? 0x2e7d32 : 0xffffff);
	}

	public void a(bp image) {
		setBgImage(image);
	}

	public void a(cg border) {
		// borders are not drawn by this stand-in
	}

	public void a(dd font) {
		this.font = font;
	}

	public void a(int color) {
		bg = color;
	}

	public void a(int top, int bottom, int left, int right) {
		// margins: the callers place every component themselves in this stand-in
	}

	public void b(int color) {
		fg = color;
	}

	public void b(int top, int bottom, int left, int right) {
		padding[0] = top;
		padding[1] = bottom;
		padding[2] = left;
		padding[3] = right;
	}

	public void c(int transparency) {
		this.transparency = transparency;
	}

	public void setTransparency(int transparency) {
		c(transparency);
	}

	public void setBackground(Decoration painter) {
		this.painter = painter;
	}

	public void setBackgroundColor(int color) {
		a(color);
	}

	public void setColor(int color) {
		b(color);
	}

	public void setGravity(int color) {
		b(color);
	}

	public void setBorder(cg border) {
		a(border);
	}

	public void setFont(dd font) {
		a(font);
	}

	public void setMargin(int top, int bottom, int left, int right) {
		a(top, bottom, left, right);
	}

	public void setPadding(int top, int bottom, int left, int right) {
		b(top, bottom, left, right);
	}

	public void setPadding(int side, int gap) {
		padding[side] = gap;
	}

	public void setBgImage(TextStyle image) {
		bgImage = image;
	}

	Font font() {
		return font != null ? font.font : Font.getDefaultFont();
	}

	void paint(Canvas c, int w, int h) {
		Graphics g = c.g;
		if (painter != null) {
			painter.paint(c, w, h);
			return;
		}
		if (transparency != 0) {
			g.setColor(bg);
			g.fillRect(0, 0, w, h);
		}
		if (bgImage != null) {
			g.drawImage(bgImage.image, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}
}
