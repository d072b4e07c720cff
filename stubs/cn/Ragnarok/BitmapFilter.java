/*
 * Stand-in for the outside cn.Ragnarok BitmapFilter image-filter library, which no registry here
 * serves: own small code, worked out from what Effects calls. Each style number that Effects uses
 * is one pass over the input's pixels into a new bitmap of the same size; the input is untouched.
 */
package cn.Ragnarok;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapFilter {

	/**
	 * Styles: 1 grayscale, 4 oil painting (the int option is its radius), 5 neon, 10 old photo,
	 * 11 sharpen, 12 light, 14 HDR, 16 soft glow, 17 sketch, 19 cold tone. A double option sets the
	 * strength of the styles that have one. Any other number gives a plain copy.
	 */
	public static Bitmap changeStyle(Bitmap bitmap, int styleNo, Object... options) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] in = new int[w * h], out = new int[w * h];
		bitmap.getPixels(in, 0, w, 0, 0, w, h);
		double k = options.length > 0 ? ((Number) options[0]).doubleValue() : 0.5;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int c = in[y * w + x];
				int r = Color.red(c), g = Color.green(c), b = Color.blue(c), v = gray(c);
				switch (styleNo) {
				case 1:
					c = rgb(v, v, v);
					break;
				case 4:
					c = oil(in, w, h, x, y, (int) k);
					break;
				case 5: { // the picture's own colours, brightened, on its edges; black elsewhere
					double e = Math.min(1, edge(in, w, h, x, y) / 64.0);
					c = rgb(e * (r + 255 * k), e * (g + 255 * k), e * (b + 255 * k));
					break;
				}
				case 10:
					c = rgb(.393 * r + .769 * g + .189 * b, .349 * r + .686 * g + .168 * b,
							.272 * r + .534 * g + .131 * b);
					break;
				case 11: // unsharp mask over the 3x3 neighbourhood
					c = mix(blur(in, w, h, x, y, 1), c, 1 + 4 * k);
					break;
				case 12: { // a bright spot at the centre, fading out to the nearer edge
					double d = Math.hypot(x - w / 2.0, y - h / 2.0) / (Math.min(w, h) / 2.0);
					double add = d < 1 ? 255 * k * (1 - d) : 0;
					c = rgb(r + add, g + add, b + add);
					break;
				}
				case 14: { // compresses the broad tones and boosts the local detail
					int base = blur(in, w, h, x, y, 3);
					int flat = mix(Color.rgb(128, 128, 128), base, 0.6);
					double f = 1 + 2 * k;
					c = rgb(Color.red(flat) + (r - Color.red(base)) * f,
							Color.green(flat) + (g - Color.green(base)) * f,
							Color.blue(flat) + (b - Color.blue(base)) * f);
					break;
				}
				case 16: { // screen blend with a blurred copy
					int s = blur(in, w, h, x, y, 2);
					int screen = rgb(255 - (255 - r) * (255 - Color.red(s)) / 255.0,
							255 - (255 - g) * (255 - Color.green(s)) / 255.0,
							255 - (255 - b) * (255 - Color.blue(s)) / 255.0);
					c = mix(c, screen, k);
					break;
				}
				case 17: { // dark edges on white
					int s = 255 - Math.min(255, edge(in, w, h, x, y) * 3);
					c = rgb(s, s, s);
					break;
				}
				case 19: { // stretched contrast, darker, with red taken down and blue raised
					double f = 1 + k;
					c = rgb((r - 128) * f + 80, (g - 128) * f + 100, (b - 128) * f + 140);
					break;
				}
				}
				out[y * w + x] = c;
			}
		}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}

	private static int at(int[] in, int w, int h, int x, int y) {
		return in[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))];
	}

	private static int gray(int c) {
		return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
	}

	private static int rgb(double r, double g, double b) {
		return Color.rgb(clamp(r), clamp(g), clamp(b));
	}

	private static int clamp(double v) {
		return (int) Math.max(0, Math.min(255, Math.round(v)));
	}

	/** from + (to - from) * t for each channel: t = 1 gives to, t above 1 goes past it. */
	private static int mix(int from, int to, double t) {
		return rgb(Color.red(from) + (Color.red(to) - Color.red(from)) * t,
				Color.green(from) + (Color.green(to) - Color.green(from)) * t,
				Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
	}

	/** The mean colour of the square of the given radius around x, y. */
	private static int blur(int[] in, int w, int h, int x, int y, int radius) {
		int r = 0, g = 0, b = 0, n = (2 * radius + 1) * (2 * radius + 1);
		for (int j = -radius; j <= radius; j++) {
			for (int i = -radius; i <= radius; i++) {
				int c = at(in, w, h, x + i, y + j);
				r += Color.red(c);
				g += Color.green(c);
				b += Color.blue(c);
			}
		}
		return Color.rgb(r / n, g / n, b / n);
	}

	/** How much the brightness changes towards the right and downwards neighbours. */
	private static int edge(int[] in, int w, int h, int x, int y) {
		int v = gray(at(in, w, h, x, y));
		return Math.abs(v - gray(at(in, w, h, x + 1, y))) + Math.abs(v - gray(at(in, w, h, x, y + 1)));
	}

	/** The mean colour of the most common brightness band in the square of the given radius. */
	private static int oil(int[] in, int w, int h, int x, int y, int radius) {
		int[] count = new int[16], r = new int[16], g = new int[16], b = new int[16];
		int best = 0;
		for (int j = -radius; j <= radius; j++) {
			for (int i = -radius; i <= radius; i++) {
				int c = at(in, w, h, x + i, y + j), band = gray(c) / 16;
				count[band]++;
				r[band] += Color.red(c);
				g[band] += Color.green(c);
				b[band] += Color.blue(c);
				if (count[band] > count[best])
					best = band;
			}
		}
		return Color.rgb(r[best] / count[best], g[best] / count[best], b[best] / count[best]);
	}
}
