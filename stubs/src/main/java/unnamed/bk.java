// Stand-in for the missing UI toolkit (not the original): a label with text and an icon.
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class bk extends LayoutResult {
	String text;
	TextStyle icon;

	public bk() {
	}

	public bk(String text) {
		this.text = text;
	}

	public void a(String text) {
		this.text = text;
		k_2();
	}

	public void a(bp icon) {
		this.icon = icon;
	}

	public void n(int verticalAlign) {
		// text is always centred vertically in this stand-in
	}

	TextStyle icon() {
		return icon;
	}

	int contentWidth() {
		Style s = current();
		int iw = icon() == null ? 0 : icon().width();
		return iw + (text == null ? 0 : s.font().stringWidth(text)) + s.padding[2] + s.padding[3];
	}

	int contentHeight() {
		Style s = current();
		int ih = icon() == null ? 0 : icon().height();
		return Math.max(ih, text == null ? 0 : s.font().getHeight()) + s.padding[0] + s.padding[1];
	}

	void paint(Canvas c) {
		super.paint(c);
		Graphics g = c.g;
		TextStyle i = icon();
		if (i != null) {
			int ix = align == 4 ? (w - i.width()) / 2 : align == 3 ? w - i.width() : 0;
			g.drawImage(i.image, ix, (h - i.height()) / 2, Graphics.TOP | Graphics.LEFT);
		}
		if (text != null) {
			Vector line = new Vector();
			line.addElement(text);
			Font f = current().font();
			drawLines(c, line, (h - f.getHeight()) / 2);
		}
	}
}
