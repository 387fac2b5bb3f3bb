package unnamed;

/**
 * The audio format chosen in Options: 0 MP3, 1 AMR.
 */
final class AudioFormatChoiceListener implements ActionListener {
	private final SurahScreen owner;

	AudioFormatChoiceListener(SurahScreen owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// The selected row index is passed straight through as the format number.
		SurahScreen.setAudioFormat(owner, ((LayoutRequest) e.getSource()).a_13());
	}
}
