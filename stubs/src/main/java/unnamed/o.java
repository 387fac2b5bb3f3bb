// Stand-in for the missing UI toolkit (not the original): a list of choices.
package unnamed;

class o extends LayoutRequest {
	o(Object[] items) {
		super(items);
	}
}
