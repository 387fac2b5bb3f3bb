// Build data from the npm package quran-json@3.1.2 (fetched into <target>/npm, not committed):
//   classes/chaps/N.res  Arabic text of chapter N, one verse a line (UTF-8)
//   trans/<idx>/N.res    files served by the translation server stand-in (1 transliteration, 6 fr, 7 es, 11 id)
//   uquran.jad           JAD for MicroEmulator's --propertiesjad (Translation-Server setting)
//   home/.asoundrc       ALSA null device, the sound card stand-in (HOME of every run)
// Usage: node build/gen-data.js <target dir>
var fs = require('fs'), path = require('path'), cp = require('child_process');

var target = path.resolve(process.argv[2] || 'target');
var pkg = path.join(target, 'npm', 'node_modules', 'quran-json');
if (!fs.existsSync(path.join(pkg, 'package.json')))
	cp.execFileSync('npm', ['install', '--no-save', '--no-package-lock', '--no-audit', '--no-fund',
		'--prefix', path.join(target, 'npm'), 'quran-json@3.1.2'], { stdio: 'inherit' });

function write(file, text) {
	fs.mkdirSync(path.dirname(file), { recursive: true });
	fs.writeFileSync(file, text, 'utf8');
}
function verses(dir, n) {
	return JSON.parse(fs.readFileSync(path.join(pkg, 'dist', 'chapters', dir, n + '.json'), 'utf8')).verses;
}
function lines(list, key) {
	return list.map(function (v) { return v[key] + '\n'; }).join('');
}

var langs = { 6: 'fr', 7: 'es', 11: 'id' };
for (var n = 1; n <= 114; n++) {
	var ar = verses('', n);
	write(path.join(target, 'classes', 'chaps', n + '.res'), lines(ar, 'text'));
	write(path.join(target, 'trans', '1', n + '.res'), lines(ar, 'transliteration'));
	for (var idx in langs)
		write(path.join(target, 'trans', idx, n + '.res'), lines(verses(langs[idx], n), 'translation'));
}

write(path.join(target, 'uquran.jad'), [
	'MIDlet-1: uQuran,,com.quadalix.uQuran.uQuranApp',
	'MIDlet-Name: uQuran',
	'MIDlet-Vendor: Quadalix',
	'MIDlet-Version: 0.12',
	'MicroEdition-Profile: MIDP-2.0',
	'MicroEdition-Configuration: CLDC-1.1',
	'Translation-Server: http://127.0.0.1:8765/',
	''].join('\n'));
write(path.join(target, 'home', '.asoundrc'), 'pcm.!default { type null }\n');
