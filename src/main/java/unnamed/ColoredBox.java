package unnamed;

/**
 * A row background of one colour, painted right of the verse-number strip, whose width is x.
 */
final class ColoredBox implements Decoration {
	public int x;
	private final int color;

	ColoredBox(SurahScreen screen, int color, int border) {
		this.color = color;
	}

	public void paint(Canvas c, int width, int height) {
		c.g.setColor(color);
		// The fill runs from x to the right edge, so with x = 0 it covers the whole row.
		c.g.fillRect(x, 0, width - x, height);
	}
}
