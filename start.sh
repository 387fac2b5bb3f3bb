#!/bin/bash
# Starts the MIDlet in MicroEmulator's window: ./start.sh [W H] (default 240 320). Build first (see README.md).
# Also runs the translation server stand-in (target/trans over HTTP on 127.0.0.1:8765, as the JAD's
# Translation-Server says) while the window is open.
set -euo pipefail
cd "$(dirname "$0")"
W=${1:-240}
H=${2:-320}
if [ ! -f target/classpath.txt ] || [ ! -f target/uquran.jad ]; then
	echo "Build first: mvn -B verify" >&2
	exit 1
fi
python3 -m http.server --bind 127.0.0.1 --directory target/trans 8765 >/dev/null 2>&1 &
SERVER=$!
JAVA=
trap 'kill $SERVER $JAVA 2>/dev/null; wait' EXIT
trap 'exit 143' INT TERM
# HOME holds .asoundrc (ALSA null device: the sound card stand-in); user.home holds RMS and the memory card
HOME="$PWD/target/home" java -Dfile.encoding=UTF-8 -Duser.home="$PWD/target/home" -cp "$(cat target/classpath.txt)" \
	org.microemu.app.Main --logCallLocation false --impl org.microemu.cldc.file.FileSystem --resizableDevice "$W" "$H" \
	--propertiesjad target/uquran.jad --appclasspath target/classes com.quadalix.uQuran.uQuranApp &
JAVA=$!
wait $JAVA
