package unnamed;

/**
 * The verse list. Keys go to the screen first; pointer gestures go to its zoom strip first,
 * and the list only scrolls or takes the tap when the screen leaves the event to it.
 */
final class ItemList extends LayoutRequest {
	private final SurahScreen screen;

	ItemList(SurahScreen screen, SurahItems rows) {
		super(rows.items);
		this.screen = screen;
	}

	boolean keyPressed(int keyCode) {
		// When handleKey returns false, the screen has taken the key: the list never sees it, and
		// the key counts as handled.
		return !screen.handleKey(keyCode) || super.keyPressed(keyCode);
	}

	void pointerPressed(int x, int y) {
		screen.onZoomStart(x);
		// The list always sees the press, so a tap can still select a row.
		super.pointerPressed(x, y);
	}

	void pointerDragged(int x, int y) {
		// The list scrolls only when onZoomMove returns true.
		if (screen.onZoomMove(x, y))
			super.pointerDragged(x, y);
	}

	void pointerReleased(int x, int y) {
		if (screen.onZoomEnd())
			super.pointerReleased(x, y);
	}
}
