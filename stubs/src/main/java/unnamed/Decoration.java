// Stand-in for the missing UI toolkit (not the original): a painter of a component background.
package unnamed;

public interface Decoration {
	void paint(Canvas c, int width, int height);
}
