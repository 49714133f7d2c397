// Stand-in for the app's own HTTP(S) server (api/img01.photoapp.example): JDK only, in-memory data, its own process.
package stubserver;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Run from the project root: java -cp target/test-classes stubserver.StubServer */
public class StubServer {
	static final String DIR = "stubs/server/";

	public static void main(String[] args) throws Exception {
		Data data = Data.load(DIR + "data.properties", DIR + "images");
		Router router = new Router(data);
		SysApi.register(router);
		UserApi.register(router);
		WorldApi.register(router);
		SocialApi.register(router);
		MediaApi.register(router);
		SettingsApi.register(router);
		ProjectApi.register(router);
		LogApi.register(router);

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 6080), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 6443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext(DIR + "server.p12", "changeit".toCharArray())));
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext("/", router);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		}
		System.out.println("STUB SERVER READY");
	}

	private static SSLContext sslContext(String file, char[] password) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}
}
