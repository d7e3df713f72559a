/*
 * A stand-in for the game's own servers and the social network's picture host. It is not the real
 * service, which is not rebuilt here; it does the same work on this machine, in memory:
 * - the ad server, host ads.example on port 80: GET /Advertisements/rest/adRequest?platform=&orientation=&game=
 *   answers {"url":...,"image_url":...} from the inventory in ads.txt (404 when no ad matches), and
 *   GET /Advertisements/images/{file}.png serves the ad images kept in this folder;
 * - the score server, host scores.example: GET /main/{fbid}/{name}//{token}/{score} on port 443 only,
 *   as Constants.uploadScore sends it, keeps each player's best score and latest name (the token is
 *   not checked: there is no social network here to ask); GET /main/leaders, on either port,
 *   answers the leaders as JSON, best first: [{"fbid":...,"name":...,"score":...}, ...];
 * - the profile-picture host, graph.facebook.com on port 443: GET /{id}/picture answers picture.png,
 *   whoever the id is.
 * Port 443 speaks TLS with the self-signed certificate in keystore.p12, made for both names.
 * Start it from the project root, as root (it binds ports 80 and 443 of the loopback address):
 *   java stubs/server/StandInServer.java
 * The game then reaches it with no change to its code, given the JVM settings
 *   -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	static final Path DIR = Path.of("stubs/server");
	static final Pattern UPLOAD = Pattern.compile("/main/([^/]+)/([^/]+)//([^/]*)/(\\d{1,9})");
	static final Pattern IMAGE = Pattern.compile("/Advertisements/images/([\\w-]+\\.png)");
	static final Pattern PICTURE = Pattern.compile("/[^/]+/picture");

	record Player(String fbid, String name, int score) {
		String json() {
			return "{\"fbid\":" + quote(fbid) + ",\"name\":" + quote(name) + ",\"score\":" + score + "}";
		}
	}

	static final Map<String, Player> players = new ConcurrentHashMap<>();

	public static void main(String[] args) throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		// 443 first: once 80 answers, both are up
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		https.createContext("/", StandInServer::secure);
		https.start();
		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		http.createContext("/", StandInServer::plain);
		http.start();
		System.out.println("Stand-in server: ads.example and scores.example on port 80, scores.example and graph.facebook.com on port 443");
	}

	static SSLContext tls() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(DIR.resolve("keystore.p12"))) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	static String host(HttpExchange exchange) {
		return String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
	}

	static void plain(HttpExchange exchange) throws IOException {
		String host = host(exchange);
		String path = exchange.getRequestURI().getRawPath();
		if (!exchange.getRequestMethod().equals("GET"))
			answer(exchange, 405, "text/plain", new byte[0]);
		else if (host.equals("ads.example"))
			ad(exchange, path);
		// a score, which goes with the player's token, is taken over TLS only
		else if (host.equals("scores.example") && path.equals("/main/leaders"))
			score(exchange, path);
		else
			answer(exchange, 404, "text/plain", new byte[0]);
	}

	static void ad(HttpExchange exchange, String path) throws IOException {
		Matcher image = IMAGE.matcher(path);
		if (path.equals("/Advertisements/rest/adRequest")) {
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			for (String line : Files.readAllLines(DIR.resolve("ads.txt"))) {
				String[] ad = line.trim().split("\\s+");
				if (ad.length == 5 && ad[0].equals(query.get("game")) && ad[1].equals(query.get("platform"))
						&& ad[2].equals(query.get("orientation"))) {
					String json = "{\"url\":" + quote(ad[3]) + ",\"image_url\":"
							+ quote("http://ads.example/Advertisements/images/" + ad[4]) + "}";
					answer(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			answer(exchange, 404, "application/json", new byte[0]);
		} else if (image.matches() && Files.isRegularFile(DIR.resolve(image.group(1)))) {
			answer(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve(image.group(1))));
		} else {
			answer(exchange, 404, "text/plain", new byte[0]);
		}
	}

	static void secure(HttpExchange exchange) throws IOException {
		if (host(exchange).equals("scores.example") && exchange.getRequestMethod().equals("GET"))
			score(exchange, exchange.getRequestURI().getRawPath());
		else
			picture(exchange);
	}

	/** The path comes raw: a name's escaped slashes stay inside its segment. */
	static void score(HttpExchange exchange, String path) throws IOException {
		Matcher upload = UPLOAD.matcher(path);
		String json;
		if (path.equals("/main/leaders")) {
			List<Player> leaders = new ArrayList<>(players.values());
			leaders.sort(Comparator.comparingInt(Player::score).reversed().thenComparing(Player::fbid));
			List<String> rows = new ArrayList<>();
			for (Player player : leaders)
				rows.add(player.json());
			json = "[" + String.join(",", rows) + "]";
		} else if (upload.matches()) {
			String fbid = upload.group(1);
			// the game sends spaces in names as underscores, in an escaped segment
			String name = URLDecoder.decode(upload.group(2), StandardCharsets.UTF_8).replace('_', ' ');
			Player sent = new Player(fbid, name, Integer.parseInt(upload.group(4)));
			json = players.merge(fbid, sent, (old, now) -> new Player(fbid, now.name, Math.max(old.score, now.score))).json();
		} else {
			answer(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		answer(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
	}

	static void picture(HttpExchange exchange) throws IOException {
		if (exchange.getRequestMethod().equals("GET") && PICTURE.matcher(exchange.getRequestURI().getPath()).matches())
			answer(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve("picture.png")));
		else
			answer(exchange, 404, "text/plain", new byte[0]);
	}

	static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
				+ exchange.getRequestURI() + " -> " + status);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				String[] field = pair.split("=", 2);
				query.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
						field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
			}
		return query;
	}

	static String quote(String text) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\')
				out.append('\\').append(c);
			else if (c < ' ')
				out.append(String.format("\\u%04x", (int) c));
			else
				out.append(c);
		}
		return out.append('"').toString();
	}
}
