// Stand-in for the missing UI toolkit (not the original): a component holding components.
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class PageElement extends LayoutResult {
	final Vector items = new Vector();
	// true: children stacked top to bottom (LayoutSpec); false: children stay where they are placed
	boolean stacked;

	public void a(Divider layout) {
		stacked = false;
	}

	public void add(Divider layout) {
		a(layout);
	}

	public void a(LayoutSpec layout) {
		stacked = true;
	}

	public void a_15(LayoutResult item) {
		items.addElement(item);
		item.parent = this;
	}

	public void addItem(LayoutResult item) {
		a_15(item);
	}

	// lays the children out in the given width; returns the height they take
	int layout(int width) {
		int bottom = 0;
		for (int i = 0; i < items.size(); i++) {
			LayoutResult c = (LayoutResult) items.elementAt(i);
			if (stacked) {
				c.x = 0;
				c.y = bottom;
				c.w = c.prefW >= 0 ? Math.min(c.prefW, width) : width;
				c.h = c.prefH();
			} else if (c.w == 0 && c.h == 0) {
				c.w = c.prefW();
				c.h = c.prefH();
			}
			if (c.visible) {
				bottom = Math.max(bottom, c.y + c.h);
			}
		}
		return bottom;
	}

	void paint(Canvas c) {
		super.paint(c);
		paintItems(c);
	}

	void paintItems(Canvas c) {
		Graphics g = c.g;
		for (int i = 0; i < items.size(); i++) {
			LayoutResult item = (LayoutResult) items.elementAt(i);
			if (!item.visible || item.w <= 0 || item.h <= 0) {
				continue;
			}
			int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
			g.translate(item.x, item.y);
			g.clipRect(0, 0, item.w, item.h);
			try {
				item.paint(c);
			} finally {
				g.translate(-item.x, -item.y);
				g.setClip(cx, cy, cw, ch);
			}
		}
	}

	// the innermost visible child at x, y (in this component's coordinates)
	LayoutResult itemAt(int px, int py) {
		for (int i = items.size() - 1; i >= 0; i--) {
			LayoutResult c = (LayoutResult) items.elementAt(i);
			if (c.visible && px >= c.x && px < c.x + c.w && py >= c.y && py < c.y + c.h) {
				LayoutResult inner = c instanceof PageElement ? ((PageElement) c).itemAt(px - c.x, py - c.y) : null;
				return inner != null ? inner : c;
			}
		}
		return null;
	}
}
