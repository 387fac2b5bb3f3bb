package unnamed;

/**
 * Runs after ProAudioListener has played or stopped: shows the new state on the audio icon and
 * on the play command.
 */
final class AudioIconListener implements ActionListener {
	private final SurahScreen owner;

	AudioIconListener(SurahScreen owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// This shows the player's state as it is now, so it must run after the play or stop has
		// taken effect.
		SurahScreen.showPlayState(owner);
	}
}
