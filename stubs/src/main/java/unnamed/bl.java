// Stand-in for the missing UI toolkit (not the original): a form filling the screen, with a
// title, a soft-key bar and a command menu.
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class bl extends PageElement {
	String title;
	TextStyle background;
	final Vector commands = new Vector();
	final Vector screenListeners = new Vector();
	LayoutResult focusedItem;
	LayoutResult pointerTarget;
	boolean menuOpen;
	int menuIndex;

	public bl(String title) {
		this.title = title;
		w = AppManager.width();
		h = AppManager.height();
	}

	public void a(ScreenListener l) {
		screenListeners.addElement(l);
	}

	public void a(ActionListener l) {
		listeners.addElement(l);
	}

	public void b(ActionListener l) {
		listeners.removeElement(l);
	}

	public void a(bp image) {
		background = image;
	}

	public void a(bw menuRenderer) {
		// the menu is drawn as plain text rows
	}

	public void a(bb transitionIn) {
		// transitions are not animated by this stand-in
	}

	public void b(bb transitionOut) {
	}

	public bk a_20() {
		bk label = new bk(title);
		label.f(barHeight());
		return label;
	}

	public void e(cz command) {
		commands.addElement(command);
	}

	public void f(String title) {
		this.title = title;
	}

	public void m(boolean overlayChanged) {
		k_2();
	}

	public void p_3() {
		AppManager.getInstance().show(this);
	}

	public void reload() {
		k_2();
	}

	static int barHeight() {
		return Font.getDefaultFont().getHeight() + 4;
	}

	int top() {
		return title == null ? 0 : barHeight();
	}

	void focus(LayoutResult item) {
		focusedItem = item;
		k_2();
	}

	// moves the focus to the next (1) or previous (-1) focusable child
	void moveFocus(int step) {
		int n = items.size();
		int i = items.indexOf(focusedItem);
		for (int k = 0; k < n; k++) {
			i = (i + step + n) % n;
			LayoutResult c = (LayoutResult) items.elementAt(i);
			if (c.focusable && c.visible) {
				focus(c);
				return;
			}
		}
	}

	boolean usesMenu() {
		return commands.size() > 1;
	}

	cz menuCommand(int i) {
		return (cz) commands.elementAt(commands.size() - 1 - i);
	}

	String softLabel(boolean left) {
		if (menuOpen) {
			return left ? "Select" : "Cancel";
		}
		if (usesMenu()) {
			return left ? "Menu" : null;
		}
		int i = left ? 0 : 1;
		return i < commands.size() ? ((cz) commands.elementAt(i)).name : null;
	}

	void softKey(boolean left) {
		if (menuOpen) {
			menuOpen = false;
			if (left) {
				fireCommand(menuCommand(menuIndex));
			}
		} else if (usesMenu()) {
			if (left) {
				menuOpen = true;
				menuIndex = 0;
			}
		} else {
			int i = left ? 0 : 1;
			if (i < commands.size()) {
				fireCommand((cz) commands.elementAt(i));
			}
		}
	}

	void fireCommand(cz command) {
		fire(command);
	}

	void event(int type, int a, int b) {
		if (type == AppManager.KEY) {
			key(a);
		} else if (type == AppManager.SIZE) {
			w = a;
			h = b;
			for (int i = 0; i < screenListeners.size(); i++) {
				((ScreenListener) screenListeners.elementAt(i)).setScreenSize(a, b);
			}
		} else {
			pointer(type, a, b, a, b - top());
		}
	}

	// x, y on the screen; cx, cy in the content
	void pointer(int type, int x, int y, int cx, int cy) {
		if (type == AppManager.PRESS) {
			pointerTarget = null;
			if (y >= h - barHeight()) {
				softKey(x < w / 2);
			} else if (menuOpen) {
				int i = (y - menuTop()) / barHeight();
				menuOpen = false;
				if (y >= menuTop() && i < commands.size()) {
					fireCommand(menuCommand(i));
				}
			} else {
				pointerTarget = itemAt(cx, cy);
				if (pointerTarget == null) {
					return;
				}
				if (pointerTarget.focusable) {
					focus(pointerTarget);
				}
				pointerTarget.pointerPressed(cx, cy);
			}
		} else if (pointerTarget != null) {
			if (type == AppManager.DRAG) {
				pointerTarget.pointerDragged(cx, cy);
			} else {
				pointerTarget.pointerReleased(cx, cy);
				pointerTarget = null;
			}
		}
	}

	void key(int k) {
		if (k == -6 || k == -7) {
			softKey(k == -6);
			return;
		}
		int action = AppManager.getInstance().a_7(k);
		if (menuOpen) {
			if (action == 1 && menuIndex > 0) {
				menuIndex--;
			} else if (action == 6 && menuIndex < commands.size() - 1) {
				menuIndex++;
			} else if (action == 8) {
				softKey(true);
			}
			return;
		}
		if (focusedItem != null && focusedItem.visible && focusedItem.keyPressed(k)) {
			return;
		}
		if (action == 1) {
			moveFocus(-1);
		} else if (action == 6) {
			moveFocus(1);
		}
	}

	int menuTop() {
		return h - barHeight() * (commands.size() + 1);
	}

	void paintScreen(Canvas c) {
		Graphics g = c.g;
		g.setColor(ResourceCache.color("bgColor", 0xffffff));
		g.fillRect(0, 0, w, h);
		if (background != null) {
			g.drawImage(background.image, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		int top = top();
		if (title != null) {
			paintBar(g, w, 0, title, null);
		}
		layout(w);
		g.setClip(0, top, w, h - top - barHeight());
		g.translate(0, top);
		paintItems(c);
		g.translate(0, -top);
		g.setClip(0, 0, w, h);
		if (menuOpen) {
			int bh = barHeight();
			for (int i = 0; i < commands.size(); i++) {
				g.setColor(i == menuIndex ? ResourceCache.color("selBgColor", 0x2e7d32) : 0xffffff);
				g.fillRect(0, menuTop() + i * bh, w, bh);
				g.setColor(i == menuIndex ? ResourceCache.color("selFgColor", 0xffffff) : 0);
				g.drawString(menuCommand(i).name, 4, menuTop() + i * bh + 2, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	// a bar of the screen's width: a title, or the two soft-key labels
	static void paintBar(Graphics g, int w, int y, String left, String right) {
		g.setColor(ResourceCache.color("barColor", 0x1b5e20));
		g.fillRect(0, y, w, barHeight());
		g.setColor(0xffffff);
		g.setFont(Font.getDefaultFont());
		if (right == null && y == 0) {
			g.drawString(left, w / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
			return;
		}
		if (left != null) {
			g.drawString(left, 4, y + 2, Graphics.TOP | Graphics.LEFT);
		}
		if (right != null) {
			g.drawString(right, w - 4, y + 2, Graphics.TOP | Graphics.RIGHT);
		}
	}
}
