// Stand-in for the missing UI toolkit (not the original): another name of the size cx, which can be refilled.
package unnamed;

public class Bounds extends cx {
	public Bounds() {
		super(0, 0);
	}

	public Bounds(int w, int h) {
		super(w, h);
	}

	public Bounds place(int w, int h) {
		this.w = w;
		this.h = h;
		return this;
	}
}
