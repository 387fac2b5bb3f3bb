package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Lays verses out in lines of whole words and draws them right-aligned, as Arabic reads, in the
 * font that the resource file names "AyahFont". Laid-out lines are kept until flush().
 */
final class TextRenderer {
	private final Font font;
	private final Hashtable lines = new Hashtable();
	private int width;

	TextRenderer(DataSource source) {
		font = source.a_5("AyahFont").font;
	}

	void flush() {
		lines.clear();
	}

	// returns the height of the verse laid out in the width
	int layoutVerse(int verse, boolean last, char[] text, int start, int end, int width, boolean draw) {
		// The last width is kept for drawVerse, which uses it as the right edge and for lines it
		// lays out itself.
		this.width = width;
		Vector v = ar.wrap(new String(text, start, end - start), font, width);
		// Lines are cached by verse number alone, so a new width needs flush() first, or the old
		// lines stay.
		lines.put(new Integer(verse), v);
		// Three lines in a 20-pixel font give 3 * 26 + 6 = 84.
		return v.size() * lineHeight() + 6;
	}

	void drawVerse(Canvas c, int verse, boolean last, char[] text, int start, int end, int minY, int maxY) {
		Vector v = (Vector) lines.get(new Integer(verse));
		if (v == null) {
			// A verse not yet laid out uses the width from the last layout call.
			layoutVerse(verse, last, text, start, end, width, true);
			v = (Vector) lines.get(new Integer(verse));
		}
		Graphics g = c.g;
		g.setFont(font);
		g.setColor(0);
		for (int i = 0; i < v.size(); i++) {
			int y = minY + 3 + i * lineHeight();
			// A line that would pass maxY is dropped, not clipped, along with every line after it.
			if (y + lineHeight() > maxY)
				break;
			// An x of width with the RIGHT anchor right-aligns each line.
			g.drawString((String) v.elementAt(i), width, y, Graphics.TOP | Graphics.RIGHT);
		}
	}

	private int lineHeight() {
		return font.getHeight() + 6;
	}
}
