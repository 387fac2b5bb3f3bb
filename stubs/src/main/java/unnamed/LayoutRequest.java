// Stand-in for the missing UI toolkit (not the original): a list drawn row by row with a
// renderer; up and down move the selection, fire or a tap tells the listeners.
package unnamed;

import javax.microedition.lcdui.Graphics;

public class LayoutRequest extends LayoutResult {
	final Object[] items;
	bw renderer = new at(false);
	int selection;
	int scroll;
	int[] heights;
	int heightsWidth;
	int lastY;
	boolean dragged;

	public LayoutRequest(Object[] items) {
		this.items = items;
		focusable = true;
	}

	public void a(bw renderer) {
		this.renderer = renderer;
		heights = null;
	}

	public void a(int index, boolean scrollTo) {
		select(index);
	}

	public void c_(int index) {
		select(index);
	}

	public int a_13() {
		return selection;
	}

	public int index() {
		return selection;
	}

	// list options that have no effect in this stand-in
	public void a_(boolean on) {
	}

	public void l(boolean on) {
	}

	public void n(boolean on) {
	}

	public void n(int gap) {
	}

	public void o(int gap) {
	}

	int rowHeight(int i) {
		if (heights == null || heightsWidth != w) {
			heights = new int[items.length];
			heightsWidth = w;
		}
		if (heights[i] == 0) {
			if (renderer instanceof ItemMeasurer) {
				heights[i] = ((ItemMeasurer) renderer).measureItem(this, items[i], i, false).h;
			} else {
				heights[i] = renderer.layoutItem(this, items[i], i, false).prefH();
			}
		}
		return heights[i];
	}

	int rowTop(int row) {
		int top = 0;
		for (int i = 0; i < row; i++) {
			top += rowHeight(i);
		}
		return top;
	}

	int rowAt(int py) {
		int top = 0;
		for (int i = 0; i < items.length; i++) {
			top += rowHeight(i);
			if (py < top) {
				return i;
			}
		}
		return -1;
	}

	int contentHeight() {
		return rowTop(items.length);
	}

	// the chapter loader selects from its own thread: rows are measured and painted by one
	// renderer, so they are measured here only while nothing paints
	void select(int index) {
		if (index < 0 || index >= items.length) {
			return;
		}
		synchronized (AppManager.LOCK) {
			selection = index;
			int top = rowTop(index), rh = rowHeight(index);
			if (top < scroll) {
				scroll = top;
			} else if (h > 0 && top + rh > scroll + h) { // a list not yet laid out has no height to scroll in
				scroll = top + rh - h;
			}
			if (parent instanceof bo) {
				((bo) parent).reveal(this, top - scroll, rh);
			}
		}
		k_2();
	}

	boolean keyPressed(int keyCode) {
		int action = AppManager.getInstance().a_7(keyCode);
		if (action == 1 && selection > 0) {
			select(selection - 1);
		} else if (action == 6 && selection < items.length - 1) {
			select(selection + 1);
		} else if (action == 8) {
			fire(null);
		} else {
			return false;
		}
		return true;
	}

	void pointerPressed(int x, int y) {
		lastY = y;
		dragged = false;
	}

	void pointerDragged(int x, int y) {
		int max = Math.max(0, contentHeight() - h);
		scroll = Math.max(0, Math.min(max, scroll - (y - lastY)));
		dragged = dragged || y != lastY;
		lastY = y;
		k_2();
	}

	void pointerReleased(int x, int y) {
		int row = dragged ? -1 : rowAt(y - absY() + scroll);
		if (row >= 0) {
			select(row);
			fire(null);
		}
	}

	void paint(Canvas c) {
		super.paint(c);
		Graphics g = c.g;
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		int top = 0;
		for (int i = 0; i < items.length && top < scroll + h; i++) {
			int rh = rowHeight(i);
			if (top + rh > scroll) {
				LayoutResult row = renderer.layoutItem(this, items[i], i, i == selection && hasFocus());
				row.w = w;
				row.h = rh;
				g.translate(0, top - scroll);
				g.clipRect(0, 0, w, rh);
				try {
					row.paint(c);
				} finally {
					g.translate(0, scroll - top);
					g.setClip(cx, cy, cw, ch);
				}
			}
			top += rh;
		}
	}
}
