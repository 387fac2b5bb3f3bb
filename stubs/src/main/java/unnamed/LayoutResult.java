// Stand-in for the missing UI toolkit (not the original): the base of every component.
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class LayoutResult {
	int x;
	int y;
	int w;
	int h;
	int prefW = -1;
	int prefH = -1;
	// alignment of the content: 1 left, 3 right, 4 centre
	int align = 1;
	boolean visible = true;
	boolean focusable;
	boolean selected;
	PageElement parent;
	final Style unselected = new Style(false);
	final Style focused = new Style(true);
	final Vector listeners = new Vector();

	public void a(ActionListener l) {
		listeners.addElement(l);
	}

	public Style a_9() {
		return unselected;
	}

	public Style b_6() {
		return unselected;
	}

	public Style c_5() {
		return focused;
	}

	public cx b() {
		return new cx(prefW(), prefH());
	}

	public void b(cx size) {
		prefW = w = size.w;
		prefH = h = size.h;
	}

	public void c(int x) {
		this.x = x;
	}

	public void d(int y) {
		this.y = y;
	}

	public void d(boolean scrollable) {
		// the callers size every component to its content in this stand-in
	}

	public void e(int width) {
		prefW = width;
	}

	public int e_2() {
		return x;
	}

	public int f() {
		return y;
	}

	public void f(int height) {
		prefH = height;
	}

	public void f(boolean visible) {
		this.visible = visible;
		k_2();
	}

	public int g() {
		return w;
	}

	public void g(boolean focusable) {
		this.focusable = focusable;
	}

	public int h() {
		return h;
	}

	public void k_2() {
		AppManager.repaint();
	}

	public void l_2() {
		bl form = form();
		if (form != null) {
			form.focus(this);
		}
	}

	public void m(int align) {
		this.align = align;
	}

	public Style style() {
		return unselected;
	}

	public Style getStyle() {
		return unselected;
	}

	public Style contentStyle() {
		return unselected;
	}

	public Style layoutStyle() {
		return focused;
	}

	public Style getFocusStyle() {
		return focused;
	}

	public void setX(int x) {
		c(x);
	}

	public void setY(int y) {
		d(y);
	}

	public int getY() {
		return y;
	}

	public int getHeight() {
		return h;
	}

	public int getPreferredHeight() {
		return prefH();
	}

	public int getPreferredWidth() {
		return prefW();
	}

	public Bounds getBounds() {
		return new Bounds(w, h);
	}

	public void setBounds(Bounds size) {
		b(size);
	}

	public void setSize(Bounds size) {
		w = size.w;
		h = size.h;
	}

	public void setAlignment(int align) {
		m(align);
	}

	public void setFocusable(boolean focusable) {
		g(focusable);
	}

	public void setFixed(boolean fixed) {
		// sizes are always fixed by the callers in this stand-in
	}

	int prefW() {
		return prefW >= 0 ? prefW : contentWidth();
	}

	int prefH() {
		return prefH >= 0 ? prefH : contentHeight();
	}

	int contentWidth() {
		return w;
	}

	int contentHeight() {
		return h;
	}

	Style current() {
		return selected || hasFocus() ? focused : unselected;
	}

	boolean hasFocus() {
		bl form = form();
		return form != null && form.focusedItem == this;
	}

	bl form() {
		LayoutResult c = this;
		while (c.parent != null) {
			c = c.parent;
		}
		return c instanceof bl ? (bl) c : null;
	}

	// y of this component in its form's content
	int absY() {
		return parent == null || parent instanceof bl ? y : y + parent.absY();
	}

	void fire(cz command) {
		ActionEvent e = new ActionEvent(this, command);
		for (int i = 0; i < listeners.size(); i++) {
			((ActionListener) listeners.elementAt(i)).actionPerformed(e);
		}
	}

	void paint(Canvas c) {
		current().paint(c, w, h);
	}

	// draws text lines in the style's font and colour, aligned within the width
	void drawLines(Canvas c, Vector lines, int top) {
		Style s = current();
		Graphics g = c.g;
		g.setFont(s.font());
		g.setColor(s.fg);
		int lh = s.font().getHeight();
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			int lx = s.padding[2];
			int anchor = Graphics.TOP | Graphics.LEFT;
			if (align == 4) {
				lx = w / 2;
				anchor = Graphics.TOP | Graphics.HCENTER;
			} else if (align == 3) {
				lx = w - s.padding[3];
				anchor = Graphics.TOP | Graphics.RIGHT;
			}
			g.drawString(line, lx, top + i * lh, anchor);
		}
	}

	boolean keyPressed(int keyCode) {
		return false;
	}

	void pointerPressed(int x, int y) {
	}

	void pointerDragged(int x, int y) {
	}

	void pointerReleased(int x, int y) {
	}
}
