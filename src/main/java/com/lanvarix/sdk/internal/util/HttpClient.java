/*
 * Sends requests to the gateway over HttpURLConnection and returns the response body as text.
 * doPost copies the parameters, can encrypt the BIZ_CONTENT value and add ENCRYPT_TYPE, and writes
 * a sorted URL-encoded form. doUpload streams text parameters and files as multipart parts. Both
 * use open to set up the connection and readResponse to read the body and release the connection.
 */
package com.lanvarix.sdk.internal.util;

import com.lanvarix.sdk.ApiConstants;
import com.lanvarix.sdk.DataSource;
import com.lanvarix.sdk.EncryptType;
import com.lanvarix.sdk.FopApiException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 网关的HTTP调用：表单POST和multipart上传
 */
public class HttpClient {

	private HttpClient() {
	}

	/**
	 * 表单POST；报文加密时biz_content用encryptKey加密，并以encrypt_type注明加密类型
	 */
	public static String doPost(String url, Map<String, String> params, boolean bodyEncrypt, EncryptType encryptType, String encryptKey, String charset,
			int connectTimeout, int readTimeout, String proxyHost, int proxyPort) throws IOException {
		// Copying into a ParamMap leaves the caller's map unchanged when the encrypted value and
		// ENCRYPT_TYPE are added.
		ParamMap form = new ParamMap(params);
		if (bodyEncrypt) {
			try {
				// A crypto failure is rethrown as IOException, the only checked exception this
				// method declares, with the FopApiException kept as cause.
				form.add(ApiConstants.BIZ_CONTENT, CryptoUtil.encrypt(form.get(ApiConstants.BIZ_CONTENT), encryptType, encryptKey, charset));
			} catch (FopApiException e) {
				throw new IOException(e.getMessage(), e);
			}
			// add stores the enum's name, so SM4 is sent as "SM4".
			form.add(ApiConstants.ENCRYPT_TYPE, encryptType);
		}
		// buildQuery sorts keys and drops empty values, so empty parameters never reach the
		// gateway.
		byte[] body = UrlCodec.buildQuery(form, charset).getBytes(charset);
		HttpURLConnection conn = open(url, "application/x-www-form-urlencoded;charset=" + charset, connectTimeout, readTimeout, proxyHost, proxyPort);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		// HttpURLConnection sends the buffered body when the response is first requested, so all
		// writing is finished before this call.
		return readResponse(conn, charset);
	}

	/**
	 * multipart/form-data上传，文本参数和文件各为一个part（上传不做报文加密）
	 */
	public static String doUpload(String url, Map<String, String> params, Map<String, DataSource> fileParams, boolean bodyEncrypt, EncryptType encryptType, String charset,
			int connectTimeout, int readTimeout, String proxyHost, int proxyPort) throws IOException {
		// A random boundary keeps the separator from turning up in file bytes by chance; the
		// UUID's dashes are removed, leaving only letters and digits.
		String boundary = "----FopBoundary" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = open(url, "multipart/form-data;charset=" + charset + ";boundary=" + boundary, connectTimeout, readTimeout, proxyHost, proxyPort);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Empty text values are left out, as on the form path.
			if (StringUtils.isEmpty(entry.getValue())) {
				continue;
			}
			writePartHeader(out, boundary, "name=\"" + entry.getKey() + "\"", "text/plain;charset=" + charset, charset);
			out.write(entry.getValue().getBytes(charset));
		}
		for (Map.Entry<String, DataSource> entry : fileParams.entrySet()) {
			DataSource file = entry.getValue();
			writePartHeader(out, boundary, "name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"", "application/octet-stream", charset);
			out.write(file.getContent());
		}
		// Each part header begins with CRLF, which ends the previous part's content. This closing
		// line ends the last part and the message. With no parts, only the closing boundary is
		// sent.
		out.write(("\r\n--" + boundary + "--\r\n").getBytes(charset));
		out.close();
		return readResponse(conn, charset);
	}

	private static void writePartHeader(OutputStream out, String boundary, String disposition, String contentType, String charset) throws IOException {
		String header = "\r\n--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\nContent-Type: " + contentType + "\r\n\r\n";
		out.write(header.getBytes(charset));
	}

	private static HttpURLConnection open(String url, String contentType, int connectTimeout, int readTimeout, String proxyHost, int proxyPort) throws IOException {
		URL target = new URL(url);
		HttpURLConnection conn;
		// Only a null or empty proxyHost gives a direct connection; otherwise an HTTP proxy at
		// proxyHost and proxyPort is used as given.
		if (StringUtils.isEmpty(proxyHost)) {
			conn = (HttpURLConnection) target.openConnection();
		} else {
			conn = (HttpURLConnection) target.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
		}
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", contentType);
		conn.setRequestProperty("Accept", "text/plain,application/json,text/xml");
		conn.setRequestProperty("User-Agent", ApiConstants.SDK_NAME);
		// Timeouts are in milliseconds, and zero means wait without limit, as HttpURLConnection
		// defines.
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		return conn;
	}

	private static String readResponse(HttpURLConnection conn, String charset) throws IOException {
		// For a status of 400 or above, getInputStream throws IOException, so the error body is
		// not read and that exception reaches the caller.
		InputStream in = conn.getInputStream();
		try {
			return IoUtils.readString(in, charset);
		} finally {
			in.close();
			conn.disconnect();
		}
	}
}
