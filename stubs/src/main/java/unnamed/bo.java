// Stand-in for the missing UI toolkit (not the original): a dialog drawn over the screen below
// it. A modal dialog blocks its caller until it closes (see AppManager.showModal).
package unnamed;

import javax.microedition.lcdui.Graphics;

public class bo extends bl {
	bl below;
	boolean open;
	boolean closeOnCommand;
	boolean closeOnOutsideTap;
	cz chosen;
	int scroll;

	public bo(String title) {
		super(title);
	}

	public static boolean a(String title, String text, String okText, String cancelText, boolean error) {
		bo dialog = new bo(title);
		dialog.a(new LayoutSpec(2));
		dialog.a_15(new ar(text));
		cz ok = new cz(okText, 1);
		dialog.e(ok);
		if (cancelText != null) {
			dialog.e(new cz(cancelText, 2));
		}
		dialog.closeOnCommand = true;
		AppManager.getInstance().showModal(dialog);
		return dialog.chosen == ok;
	}

	public void a(String position, boolean modal) {
		if (modal) {
			AppManager.getInstance().showModal(this);
		} else {
			AppManager.getInstance().showModeless(this);
		}
	}

	public void d(boolean closeOnOutsideTap) {
		this.closeOnOutsideTap = closeOnOutsideTap;
	}

	public void r_2() {
		AppManager.getInstance().close(this);
	}

	boolean usesMenu() {
		return commands.size() > 2;
	}

	void fireCommand(cz command) {
		chosen = command;
		if (closeOnCommand) {
			r_2();
		}
		super.fireCommand(command);
	}

	void outsideTap() {
		if (closeOnOutsideTap) {
			r_2();
			fire(null);
		}
	}

	int margin() {
		return w / 16;
	}

	int boxHeight() {
		int max = h - barHeight() - 2 * margin();
		return Math.min(max, barHeight() + layout(w - 2 * margin() - 4) + 4);
	}

	int boxTop() {
		return (h - barHeight() - boxHeight()) / 2;
	}

	void event(int type, int a, int b) {
		if (type == AppManager.PRESS && !menuOpen && b < h - barHeight()
				&& (b < boxTop() || b >= boxTop() + boxHeight() || a < margin() || a >= w - margin())) {
			outsideTap();
		} else if (type == AppManager.PRESS || type == AppManager.DRAG || type == AppManager.RELEASE) {
			pointer(type, a, b, a - margin() - 2, b - boxTop() - barHeight() + scroll);
		} else {
			super.event(type, a, b);
			reveal(focusedItem, 0, focusedItem == null ? 0 : focusedItem.h);
		}
	}

	// scrolls the content so that the part from..from+height of the item shows
	void reveal(LayoutResult item, int from, int height) {
		if (item == null || item.parent != this) {
			return;
		}
		int view = boxHeight() - barHeight() - 4;
		int top = item.y + from;
		if (top < scroll) {
			scroll = top;
		} else if (top + Math.min(height, view) > scroll + view) {
			scroll = top + Math.min(height, view) - view;
		}
	}

	void paintScreen(Canvas c) {
		if (below != null) {
			below.paintScreen(c);
		}
		Graphics g = c.g;
		int m = margin(), top = boxTop(), bh = boxHeight(), inner = w - 2 * m - 4;
		layout(inner);
		g.setColor(0);
		g.drawRect(m - 1, top - 1, w - 2 * m + 1, bh + 1);
		g.setColor(ResourceCache.color("dialogColor", 0xffffff));
		g.fillRect(m, top, w - 2 * m, bh);
		g.translate(m, top);
		paintBar(g, w - 2 * m, 0, title == null ? "" : title, null);
		g.translate(-m, -top);
		g.setClip(m + 2, top + barHeight(), inner, bh - barHeight() - 2);
		g.translate(m + 2, top + barHeight() - scroll);
		paintItems(c);
		g.translate(-m - 2, -top - barHeight() + scroll);
		g.setClip(0, 0, w, h);
	}
}
