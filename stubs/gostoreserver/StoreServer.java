/*
 * Stand-in for the store's server (the store.example / gostore.example entrances and the apk and
 * image hosts), which this project cannot reach. It listens on 127.0.0.1 and reads the
 * form-encoded requests that RequestBuilder writes (funid and the request's own parameters), and
 * answers each function id with beans in the binary layouts that the store's parsers read, framed
 * as gostore.net.ResponseParser expects (int count, then per bean its int funId and its data).
 * Its data is a catalog of apps, sorts, banners, hot words and wallpapers made from the app count
 * it is given and its data file beside it (store.properties); lists, search, detail, images and
 * update checks are computed from each request.
 * It also serves the apk files that downloads fetch (/apk/<package>.apk, with Range requests)
 * and the wallpapers' pictures (/img/<name>.png).
 * Point the app at it with the system property gostore.server = getUrl(); startDefault() serves
 * its data file's catalog on 127.0.0.1:PORT.
 */
package gostoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

public class StoreServer {
	public static final int PAGE_SIZE = 10;
	/** The port startDefault() listens on. */
	public static final int PORT = 8081;
	/** The time stamp of the catalog, which update checks (funId 13) answer. */
	public static final long UPDATE_TIMESTAMP = 1300000000000L;

	private final HttpServer server;
	private final int appCount;
	/** The catalog of store.properties, which a test may change before it asks. */
	public final Properties data;
	/** Requests seen, as "path?form" text, for the tests to read. */
	public final List<String> requests = new ArrayList<String>();

	public StoreServer(int appCount) throws IOException {
		this(appCount, 0);
	}

	private StoreServer(int appCount, int port) throws IOException {
		data = new Properties();
		InputStream in = StoreServer.class.getResourceAsStream("store.properties");
		try {
			data.load(in);
		} finally {
			in.close();
		}
		this.appCount = appCount < 0 ? Integer.parseInt(data.getProperty("apps")) : appCount;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 10);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Serves the catalog of its data file on 127.0.0.1:PORT. */
	public static StoreServer startDefault() throws IOException {
		return new StoreServer(-1, PORT);
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void close() {
		server.stop(0);
	}

	/** The bytes of the apk of a package: its name repeated to 64 KB. */
	public static byte[] apkBytes(String pkg) {
		byte[] name = pkg.getBytes();
		byte[] data = new byte[64 * 1024];
		for (int i = 0; i < data.length; i++) {
			data[i] = name[i % name.length];
		}
		return data;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
			if (path.startsWith("/apk/")) {
				synchronized (requests) {
					requests.add(path);
				}
				sendApk(exchange, path.substring(5, path.length() - 4));
				return;
			}
			if (path.startsWith("/img/")) {
				byte[] png = png(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
				exchange.sendResponseHeaders(200, png.length);
				exchange.getResponseBody().write(png);
				exchange.close();
				return;
			}
			Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
			InputStream in = exchange.getRequestBody();
			String body = new String(in.readAllBytes(), "UTF-8");
			form.putAll(parse(body));
			synchronized (requests) {
				requests.add(path + "?" + body + (exchange.getRequestURI().getRawQuery() == null
						? "" : "&" + exchange.getRequestURI().getRawQuery()));
			}
			byte[] reply = answer(path, form, base);
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		} catch (RuntimeException e) {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		}
	}

	private static Map<String, String> parse(String text) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		if (text == null || text.length() == 0) {
			return form;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private void sendApk(HttpExchange exchange, String pkg) throws IOException {
		byte[] data = apkBytes(pkg);
		int from = 0;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			from = Integer.parseInt(range.substring(6, range.indexOf('-')));
			exchange.getResponseHeaders().add("Content-Range",
					"bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			exchange.sendResponseHeaders(206, data.length - from);
		} else {
			exchange.sendResponseHeaders(200, data.length);
		}
		OutputStream out = exchange.getResponseBody();
		out.write(data, from, data.length - from);
		out.close();
	}

	/** The reply to one request: the beans its function id (or its path) asks for. */
	private byte[] answer(String path, Map<String, String> form, String base) throws IOException {
		int funId = form.containsKey("funid") ? Integer.parseInt(form.get("funid")) : -1;
		int page = form.containsKey("pn") ? Integer.parseInt(form.get("pn")) : 1;
		List<int[]> ids = new ArrayList<int[]>();
		List<byte[]> beans = new ArrayList<byte[]>();
		if (path.startsWith("/list/")) {
			beans.add(frame(3, listBean(3, page, allApps(), base, null)));
		} else if (path.startsWith("/sort/")) {
			String[] sorts = data.getProperty("wallpaper.sorts").split(";");
			int[] kinds = new int[sorts.length];
			String[] urls = new String[sorts.length];
			for (int i = 0; i < sorts.length; i++) {
				kinds[i] = 9;
				urls[i] = base + "/wallpapers/" + (i + 1);
			}
			if (sorts[0].length() > 0) {
				// with no sorts the reply holds no bean
				beans.add(frame(22, sortsBean(sorts, kinds, urls)));
			}
		} else if (path.startsWith("/wallpapers/")) {
			// a wallpaper page's tabs come before its first page of wallpapers
			beans.add(frame(22, sortsBean(new String[] { "All" }, new int[] { 9 },
					new String[] { base + path })));
			beans.add(frame(23, wallpaperBean(page, base)));
		} else {
			switch (funId) {
				case 18:
					// the store adds its home tab ("main") before the entrance's sorts
					beans.add(frame(18, sortsBean(new String[] { "Themes", "Wallpapers" },
							new int[] { 2, 10 }, new String[] { base + "/list/themes", base + "/sort/wallpapers" })));
					break;
				case 19:
					beans.add(frame(21, sortsBean(base, 2)));
					beans.add(frame(17, bannerBean(base, data.getProperty("topic.title"))));
					beans.add(frame(2, listBean(2, 1, allApps(), base, null)));
					break;
				case 2:
				case 8:
					beans.add(frame(funId, listBean(funId, page, allApps(), base, null)));
					break;
				case 4:
					beans.add(frame(4, listBean(4, page, search(form.get("key")), base, null)));
					break;
				case 5:
					beans.add(frame(5, detailBean(detailId(form), base)));
					break;
				case 6:
					beans.add(frame(6, imagesBean(form.get("imgids"))));
					break;
				case 7:
					beans.add(frame(7, channelBean()));
					break;
				case 13:
					beans.add(frame(13, updateCheckBean()));
					break;
				case 14:
					beans.add(frame(14, hotWordsBean(data.getProperty("hotwords").split(";"))));
					break;
				case 15:
					beans.add(frame(15, appsBean(base)));
					break;
				case 23:
					beans.add(frame(23, wallpaperBean(page, base)));
					break;
				default:
					break;
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeInt(beans.size());
		for (byte[] bean : beans) {
			dos.write(bean);
		}
		return out.toByteArray();
	}

	private static byte[] frame(int funId, byte[] bean) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeInt(funId);
		dos.write(bean);
		return out.toByteArray();
	}

	/** A bean: int length of the rest, long time stamp, then the body. */
	private static byte[] bean(byte[] body) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeInt(body.length + 8);
		dos.writeLong(UPDATE_TIMESTAMP);
		dos.write(body);
		return out.toByteArray();
	}

	private List<Integer> allApps() {
		List<Integer> apps = new ArrayList<Integer>();
		for (int i = 1; i <= appCount; i++) {
			apps.add(i);
		}
		return apps;
	}

	private List<Integer> search(String key) {
		List<Integer> apps = new ArrayList<Integer>();
		for (int i = 1; i <= appCount; i++) {
			if (key != null && appName(i).toLowerCase().contains(key.toLowerCase())) {
				apps.add(i);
			}
		}
		return apps;
	}

	private static String appName(int id) {
		return (id % 2 == 0 ? "Theme " : "Widget ") + id;
	}

	private static String pkg(int id) {
		return "com.example.store.app" + id;
	}

	private int detailId(Map<String, String> form) {
		if (form.containsKey("id")) {
			return Integer.parseInt(form.get("id"));
		}
		String pkg = form.containsKey("pkgname") ? form.get("pkgname") : form.get("url");
		for (int i = 1; i <= appCount; i++) {
			if (pkg != null && pkg.endsWith(pkg(i))) {
				return i;
			}
		}
		return 1;
	}

	/** An app element's fields from its id on (ListElementParser.parseSoftwareElement). */
	private static void writeApp(DataOutputStream dos, int id, String base) throws IOException {
		dos.writeInt(id);
		dos.writeInt(1);
		dos.writeUTF(base + "/callback/" + id);
		dos.writeUTF(appName(id));
		dos.writeUTF(id % 2 == 0 ? "Themes" : "Widgets");
		dos.writeUTF("About " + appName(id));
		dos.writeUTF("1." + id);
		dos.writeInt(id);
		dos.writeUTF(pkg(id));
		dos.writeUTF("0");
		dos.writeUTF("64KB");
		dos.writeInt(1);
		dos.writeInt(1);
		dos.writeUTF(base + "/apk/" + pkg(id) + ".apk");
		dos.writeUTF("img" + id);
		dos.writeUTF("2011-03-" + (1 + id % 28));
		dos.writeUTF(String.valueOf(id * 100));
	}

	private byte[] listBean(int funId, int page, List<Integer> apps, String base, String banner)
			throws IOException {
		int pages = Math.max(1, (apps.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeInt(apps.size());
		if (funId == 3) {
			dos.writeInt(3);
			dos.writeInt(0);
			dos.writeUTF("");
		}
		dos.writeInt(page);
		dos.writeInt(pages);
		if (funId == 4) {
			dos.writeInt(1);
		}
		if (funId == 8) {
			dos.writeInt(0);
		}
		int from = Math.min(apps.size(), (page - 1) * PAGE_SIZE);
		int to = Math.min(apps.size(), from + PAGE_SIZE);
		dos.writeInt(to - from);
		for (int i = from; i < to; i++) {
			int id = apps.get(i);
			dos.writeByte(1);
			dos.writeByte(id == 1 ? 1 : 0);
			dos.writeByte(id == 2 ? 1 : 0);
			dos.writeUTF("4");
			dos.writeUTF("icon" + id);
			writeApp(dos, id, base);
		}
		return bean(out.toByteArray());
	}

	/** The store's tabs: home, themes (view type 2) and wallpaper sorts (view type 10). */
	private static byte[] sortsBean(String base, int firstKind) throws IOException {
		return sortsBean(new String[] { "Home", "Themes", "Wallpapers" },
				new int[] { firstKind, 2, 10 },
				new String[] { "main", base + "/list/themes", base + "/sort/wallpapers" });
	}

	/** Sorts (18, 21, 22): id, type, parent, child type (the view), name, url, images, count. */
	private static byte[] sortsBean(String[] names, int[] kinds, String[] urls) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeInt(names.length);
		dos.writeInt(1);
		dos.writeInt(1);
		dos.writeInt(0);
		dos.writeInt(names.length);
		for (int i = 0; i < names.length; i++) {
			dos.writeInt(i + 1);
			dos.writeInt(0);
			dos.writeInt(0);
			dos.writeByte(kinds[i]);
			dos.writeUTF(names[i]);
			dos.writeUTF(urls[i]);
			dos.writeUTF("tab" + i + "#tab" + i + "_light");
			dos.writeInt(10);
		}
		return bean(out.toByteArray());
	}

	/** An app's banner (type 1) and a topic's (type 3: title, then the topic page's url). */
	private static byte[] bannerBean(String base, String topic) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeInt(2);
		dos.writeUTF("banner1");
		dos.writeByte(1);
		dos.writeInt(1);
		dos.writeInt(1);
		dos.writeUTF(base + "/callback/1");
		dos.writeUTF("");
		dos.writeUTF(appName(1));
		dos.writeUTF(pkg(1));
		dos.writeUTF("banner2");
		dos.writeByte(3);
		dos.writeInt(2);
		dos.writeUTF(topic);
		dos.writeUTF(base + "/list/topic");
		return bean(out.toByteArray());
	}

	private byte[] detailBean(int id, String base) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeInt(id);
		dos.writeInt(1);
		dos.writeUTF(base + "/callback/" + id);
		dos.writeByte(0);
		dos.writeByte(0);
		dos.writeUTF("4");
		dos.writeUTF("icon" + id);
		dos.writeUTF(appName(id));
		dos.writeUTF("64KB");
		dos.writeUTF("1." + id);
		dos.writeInt(id);
		dos.writeUTF(pkg(id));
		dos.writeUTF("2011-03-01");
		dos.writeUTF("0");
		dos.writeUTF("Android 2.1+");
		dos.writeUTF("Example Developer");
		dos.writeUTF("Summary of " + appName(id));
		dos.writeUTF("About " + appName(id));
		dos.writeUTF("First release");
		dos.writeUTF("shot" + id + "a#shot" + id + "b");
		dos.writeUTF("big" + id + "a#big" + id + "b");
		dos.writeUTF(base + "/apk/" + pkg(id) + ".apk");
		dos.writeUTF("market://details?id=" + pkg(id));
		dos.writeUTF("");
		dos.writeUTF(String.valueOf(id * 100));
		int other = id == appCount ? 1 : id + 1;
		dos.writeInt(1);
		dos.writeInt(1);
		dos.writeByte(1);
		dos.writeByte(0);
		dos.writeByte(0);
		dos.writeUTF("4");
		dos.writeUTF("icon" + other);
		writeApp(dos, other, base);
		return bean(out.toByteArray());
	}

	/** One small PNG per id, its colour taken from the id. */
	private static byte[] imagesBean(String imgIds) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		String[] ids = imgIds == null ? new String[0] : imgIds.split(";");
		dos.writeInt(ids.length);
		for (String id : ids) {
			byte[] png = png(Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
			dos.writeUTF(id);
			dos.writeInt(png.length);
			dos.write(png);
		}
		return bean(out.toByteArray());
	}

	private static byte[] png(Color color) throws IOException {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static byte[] channelBean() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		byte[] icon = png(Color.ORANGE);
		dos.writeInt(1);
		dos.writeInt(icon.length);
		dos.write(icon);
		dos.writeUTF("Store");
		dos.writeUTF("market://search?q=store");
		return bean(out.toByteArray());
	}

	private static byte[] updateCheckBean() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new DataOutputStream(out).writeLong(UPDATE_TIMESTAMP);
		return bean(out.toByteArray());
	}

	private static byte[] hotWordsBean(String[] words) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeInt(words.length);
		dos.writeInt(words.length);
		for (String word : words) {
			dos.writeUTF(word);
		}
		return bean(out.toByteArray());
	}

	private byte[] appsBean(String base) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeInt(appCount);
		for (int id = 1; id <= appCount; id++) {
			dos.writeInt(id);
			dos.writeInt(1);
			dos.writeUTF(base + "/callback/" + id);
			dos.writeUTF(pkg(id));
			dos.writeUTF("2011-03-01");
			dos.writeUTF("64KB");
			dos.writeUTF("1." + id);
			dos.writeInt(3);
			dos.writeInt(1);
			dos.writeUTF(base + "/apk/" + pkg(id) + ".apk");
			dos.writeInt(2);
			dos.writeUTF("market://details?id=" + pkg(id));
			dos.writeInt(3);
			dos.writeUTF(base + "/detail/" + id);
		}
		dos.writeInt(0);
		return bean(out.toByteArray());
	}

	private byte[] wallpaperBean(int page, String base) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		int count = Integer.parseInt(data.getProperty("wallpapers.per.page"));
		dos.writeInt(9);
		dos.writeInt(page);
		dos.writeInt(1);
		dos.writeInt(count);
		for (int i = 1; i <= count; i++) {
			dos.writeInt(1000 + i);
			dos.writeUTF("wallpaper" + i);
			dos.writeUTF(base + "/img/wp" + i + ".png");
		}
		return bean(out.toByteArray());
	}
}
