/*
 * Runs HTTP requests synchronously through one lazily built OkHttp client shared by the singleton,
 * and reports each attempt's outcome to OrbitController. executeSync adds range and Orbit headers,
 * executes the call, and sends 200 and 206 responses to callback.onResponse. Any other outcome
 * goes to failure reporting and callback.onFailure. Each call brings start and cost notifications,
 * and success, or failure with its code, and returns 0 on success or 1 on failure.
 */
package netproxy;

import android.text.TextUtils;

import com.netease.ntunisdk.okhttp3.CacheControl;
import com.netease.ntunisdk.okhttp3.Call;
import com.netease.ntunisdk.okhttp3.Callback;
import com.netease.ntunisdk.okhttp3.ConnectionPool;
import com.netease.ntunisdk.okhttp3.Headers;
import com.netease.ntunisdk.okhttp3.OkHttpClient;
import com.netease.ntunisdk.okhttp3.Request;
import com.netease.ntunisdk.okhttp3.Response;

import java.util.concurrent.TimeUnit;

import app.ui.Logger;

public class OkHttpProxy {
	private static OkHttpProxy instance;
	private OkHttpClient client = null;
	private OkHttpProxy(){
		
	}
	
	/**
	 * Creates the single instance on first use. Later calls return that same object, whose client
	 * field is then shared across requests.
	 */
	public static OkHttpProxy getInstance(){
		if(instance==null){
			Logger.debug("OkHttpProxy", "OkHttpProxy [getInstance] sOkHttpProxy create");
			instance =new OkHttpProxy();
			
		}
		return instance;
		
	}
	
	private static final int CONNECT_TIMEOUT_TIME 	= 30000;		// 输入链接超时时间
	private static final int READ_TIMEOUT_TIME 		= 30000;		// 数据读取超时时间
	private static final int WRITE_TIMEOUT_TIME 	= 30000;		// 写入超时时间
	private static final int KEEPALIVE_TIMEOUT 		= 30;			// 长链接回收时间
	private static final int PINGINTERVAL 			= 30;			// 长链接连接ping的时间间隔
	public int executeSync(Request.Builder reqBuilder, final Callback callback){
		
			Logger.debug("OkHttpProxy", "OkHttpProxy [execute_syn] start");
			long top = System.currentTimeMillis();
			OrbitController.getInstance().onRequestStart();

			Headers header = reqBuilder.build().headers();
			// The client is built on the first call and reused afterwards. The no-store cache
			// control is added only to the request of the call that builds it.
			if (client == null) {
				Logger.debug("OkHttpProxy", "OkHttpProxy [execute_syn] sOkHttpClient create");
				try {
					OkHttpClient.Builder builder = new OkHttpClient.Builder();
					builder.connectTimeout(CONNECT_TIMEOUT_TIME, TimeUnit.MILLISECONDS);
					builder.readTimeout(READ_TIMEOUT_TIME, TimeUnit.MILLISECONDS);
					builder.writeTimeout(WRITE_TIMEOUT_TIME, TimeUnit.MILLISECONDS);
					// Keeps up to 5 idle connections, each for 30 seconds.
					builder.connectionPool(new ConnectionPool(5, KEEPALIVE_TIMEOUT, TimeUnit.SECONDS));
					builder.pingInterval(PINGINTERVAL, TimeUnit.SECONDS);

					Logger.debug("OkHttpProxy", "OkHttpProxy [execute_syn] CONNECT_TIMEOUT_TIME=" + CONNECT_TIMEOUT_TIME);
					Logger.debug("OkHttpProxy", "OkHttpProxy [execute_syn] READ_TIMEOUT_TIME=" + READ_TIMEOUT_TIME);
					Logger.debug("OkHttpProxy", "OkHttpProxy [execute_syn] WRITE_TIMEOUT_TIME=" + WRITE_TIMEOUT_TIME);
					Logger.debug("OkHttpProxy", "OkHttpProxy [execute_syn] KEEPALIVE_TIMEOUT=" + KEEPALIVE_TIMEOUT);
					Logger.debug("OkHttpProxy", "OkHttpProxy [execute_syn] PINGINTERVAL=" + PINGINTERVAL);
					// Connection failures are not retried inside OkHttp, so they reach the failure
					// reporting below.
					builder.retryOnConnectionFailure(false);

					CacheControl.Builder cBuilder = new CacheControl.Builder();
					cBuilder.noStore();

					reqBuilder.cacheControl(cBuilder.build());

					client = builder.build();
					client.dispatcher().setMaxRequestsPerHost(30);

				} catch (Exception e) {
					Logger.error("OkHttpProxy", "OkHttpProxy [execute_syn] Exception = "+e.toString()+", header="+header.toMultimap().toString());
					e.printStackTrace();
				}
			}

			// 加入range
			if (header != null && header.size() > 0) {
				// Turns the custom END and START headers into a byte range, with START defaulting
				// to 0. For example, END 99 with no START adds "RANGE: bytes=0-99".
				String end = header.get("END");
				if (!TextUtils.isEmpty(end)) {
					String start = header.get("START");
					reqBuilder.addHeader("RANGE", "bytes=" + (TextUtils.isEmpty(start) ? 0 : start) + "-" + end);
				}
			}

			reqBuilder.addHeader("X-Ntes-Orbit-Ver", "2.8.2");
			reqBuilder.addHeader("X-Ntes-Orbit-ID", OrbitController.getInstance().getConfig().getOrbitId());

			// default code when no response was received
			int code = 11;
			// Build the call only after all headers are added, because the request is fixed once
			// it is built.
			Call call = client.newCall(reqBuilder.build());

			Response response = null;
			boolean retry = false;
			try {
				Logger.debug("OkHttpProxy", "OkHttpProxy [execute_syn] headers = "+ call.request().headers().toMultimap().toString()+ ", url="+ call.request().url());
				try {
					response = call.execute();
					// If execute throws, code keeps its default of 11. That value is neither 200
					// nor 206, so the attempt is treated as failed.
					code = response.code();
				} catch (Exception e) {
					Logger.debug("OkHttpProxy", "OkHttpProxy [execute_syn] Exception1 = "+ e.toString() + ", headers = "+ call.request().headers().toMultimap().toString()+ ", url="+ call.request().url());
					e.printStackTrace();
				}
				Logger.debug("OkHttpProxy", "OkHttpProxy [execute_syn] headers = " + call.request().headers().toMultimap().toString() + ", url="+ call.request().url()+", code="+code);
				if (200 == code || 206 == code) {
					OrbitController.getInstance().onRequestSuccess();
					// The response is closed in the finally block once this returns, so the
					// callback must read the body before returning.
					callback.onResponse(call, response);

				} else {
					retry = true;
					OrbitController.getInstance().onRequestFailed();
					OrbitController.getInstance().onFailureCode(code);
					OrbitController.getInstance().reportFailure(code, call.request().headers(), call.request().url().toString());
				}

			} catch (Exception e) {
				Logger.debug("OkHttpProxy", "OkHttpProxy [execute_syn] Exception2 = "+ e.toString() + ", headers = "+ call.request().headers().toMultimap().toString()+ ", url="+ call.request().url());
				e.printStackTrace();
				// any non-zero code counts as a failed attempt
				retry = code != 0;
			} finally {
				if (response != null) {
					response.close();
				}
			}

			if (retry) {
				call.request().newBuilder().tag(1);
				callback.onFailure(call, null);
			}
			// 1 means the request failed, 0 means success.
			int result = retry ? 1 : 0;
			Logger.debug("OkHttpProxy", "OkHttpProxy [execute_syn] code= "+result+", "+ call.request().url());

			// The cost covers the whole method, timed from its start, including client creation on
			// the first call.
			OrbitController.getInstance().reportCost(call.request().headers(), System.currentTimeMillis() - top);
		
		return result;
	}

}
