package unnamed;

/**
 * Asks for a number with the digit keys (clear deletes the last digit). prompt() waits for the
 * answer: the number entered, or -1 when cancelled or left empty.
 */
final class NumberPrompt extends bo {
	private final cz ok = new cz("OK", 1);
	private final ar field = new ar("");
	private String digits = "";

	NumberPrompt(String title, int min, int max) {
		super(title);
		a(new LayoutSpec(2));
		a_15(new ar("(" + min + " - " + max + ")"));
		a_15(field);
		e(ok);
		e(new cz("Cancel", 2));
		closeOnCommand = true;
	}

	void key(int keyCode) {
		// At most four digits are taken, so parseInt cannot overflow.
		if (keyCode >= '0' && keyCode <= '9' && digits.length() < 4) {
			digits += (char) keyCode;
		} else if (keyCode == -8 && digits.length() > 0) {
			digits = digits.substring(0, digits.length() - 1);
		} else {
			super.key(keyCode);
			return;
		}
		field.setText(digits);
	}

	int prompt() {
		a("Center", true);
		// The number is returned as typed; min and max are only shown, not checked.
		return chosen == ok && digits.length() > 0 ? Integer.parseInt(digits) : -1;
	}
}
