/*
 * Runs the JDK's HTTP server on loopback as the feed source for update tests. Every request goes
 * through one handler that waits at the gate when hold() has set one, then answers from two maps
 * keyed by path, for bodies and content types. Redirect, auth, 404 and 304 are decided in that
 * order. Tests must call stop() to free the port and threads, and waitForUpdates() to pump the
 * main looper until the app's update manager reports no running updates.
 */
package com.wellaren.mobile.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.util2.Md5Hasher;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

// A feed host on this machine (127.0.0.1, a free port) for the tests: an RSS 2.0, an Atom and an RDF feed and
// an image; other paths answer 404. The Atom paths answer 304 to their ETag, /moved.xml redirects to the RDF feed,
// /private* wants the user "user" with the password "pass". hold() keeps the answers back until release().
public final class FeedHost {

	/**
	 * %s is where serveRss() inserts extra items, and BASE becomes the host's address so that the
	 * image points at /img.png here. The two items use different author, date and comment
	 * elements.
	 */
	public static final String RSS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:wfw=\"http://wellformedweb.org/CommentAPI/\"><channel><title>RSS Feed</title><link>http://example.org/</link>"
			+ "%s"
			+ "<item><title>First</title><link>http://example.org/1</link><guid>rss-1</guid>"
			+ "<description>&lt;p&gt;One &lt;img src=\"BASE/img.png\"/&gt;&lt;/p&gt;</description><author>ann@example.org</author>"
			+ "<pubDate>Tue, 10 Jun 2003 04:00:00 GMT</pubDate><enclosure url=\"http://example.org/1.mp3\" length=\"1234\" type=\"audio/mpeg\"/><comments>http://example.org/1/comments</comments></item>"
			+ "<item><title>Second</title><link>http://example.org/2</link><guid>rss-2</guid><description>Two</description>"
			+ "<dc:creator>Bob</dc:creator><dc:date>2003-06-11T04:00:00Z</dc:date><wfw:commentRss>http://example.org/2/comments.rss</wfw:commentRss></item></channel></rss>";

	/**
	 * The second entry's enclosure has an empty length and no type, and it has only updated and
	 * summary elements.
	 */
	public static final String ATOM = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
			+ "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Atom Feed</title><link href=\"http://example.org/atom\"/><link rel=\"self\" href=\"http://example.org/atom.xml\"/><updated>2003-12-13T18:30:02Z</updated>"
			+ "<entry><title>A1</title><link href=\"http://example.org/a1\"/><link rel=\"enclosure\" type=\"audio/mpeg\" length=\"99\" href=\"http://example.org/a1.mp3\"/>"
			+ "<link rel=\"replies\" href=\"http://example.org/a1/comments\"/>"
			+ "<id>urn:a1</id><published>2003-12-13T18:30:02+01:00</published><author><name>Carl</name></author><content type=\"html\">&lt;b&gt;A one&lt;/b&gt;</content></entry>"
			+ "<entry><title>A2</title><link href=\"http://example.org/a2\"/><link rel=\"enclosure\" length=\"\" href=\"http://example.org/a2.mp3\"/><id>urn:a2</id><updated>2003-12-14T18:30:02Z</updated><summary>A two</summary></entry></feed>";

	/**
	 * Items carry their dates and enclosures through the dc and enc namespaces.
	 */
	public static final String RDF = "<?xml version=\"1.0\"?>\n"
			+ "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns=\"http://purl.org/rss/1.0/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:enc=\"http://purl.oclc.org/net/rss_2.0/enc#\">"
			+ "<channel rdf:about=\"http://example.org/rdf\"><title>RDF Feed</title><link>http://example.org/rdf</link><description>d</description></channel>"
			+ "<item rdf:about=\"http://example.org/r1\"><title>R1</title><link>http://example.org/r1</link><description>R one</description><dc:creator>Dan</dc:creator>"
			+ "<dc:date>2004-01-01T10:00:00Z</dc:date><enc:enclosure rdf:resource=\"http://example.org/r1.mp3\" enc:type=\"audio/mpeg\" enc:length=\"55\"/></item>"
			+ "<item rdf:about=\"http://example.org/r2\"><title>R2</title><link>http://example.org/r2</link><description>R two</description><dc:date>2004-01-02T10:00:00Z</dc:date></item></rdf:RDF>";

	/**
	 * A base64 image body, decoded once in the constructor and served as image/png.
	 */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

	/**
	 * Scheme, loopback address and the port the server actually bound, with no trailing slash.
	 */
	public final String base;
	private final HttpServer server;
	/**
	 * Concurrent maps, because the server's threads read them while the test thread may serve()
	 * new bodies.
	 */
	private final Map<String, byte[]> bodies = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, String> types = new ConcurrentHashMap<String, String>();
	private final ExecutorService threads = Executors.newCachedThreadPool();
	/**
	 * Counts requests that reached the gate; it is never reset.
	 */
	private final AtomicInteger held = new AtomicInteger();
	/**
	 * Volatile so that handler threads see a gate set by hold() on the test thread.
	 */
	private volatile CountDownLatch gate;

	public FeedHost() throws IOException {
		// Port 0 lets the system choose a free port; a backlog of 0 means the default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The gate is read once into a local, so a later hold() cannot change it during this
			// request.
			CountDownLatch waitFor = gate;
			if (waitFor != null) {
				held.incrementAndGet();
				try {
					// The wait is bounded at 30 seconds, after which the request is answered
					// anyway; an interrupt is restored rather than swallowed.
					waitFor.await(30, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			String path = exchange.getRequestURI().getPath();
			byte[] body = bodies.get(path);
			// The ETag is the quoted MD5 of the body. For a path with no body it is just two
			// quotes, but that case never reaches the 304 check.
			String eTag = "\"" + (body == null ? "" : Md5Hasher.md5(body)) + "\"";
			// The redirect comes before the body lookup, so /moved.xml needs no body of its own.
			if (path.equals("/moved.xml")) {
				exchange.getResponseHeaders().add("Location", "/rdf.xml");
				exchange.sendResponseHeaders(301, -1);
			} else if (path.startsWith("/private") && !"Basic dXNlcjpwYXNz".equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				exchange.sendResponseHeaders(401, -1);
			} else if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else if (path.startsWith("/atom") && eTag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
				exchange.sendResponseHeaders(304, -1);
			} else {
				// serve() always stores a type with the body, so the lookup is not null here.
				exchange.getResponseHeaders().add("Content-Type", types.get(path));
				exchange.getResponseHeaders().add("ETag", eTag);
				// A length of -1 in the other branches means no body; here the exact length is
				// sent.
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		// A cached pool gives each held request its own thread, so holding requests does not block
		// the server.
		server.setExecutor(threads);
		server.start();
		// Computed after start() from the bound address, before serveRss() uses it.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		serveRss("");
		serve("/atom.xml", "application/atom+xml; charset=utf-8", ATOM.getBytes("UTF-8"));
		serve("/rdf.xml", "text/xml", RDF.getBytes("UTF-8"));
		serve("/private.xml", "application/atom+xml", ATOM.getBytes("UTF-8"));
		serve("/img.png", "image/png", Base64.decode(PNG, Base64.DEFAULT));
	}

	// The RSS feed, with these items before its two
	public void serveRss(String newItems) throws IOException {
		// BASE is replaced after formatting, so it is also replaced inside newItems. For example,
		// serveRss("<item>...</item>") puts that item ahead of First and Second.
		serve("/rss.xml", "application/rss+xml", String.format(RSS, newItems).replace("BASE", base).getBytes("UTF-8"));
	}

	/**
	 * A later call for the same path replaces the body and type seen by the next request.
	 */
	public void serve(String path, String type, byte[] body) {
		types.put(path, type);
		bodies.put(path, body);
	}

	// The requests wait from now on until release(); held() is how many came meanwhile
	public void hold() {
		// Each hold() makes a new latch. After release() the latch stays at zero, so later
		// requests pass at once, but each one still counts in held().
		gate = new CountDownLatch(1);
	}

	public int held() {
		return held.get();
	}

	public void release() {
		// Requires an earlier hold(), because the gate is null until then.
		gate.countDown();
	}

	public void stop() {
		if (gate != null) {
			// Releases any waiting handlers first, so their threads finish before the server and
			// pool shut down.
			release();
		}
		server.stop(0);
		threads.shutdownNow();
	}

	// Waits (bounded) for the updates asked for to finish, running what they post to the main thread
	public static void waitForUpdates(ApplicationContext app) throws InterruptedException {
		// At most 600 rounds of 50 ms, about 30 seconds. Idling the main looper runs what the
		// updates posted there, which the updates may need before they can finish.
		for (int i = 0; i < 600 && app.updateManager.getUpdatingCount() > 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Fails with a message if any update is still counted after the bound.
		assertEquals("updates still running", 0, app.updateManager.getUpdatingCount());
		// and for the screens' reloads
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
