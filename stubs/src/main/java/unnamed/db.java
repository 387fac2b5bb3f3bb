// Stand-in for the missing UI toolkit (not the original): a global switch of the toolkit; this stand-in has nothing it switches.
package unnamed;

final class db {
	static void b(boolean on) {
	}
}
