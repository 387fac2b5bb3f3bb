// Stand-in for the missing UI toolkit (not the original): a size.
package unnamed;

public class cx {
	int w;
	int h;

	public cx(int w, int h) {
		this.w = w;
		this.h = h;
	}

	public int b() {
		return h;
	}
}
