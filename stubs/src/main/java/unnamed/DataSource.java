// Stand-in for the missing UI toolkit (not the original): a resource file. Its format is this
// stand-in's own, a text list with one entry a line:
//   theme <name> <key>=<value> ...   theme settings (colours as hex RGB)
//   image <name> <width> <height> <hex RGB|none>   a blank placeholder image of one colour
//   font <name> <face> <style> <size>   a system font
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class DataSource {
	final Hashtable entries = new Hashtable();
	final Vector themes = new Vector();
	private final Hashtable images = new Hashtable();

	DataSource(InputStream in) throws IOException {
		StringBuffer text = new StringBuffer();
		InputStreamReader reader = new InputStreamReader(in, "UTF-8");
		int ch;
		while ((ch = reader.read()) != -1) {
			text.append((char) ch);
		}
		reader.close();
		String all = text.toString();
		int start = 0;
		while (start < all.length()) {
			int end = all.indexOf('\n', start);
			if (end < 0) {
				end = all.length();
			}
			String[] parts = split(all.substring(start, end).trim());
			if (parts.length > 1 && !parts[0].startsWith("#")) {
				entries.put(parts[1], parts);
				if (parts[0].equals("theme")) {
					themes.addElement(parts[1]);
				}
			}
			start = end + 1;
		}
	}

	private static String[] split(String line) {
		Vector v = new Vector();
		int i = 0;
		while (i < line.length()) {
			int sp = line.indexOf(' ', i);
			if (sp < 0) {
				sp = line.length();
			}
			if (sp > i) {
				v.addElement(line.substring(i, sp));
			}
			i = sp + 1;
		}
		String[] parts = new String[v.size()];
		v.copyInto(parts);
		return parts;
	}

	public bp a_4(String name) {
		bp image = (bp) images.get(name);
		String[] e = (String[]) entries.get(name);
		if (image == null && e != null && e[0].equals("image")) {
			int w = Integer.parseInt(e[2]), h = Integer.parseInt(e[3]);
			int[] argb = new int[w * h];
			int color = e[4].equals("none") ? 0 : 0xff000000 | Integer.parseInt(e[4], 16);
			for (int i = 0; i < argb.length; i++) {
				argb[i] = color;
			}
			image = new bp(Image.createRGBImage(argb, w, h, true));
			images.put(name, image);
		}
		return image;
	}

	public dd a_5(String name) {
		String[] e = (String[]) entries.get(name);
		if (e == null || !e[0].equals("font")) {
			return null;
		}
		return dd.a(Integer.parseInt(e[2]), Integer.parseInt(e[3]), Integer.parseInt(e[4]));
	}

	public static DataSource fromStream(InputStream in) throws IOException {
		return new DataSource(in);
	}

	public static DataSource open(String name) throws IOException {
		InputStream in = DataSource.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("Resource not found: " + name);
		}
		return fromStream(in);
	}

	public bp getImage(String name) {
		return a_4(name);
	}

	public String[] getOffsets() {
		String[] names = new String[themes.size()];
		themes.copyInto(names);
		return names;
	}

	public Hashtable getItem(String theme) {
		String[] e = (String[]) entries.get(theme);
		Hashtable props = new Hashtable();
		for (int i = 2; e != null && i < e.length; i++) {
			int eq = e[i].indexOf('=');
			props.put(e[i].substring(0, eq), e[i].substring(eq + 1));
		}
		return props;
	}
}
