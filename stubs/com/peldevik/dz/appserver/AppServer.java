/*
 * Stand-in for the game's app server: turns a 360 access token into user info. A token that the
 * sign-in stand-in (Matrix) issued gives {"id":…,"name":…}; any other gives {"error_token":…}.
 * It listens on this machine, on the port and path of the manifest's APP_SERVER_URL.
 */
package com.peldevik.dz.appserver;

import android.content.Context;
import android.content.pm.PackageManager;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

public class AppServer {
	private static HttpServer sServer;

	public static void start(Context context) throws IOException, PackageManager.NameNotFoundException {
		URL url = new URL(context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString("APP_SERVER_URL"));
		sServer = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
		sServer.createContext(url.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String token = "";
				for (String param : exchange.getRequestURI().getQuery().split("&")) {
					if (param.startsWith("access_token=")) {
						token = param.substring("access_token=".length());
					}
				}
				String account = Matrix.getAccountOfToken(token);
				String body = account == null ? "{\"error_token\":\"" + token + "\"}"
						: "{\"id\":\"" + account + "\",\"name\":\"player" + account + "\"}";
				byte[] bytes = body.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream os = exchange.getResponseBody();
				os.write(bytes);
				os.close();
			}
		});
		sServer.start();
	}

	public static void stop() {
		sServer.stop(0);
	}
}
