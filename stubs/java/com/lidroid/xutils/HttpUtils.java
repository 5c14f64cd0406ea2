// Stand-in for xUtils 2's HttpUtils: sends form requests over HttpURLConnection, asynchronously (callbacks on the main thread) or synchronously.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.CookieUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	private static final String CHARSET = "UTF-8";
	private static final int TIMEOUT = 15000;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	public HttpUtils() {
	}

	/**
	 * Sends the request on a background thread and returns at once. The callback runs on the
	 * main thread: onSuccess with the body as text on a 2xx status, otherwise onFailure.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Only onSuccess and onFailure are ever called, with no onStart, no onLoading
					// progress and no retry, whereas xUtils reports start and progress and retries
					// a failed request by default.
					Response response = execute(method, url, params);
					@SuppressWarnings("unchecked")
					final T result = (T) new String(response.body, response.charset);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>(result));
						}
					});
				} catch (final HttpException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		});
	}

	/** Sends the request on the calling thread. An error status throws HttpException. */
	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws HttpException {
		Response response = execute(method, url, params);
		return new ResponseStream(new ByteArrayInputStream(response.body));
	}

	private static class Response {
		byte[] body;
		Charset charset;
	}

	private static Response execute(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws HttpException {
		HttpURLConnection conn = null;
		try {
			URI uri = new URI(url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			conn.setUseCaches(false);
			for (Map.Entry<String, List<String>> cookie : CookieUtils.getCookieManager()
					.get(uri, conn.getRequestProperties()).entrySet()) {
				for (String value : cookie.getValue()) {
					conn.addRequestProperty(cookie.getKey(), value);
				}
			}
			if (params != null) {
				writeBody(conn, params);
			}
			int status = conn.getResponseCode();
			CookieUtils.getCookieManager().put(uri, conn.getHeaderFields());
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			byte[] body = in == null ? new byte[0] : readAll(in);
			if (status < 200 || status >= 300) {
				throw new HttpException(status + " " + conn.getResponseMessage());
			}
			Response response = new Response();
			response.body = body;
			response.charset = charsetOf(conn.getContentType());
			return response;
		} catch (HttpException e) {
			throw e;
		} catch (Exception e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
		boolean multipart = false;
		for (RequestParams.BodyPart part : params.getBodyParams()) {
			if (part.file != null) {
				multipart = true;
			}
		}
		conn.setDoOutput(true);
		if (!multipart) {
			StringBuilder form = new StringBuilder();
			for (RequestParams.BodyPart part : params.getBodyParams()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(part.name, CHARSET)).append('=')
						.append(URLEncoder.encode(part.value == null ? "" : part.value, CHARSET));
			}
			byte[] bytes = form.toString().getBytes(CHARSET);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			return;
		}
		String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setChunkedStreamingMode(8192);
		OutputStream out = conn.getOutputStream();
		for (RequestParams.BodyPart part : params.getBodyParams()) {
			out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
			if (part.file == null) {
				out.write(("Content-Disposition: form-data; name=\"" + part.name + "\"\r\n"
						+ "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
				out.write((part.value == null ? "" : part.value).getBytes(CHARSET));
			} else {
				File file = new File(part.file);
				String type = URLConnection.guessContentTypeFromName(file.getName());
				out.write(("Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\""
						+ file.getName() + "\"\r\n" + "Content-Type: "
						+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes(CHARSET));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			}
			out.write("\r\n".getBytes(CHARSET));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	// The charset named by the Content-Type header, UTF-8 when none is named.
	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String piece : contentType.split(";")) {
				piece = piece.trim();
				if (piece.toLowerCase().startsWith("charset=")) {
					try {
						return Charset.forName(piece.substring(8).replace("\"", "").trim());
					} catch (Exception e) {
						break;
					}
				}
			}
		}
		return Charset.forName(CHARSET);
	}
}
