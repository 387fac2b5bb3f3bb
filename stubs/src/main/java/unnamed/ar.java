// Stand-in for the missing UI toolkit (not the original): read-only text that wraps at word
// boundaries; its height follows its text.
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public class ar extends LayoutResult {
	String text;

	public ar(String text) {
		this.text = text;
	}

	public void f(String hint) {
		// hints are not shown by this stand-in
	}

	public void setText(String text) {
		this.text = text;
		if (w > 0) {
			h = contentHeight();
		}
		k_2();
	}

	Vector lines(int width) {
		return wrap(text, current().font(), width);
	}

	int contentHeight() {
		Style s = current();
		int n = lines(w - s.padding[2] - s.padding[3]).size();
		return n == 0 ? 0 : n * s.font().getHeight() + s.padding[0] + s.padding[1];
	}

	void paint(Canvas c) {
		super.paint(c);
		Style s = current();
		drawLines(c, lines(w - s.padding[2] - s.padding[3]), s.padding[0]);
	}

	// the lines of text in the width: breaks at newlines and between words
	static Vector wrap(String text, Font f, int width) {
		Vector lines = new Vector();
		if (text == null || text.length() == 0) {
			return lines;
		}
		int start = 0;
		while (start <= text.length()) {
			int nl = text.indexOf('\n', start);
			String para = text.substring(start, nl < 0 ? text.length() : nl);
			String line = "";
			int i = 0;
			while (i < para.length()) {
				int sp = para.indexOf(' ', i);
				String word = para.substring(i, sp < 0 ? para.length() : sp);
				String next = line.length() == 0 ? word : line + " " + word;
				if (line.length() > 0 && f.stringWidth(next) > width) {
					lines.addElement(line);
					line = word;
				} else {
					line = next;
				}
				i = sp < 0 ? para.length() : sp + 1;
			}
			lines.addElement(line);
			if (nl < 0) {
				break;
			}
			start = nl + 1;
		}
		return lines;
	}
}
