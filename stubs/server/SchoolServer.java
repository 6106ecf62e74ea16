// Stand-in for the preschool's backend server (the .ashx/.aspx handlers the app posts to),
// which can't be had here. The app reaches it as its HTTP proxy (http.proxyHost=127.0.0.1,
// http.proxyPort=PORT). A call, named by its field method / requestmethod_opera / request_method
// (else by the last segment of the path), is answered from DATA_DIR/<name>.json, or from
// DATA_DIR/<name>@<field>=<value>.json when the request carries that field with that value.
// Other GETs are answered from DATA_DIR/files/<host>/<path>. Every request is recorded.
// Run: java stubs/server/SchoolServer.java PORT DATA_DIR
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolServer {
	private static final String[] CALL_FIELDS = { "method", "requestmethod_opera", "request_method" };
	private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	private final HttpServer server;
	private final Path dataDir;
	private final List<String> requests = new ArrayList<String>();

	private SchoolServer(HttpServer server, Path dataDir) {
		this.server = server;
		this.dataDir = dataDir.toAbsolutePath().normalize();
	}

	public static SchoolServer start(int port, Path dataDir) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		SchoolServer school = new SchoolServer(http, dataDir);
		http.createContext("/", school::handle);
		http.start();
		return school;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost();
		if (host == null) {
			host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		}
		String url = uri.getHost() != null ? uri.toString() : "http://" + host + uri;
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		// fields: name, value pairs in request order; files: "name=@filename (size bytes)"
		List<String[]> fields = new ArrayList<String[]>();
		List<String> files = new ArrayList<String>();
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, type, fields, files);
		} else if (type.contains("x-www-form-urlencoded")) {
			parseForm(new String(body, StandardCharsets.UTF_8), fields);
		}

		String name = null;
		for (String key : CALL_FIELDS) {
			for (String[] f : fields) {
				if (name == null && f[0].equals(key)) {
					name = f[1];
				}
			}
		}
		boolean file = name == null && ex.getRequestMethod().equals("GET");
		Path answer;
		if (file) {
			answer = inside(dataDir.resolve("files"), host + uri.getPath());
		} else {
			if (name == null) {
				name = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
			}
			answer = null;
			for (String[] f : fields) {
				if (answer == null) {
					answer = inside(dataDir, name + "@" + f[0] + "=" + f[1] + ".json");
				}
			}
			if (answer == null) {
				answer = inside(dataDir, name + ".json");
			}
		}

		StringBuilder record = new StringBuilder(ex.getRequestMethod() + " " + url);
		for (String[] f : fields) {
			record.append(" | ").append(f[0]).append('=').append(f[1]);
		}
		for (String f : files) {
			record.append(" | ").append(f);
		}
		record.append(" => ").append(answer == null ? "404" : "200 " + dataDir.relativize(answer));
		synchronized (requests) {
			requests.add(record.toString());
		}
		System.out.println(record);

		if (answer == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] data = Files.readAllBytes(answer);
		if (!file) {
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		} else {
			String mime = URLConnection.guessContentTypeFromName(answer.getFileName().toString());
			ex.getResponseHeaders().set("Content-Type", mime != null ? mime : "application/octet-stream");
		}
		// a length of -1 tells the server "no body", which also gives Content-Length: 0
		ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	// The existing file at base/relative, or null when absent or outside base.
	private static Path inside(Path base, String relative) {
		try {
			Path p = base.resolve(relative).normalize();
			return p.startsWith(base) && Files.isRegularFile(p) ? p : null;
		} catch (InvalidPathException e) {
			return null;
		}
	}

	private static void parseForm(String body, List<String[]> fields) {
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.add(new String[] { URLDecoder.decode(key, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8) });
		}
	}

	private static void parseMultipart(byte[] body, String type, List<String[]> fields, List<String> files) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (!b.find()) {
			return;
		}
		// ISO-8859-1 keeps one char per byte, so file sizes and text bytes survive the split
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String[] parts = text.split(Pattern.quote("--" + b.group(1)));
		for (String part : parts) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			Matcher n = NAME.matcher(head);
			if (!n.find()) {
				continue;
			}
			Matcher fn = FILENAME.matcher(head);
			if (fn.find()) {
				String fileName = new String(fn.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				files.add(n.group(1) + "=@" + fileName + " (" + content.length() + " bytes)");
			} else {
				fields.add(new String[] { n.group(1),
						new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) });
			}
		}
	}

	public static void main(String[] args) throws IOException {
		SchoolServer school = start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("SchoolServer listening on 127.0.0.1 port " + school.port());
	}
}
