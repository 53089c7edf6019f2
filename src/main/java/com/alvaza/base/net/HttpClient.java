/*
 * Static helpers send HTTP requests through two lazily created shared clients: an AsyncHttpClient
 * for callback-based posts and an OkHttpClient for blocking calls and the async get. The request's
 * pairs come from mergeParams, which joins globalParams, auth pairs freshly signed from appKey and
 * secret, and headerList, in that order. init and setHeaderList replace their lists and push only
 * the static pairs into the async client through updateHeaders. Until init(key, appSecret) runs,
 * appKey and secret are null, so no Nonce or Signature pair is produced. Blocking methods catch
 * exceptions and return an empty string or a fixed error text instead of throwing.
 */
package com.alvaza.base.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.http.AsyncHttpClient;
import com.alvaza.base.http.AsyncHttpResponseHandler;
import com.alvaza.base.http.ExtRequstHttp;
import com.alvaza.base.http.ExtUriRequest;
import com.alvaza.base.http.FastJsonHttpResponseHandler;
import com.alvaza.base.http.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

	protected static final String TAG = HttpClient.class.getName();

	protected HttpClient() {

	}

	protected static AsyncHttpClient mHttpClient = null;

	protected static OkHttpClient mSyncHttpClient = null;

	/**
	 * Caller-supplied extra pairs, replaced as a whole by setHeaderList and placed last by
	 * mergeParams and updateHeaders.
	 */
	private static ArrayList<NameValuePair> headerList = new ArrayList<NameValuePair>();

	/**
	 * Base pairs set by init; they come first in every merged list and are cleared by ShutDown and
	 * init(key, appSecret).
	 */
	private static ArrayList<NameValuePair> globalParams = new ArrayList<NameValuePair>();

	/**
	 * OkHttp's addHeader appends rather than replaces, so a name present in more than one source
	 * list is sent more than once.
	 */
	private static Request.Builder newRequestBuilder() {

		ArrayList<NameValuePair> params = mergeParams();
		Request.Builder builder = new Request.Builder();
		if (params != null) {
			for (int i = 0, z = params.size(); i < z; i++) {
				NameValuePair nameValuePair = params.get(i);
				builder.addHeader(nameValuePair.getKey(),
						nameValuePair.getValue());
			}
		}

		return builder;

	}

	/**
	 * Pairs become a JSON object body through toJson, and the merged pairs go to
	 * ExtRequstHttp.doMake with the request; any exception yields an empty string.
	 */
	public static String PostJson(String url, NameValuePair... param) {
		try {
			String response = ExtRequstHttp.doMake(null, getSyncKXHttpClient(),
					mergeParams(), new ExtUriRequest(url, toJson(param)), null);
			return response;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return "";
	}

	/**
	 * Only globalParams is cleared here; headerList, appKey and secret keep their values.
	 */
	public static void ShutDown() {
		HttpClient.getAsyncClient().shutdown();
		if (globalParams != null) {
			globalParams.clear();
		}
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	private synchronized static AsyncHttpClient getAsyncClient() {
		if (mHttpClient == null) {
			mHttpClient = new AsyncHttpClient();
		}

		return mHttpClient;
	}

	public static void asyncPost(String url,
			final FastJsonHttpResponseHandler<?> handler,
			final NameValuePair... param) {
		asyncPost(null, url, handler, param);
	}

	public static void asyncPostJson(String url,
			final AsyncHttpResponseHandler handler,
			final NameValuePair... param) {
		// mergeParams is evaluated when the call is made, so the Timestamp reflects submission
		// time, not the time of any later send.
		HttpClient.getAsyncClient().AsyncPostJson(null, url, mergeParams(),
				handler, toJson(param));
	}

	public static void cancelAsyncPost(Activity context) {
		HttpClient.getAsyncClient().cancelRequests(context, true);
	}

	/**
	 * Sends a plain GET without merged pairs. Returns true only for a successful status whose body
	 * declares a length above zero; OkHttp reports -1 when the length is unknown, for example with
	 * chunked transfer, and that gives false. An IOException also gives false.
	 */
	public static boolean checkUrlByGetMethod(String url) {
		try {
			OkHttpClient client = getSyncKXHttpClient();
			Request.Builder rBuilder = new Request.Builder();
			rBuilder.url(url);
			Response res = client.newCall(rBuilder.build()).execute();
			if (res != null && res.isSuccessful()) {
				ResponseBody body = res.body();
				long length = body.contentLength();

				body.close();

				return length > 0;
			}
			if (res != null) {
				res.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	private static String appKey;
	private static String secret;
	private static final SecureRandom NONCES = new SecureRandom();

	/**
	 * Built fresh on every call, so Timestamp and the random seven-digit Nonce are new per
	 * request. Nonce and Signature are added only when secret is non-empty. Signature is
	 * SHA1(secret + nonce + ts); e.g. secret "s", nonce "1234566" and ts "1000" sign
	 * "s12345661000".
	 */
	private static ArrayList<NameValuePair> buildAuthParams() {
		String ts = Long.toString(System.currentTimeMillis());
		// nextInt(9000000) yields 0 to 8999999, so adding 1000000 always gives seven digits: 0
		// becomes "1000000" and 8999999 becomes "9999999".
		String sn = Integer.toString(1000000 + NONCES.nextInt(9000000));

		ArrayList<NameValuePair> authParams = new ArrayList<NameValuePair>();

		authParams.add(new NameValuePair("Appkey", appKey));
		authParams.add(new NameValuePair("Timestamp", ts));

		if (!TextUtils.isEmpty(secret)) {
			String sginSource = secret + sn + ts;
			String signature = SHA1.toSHA1(sginSource);
			authParams.add(new NameValuePair("Nonce", sn));
			authParams.add(new NameValuePair("Signature", signature));
		}

		return authParams;
	}

	/**
	 * The query string comes from buildUrl and the merged pairs become headers. A successful
	 * status returns the body text, or "" when there is no body. Any other status returns one
	 * fixed error text, and an exception returns a different fixed text, so callers must compare
	 * strings to detect failure.
	 */
	public static String get(String url, final NameValuePair... param) {

		try {
			OkHttpClient client = getSyncKXHttpClient();
			Request.Builder rBuilder = newRequestBuilder();
			rBuilder.url(buildUrl(url, param));
			Call call = client.newCall(rBuilder.build());
			Response res = call.execute();
			if (res.isSuccessful()) {
				String string = "";

				ResponseBody body = res.body();
				if (body != null) {
					string = body.string();
				}

				return string;
			} else {
				res.close();

				return "返回值异常ResponseCode!=200";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "返回值异常ResponseCode:-200";
	}

	/**
	 * Built once with 20 second connect, read and write timeouts and shared by every blocking call
	 * except postFile, and by the async get.
	 */
	protected synchronized static OkHttpClient getSyncKXHttpClient() {

		if (mSyncHttpClient == null) {
			OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
			builder.connectTimeout(20, TimeUnit.SECONDS);
			builder.readTimeout(20, TimeUnit.SECONDS);
			builder.writeTimeout(20, TimeUnit.SECONDS);
			mSyncHttpClient = builder.build();

		}

		return mSyncHttpClient;
	}

	/**
	 * 请求初始化
	 * 
	 * @param param
	 */
	public synchronized static void init(NameValuePair... param) {
		// A null or empty argument leaves globalParams empty; the new list is then pushed to the
		// async client.
		globalParams.clear();
		if (param != null && param.length > 0) {
			for (int i = 0; i < param.length; i++) {
				globalParams.add(param[i]);
			}
		}
		updateHeaders();
	}

	/**
	 * Each call returns a new list, and the auth pairs are rebuilt on each call, so every request
	 * carries its own Timestamp and Nonce.
	 */
	private synchronized static ArrayList<NameValuePair> mergeParams() {
		ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();

		for (int i = 0; i < globalParams.size(); i++) {
			headers.add(globalParams.get(i));
		}

		ArrayList<NameValuePair> authParams = buildAuthParams();

		if (authParams != null && authParams.size() > 0) {
			for (int i = 0; i < authParams.size(); i++) {
				headers.add(authParams.get(i));
			}
		}

		for (int i = 0; i < headerList.size(); i++) {
			headers.add(headerList.get(i));
		}

		return headers;
	}

	public static String post(String url, final NameValuePair... param) {
		return post(url, false, param);
	}

	public interface IUploadProgress {
		void onProgress(int progress);
	}

	public static String postFile(IUploadProgress progressListener,
			String url, List<NameValuePair> file) {
		return postFile(progressListener, url, file, null);

	}

	/**
	 * Elements are copied into headerList, so later changes to the caller's list are not seen
	 * here.
	 */
	public synchronized static void setHeaderList(List<NameValuePair> style) {
		headerList.clear();
		if (style != null && style.size() > 0) {
			for (int i = 0, z = style.size(); i < z; i++)
				headerList.add(style.get(i));
		}
		updateHeaders();
	}

	/**
	 * Auth pairs are left out here; the async posts receive them separately through mergeParams at
	 * call time.
	 */
	private static void updateHeaders() {
		ArrayList<NameValuePair> header = new ArrayList<NameValuePair>();
		for (int i = 0, z = globalParams.size(); i < z; i++) {
			header.add(globalParams.get(i));
		}

		for (int i = 0; i < headerList.size(); i++) {
			header.add(headerList.get(i));
		}

		HttpClient.getAsyncClient().setHeader(header);
	}

	public static void asyncPost(final Context context, final String url,
			final AsyncHttpResponseHandler handler,
			final NameValuePair... param) {
		HttpClient.getAsyncClient().AsyncPost(context, url, handler,
				mergeParams(), param);
	}

	public static String post(String url, boolean async,
			final NameValuePair... param) {
		// The async flag is not read on this path; the call always blocks.
		ExtUriRequest request = new ExtUriRequest(url, param);

		ArrayList<NameValuePair> params = mergeParams();
		try {
			String response = ExtRequstHttp.doMake(null, getSyncKXHttpClient(),
					params, request, null);
			return response;
		} catch (Exception ex) {

			ex.printStackTrace();
		}

		return "";
	}

	/**
	 * Builds a multipart form: text parts from param first, then one file part per entry, whose
	 * value is a filesystem path and whose part filename is the file's name, sent with no media
	 * type. A null file list throws inside the try and yields "".
	 */
	public static String postFile(IUploadProgress progressListener,
			String url, List<NameValuePair> file, final NameValuePair... param) {
		try {
			// Builds the merged headers; the request sent below uses this builder.
			Request.Builder builder = buildRequest(url);
			if (builder == null)
				return "";
			MultipartBody.Builder multiBody = new MultipartBody.Builder();
			multiBody.setType(MultipartBody.FORM);

			if (param != null) {
				for (int i = 0; i < param.length; i++) {
					NameValuePair one = param[i];
					multiBody.addFormDataPart(one.getKey(), one.getValue());
				}
			}

			for (int i = 0, z = file.size(); i < z; i++) {

				NameValuePair one = file.get(i);

				File f = new File(one.getValue());

				multiBody.addFormDataPart(one.getKey(), f.getName(),
						RequestBody.create(null, f));

			}

			MultipartBody requestBody = multiBody.build();

			Request.Builder request = builder;
			request.url(url);
			request.post(requestBody);

			Request builder2 = request.build();

			// A separate client is built for each upload, with 50 second connect and read timeouts
			// and a 20 second write timeout, and is not stored.
			OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
			newBuilder.connectTimeout(50, TimeUnit.SECONDS);
			newBuilder.readTimeout(50, TimeUnit.SECONDS);
			newBuilder.writeTimeout(20, TimeUnit.SECONDS);

			Call call = newBuilder.build().newCall(builder2);

			Response execute = call.execute();

			if (execute != null && execute.isSuccessful()) {
				ResponseBody body = execute.body();
				if (body != null) {

					return body.string();
				}
				return "";
			} else {
				if (execute != null) {
					execute.close();
				}
				// Any unsuccessful status returns a fixed failure text instead of the body.
				return "上传失败";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	public static void asyncPost(final String url,
			final HttpResHandler handler, ArrayList<NameValuePair> params) {
		HttpClient.getAsyncClient().AsyncPost(null, url, handler,
				mergeParams(), params);
	}

	private synchronized static void setGlobalParams(ArrayList<NameValuePair> params) {

		globalParams.clear();
		// params must be non-null, since addAll throws on null.
		globalParams.addAll(params);
		updateHeaders();
	}

	public static void asyncPost(String url,
			final AsyncHttpResponseHandler handler,
			final NameValuePair... param) {
		HttpClient.getAsyncClient().AsyncPost(null, url, handler,
				mergeParams(), param);
	}

	public static void asyncPost(String url,
			final AsyncHttpResponseHandler handler,
			final HashMap<String, String> param) {
		HttpClient.getAsyncClient().AsyncPost(null, url, handler,
				mergeParams(), param);
	}

	/**
	 * Clears globalParams. Auth pairs are not stored there; mergeParams builds them fresh for
	 * each request.
	 */
	public static void init(String key, String appSecret) {
		appKey = key;
		secret = appSecret;

		setGlobalParams(new ArrayList<NameValuePair>());
	}

	/**
	 * source is handed to ExtUriRequest as a raw string body, with merged pairs as in the other
	 * blocking posts.
	 */
	public static String post(String url, final String source) {
		try {
			String response = ExtRequstHttp.doMake(null, getSyncKXHttpClient(),
					mergeParams(), new ExtUriRequest(url, source), null);
			return response;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return "";
	}

	/**
	 * Null or empty input gives "{}". JSONObject.put replaces earlier values, so with duplicate
	 * keys the last value wins; a JSONException stops the loop and returns the pairs added so far.
	 */
	private static String toJson(final NameValuePair... param) {
		JSONObject jsonObj = new JSONObject();

		try {
			if (param != null && param.length > 0) {
				for (NameValuePair par : param) {
					jsonObj.put(par.getKey(), par.getValue());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj.toString();
	}

	private static String buildUrl(String url, NameValuePair... param) {
		StringBuffer sb = new StringBuffer();

		if (param != null && param.length > 0) {
			boolean first = true;
			sb.append(url + "?");
			for (NameValuePair par : param) {
				if (!first) {
					sb.append("&" + par.getKey() + "=" + par.getValue());
				} else {
					sb.append(par.getKey() + "=" + par.getValue());
					first = false;
				}

			}
		} else {
			sb.append(url);
		}

		return sb.toString();
	}

	private static Request.Builder buildRequest(String url) {
		Request.Builder builder = new Request.Builder();

		builder.url(url);

		// These two fixed headers come before the merged pairs in the request.
		builder.addHeader("Connection", "Keep-Alive");
		builder.addHeader("Charset", "UTF-8");

		ArrayList<NameValuePair> headers = mergeParams();
		if (headers != null) {
			for (int i = 0, z = headers.size(); i < z; i++) {
				NameValuePair nameValuePair = headers.get(i);
				builder.addHeader(nameValuePair.getKey(),
						nameValuePair.getValue());
			}
		}

		return builder;

	}

	public static void asyncPost(String url,
			final AsyncHttpResponseHandler handler,
			ArrayList<NameValuePair> header, final NameValuePair... param) {
		// A non-null header list is used instead of mergeParams, so no auth pairs are added unless
		// the caller includes them.
		HttpClient.getAsyncClient().AsyncPost(null, url, handler,
				header == null ? mergeParams() : header, param);
	}

	public static void get(String url, final AsyncHttpResponseHandler handler,
			final NameValuePair... param) {

		try {
			OkHttpClient client = getSyncKXHttpClient();
			Request.Builder rBuilder = newRequestBuilder();
			rBuilder.url(buildUrl(url, param));
			Call call = client.newCall(rBuilder.build());
			if (handler != null) {
				// onStart runs on the calling thread before the call is queued.
				handler.onStart();
			}
			call.enqueue(new Callback() {

				// Network failures reach no handler callback.
				@Override
				public void onFailure(Call arg0, IOException arg1) {

				}

				@Override
				public void onResponse(Call arg0, Response res)
						throws IOException {

					if (handler != null) {
						// The handler receives the open response; without a handler the response
						// is closed here.
						handler.sendResponseMessage(res);
					} else {
						res.close();
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
