package com.mimevio.app.volley;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.squareup.okhttp.OkHttpClient;
import com.mimevio.app.MyApplication;
import com.mimevio.app.utils.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求数据管理类，volley网络请求框架的封装
 * 
 */
@SuppressLint("NewApi")
public class RequestManager {

	/**
	 * Null until init() runs; addRequest and cancelAll dereference it, so init must be called
	 * before any request is sent or cancelled.
	 */
	public static RequestQueue mRequestQueue; // 请求队列
	
	/**
	 * volatile so that, under the double-checked locking below, other threads see a fully
	 * constructed instance.
	 */
	private static volatile RequestManager instance = null;

	private RequestManager() {

	}

	// 单例模式 获取实例
	public static RequestManager getInstance() {
		if (instance == null) {
			synchronized (RequestManager.class) {
				// Checked again inside the lock because two threads can both pass the first check;
				// only the first one to lock creates the instance.
				if (instance == null) {
					instance = new RequestManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Each call replaces the shared queue, so requests added to an earlier queue can no longer be
	 * cancelled through cancelAll.
	 */
	public void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context, new OkHttpStackOld(new OkHttpClient()));
	}

	/**
	 * get请求
	 * 
	 * @param url 链接地址
	 * @param tag 标记
	 * @param l 监听回调
	 */
	@SuppressWarnings("unused")
	public void get(String url, final Object tag, final RequestListener l) {
		ByteArrayRequest request;
		request = new ByteArrayRequest(Request.Method.GET,url, null, responseListener(l, tag),responseError(l));
		addRequest(request, tag);
	}

	/**
	 * get请求
	 * 
	 * @param url 链接地址
	 * @param tag 标记
	 * @param className 类描述
	 * @param l 监听回调
	 * @param <T> 自定义类型
	 */
	@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
	public <T> void get(String url, Object tag, final Class<T> className, final RequestJsonListener<T> l) {
		ByteArrayRequest request;
		request = new ByteArrayRequest(Request.Method.GET,url, null, responseListener(l, className, tag),responseError(l));
		addRequest(request, tag);
	}
	
	/**
	 * post请求(不需要自定义解析)
	 * 
	 * @param url
	 * @param tag
	 * @param l
	 */
	@SuppressWarnings("unused")
	public void post(String url, final Object tag,final RequestParams params,final RequestListener l) {
		ByteArrayRequest request;
		request = new ByteArrayRequest(Request.Method.POST,url,params,responseListener(l, tag),responseError(l));
		addRequest(request, tag);
	}
	
	/**
	 * post请求
	 * 
	 * @param url 链接地址
	 * @param tag 标记
	 * @param className 类描述
	 * @param l 监听回调
	 * @param <T> 自定义类型
	 */
	@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
	public <T> void post(String url, Object tag, final Class<T> className, final RequestParams params, final RequestJsonListener<T> l) {
		ByteArrayRequest request;
		request = new ByteArrayRequest(Request.Method.POST,url, params, responseListener(l, className, tag),responseError(l));
		addRequest(request, tag);
	}
	
	@SuppressWarnings("unchecked")
	public void post(String url, Object tag,JSONObject params,final RequestJsonListener l) {
		ByteArrayRequest request;
		request = new ByteArrayRequest(Request.Method.POST, url, params, responseListener2(l, tag), responseError(l));
		addRequest(request, tag);
	}
	
	/**
	 * Success requires a "token" field: it is stored under "Submit_token" before the listener
	 * runs. If it is missing, getString throws and requestFail("数据异常") is called even though the
	 * body parsed.
	 */
	protected Response.Listener<byte[]> responseListener2(
			final RequestJsonListener l, final Object tag) {
		return new Response.Listener<byte[]>() {
			@Override
			public void onResponse(byte[] response) {
				try {
					String d = new String(response, "UTF-8");
					JSONObject jsonObject = new JSONObject(d);
					SharedPreferencesUtils.putShareData("Submit_token", jsonObject.getString("token"));
					l.requestSuccess(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
					l.requestFail("数据异常");
				}
			}
		};
	}
	

	/**
	 * Handles a successful response: "SUCCESS" as resultType goes to
	 * requestSuccess, anything else to requestFail.
	 * 
	 */
	@SuppressWarnings("rawtypes")
	protected <T> Response.Listener<byte[]> responseListener(final RequestJsonListener<T> l, final Class<T> className, final Object tag) {
		return new Response.Listener<byte[]>() {
			@Override
			public void onResponse(byte[] response){
				String results;
				try {
					String d = new String(response, "UTF-8");
					JSONObject resultAllData = new JSONObject(d);
					results = resultAllData.getString("resultType"); 
					// Exact, case-sensitive match. The parsed object goes to requestSuccess; the
					// raw body text goes to requestFail.
					if("SUCCESS".equals(results)){
						l.requestSuccess(resultAllData);
					}else{
						l.requestFail(d);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					l.requestFail("数据异常");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Handles an error response.
	 * 
	 */
	protected <T> Response.ErrorListener responseError(final RequestJsonListener<T> l) {
		// Volley calls this for transport and HTTP errors instead of the response listener, so
		// those reach requestError rather than requestFail.
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				String emsg = VolleyErrorHelper.getMessage(error, MyApplication.getInstance() );
				l.requestError(emsg);
			}
		};
	}
	
	protected Response.Listener<byte[]> responseListener(
			final RequestListener l, final Object tag) {
		return new Response.Listener<byte[]>() {
			@Override
			public void onResponse(byte[] response) {
				// Catching Exception also catches anything thrown inside requestSuccess. Such a
				// failure is reported through requestFail after requestSuccess has partly run.
				try {
					String d = new String(response, "UTF-8");
					JSONObject jsonObject = new JSONObject(d);
					l.requestSuccess(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
					l.requestFail("数据异常");
				}
			}
		};
	}
	
	protected Response.ErrorListener responseError(final RequestListener l) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				String emsg = VolleyErrorHelper.getMessage(error,
						MyApplication.getInstance() );
				l.requestError(emsg);
			}
		};
	}
	
	/**
	 * Adds the specified request to the global queue; the tag is set on the
	 * request only if it is not null.
	 * 
	 */
	public static void addRequest(Request<?> request, Object tag) {
		// A request added with a null tag stays untagged and cannot be reached by cancelAll.
		if (tag != null) {
			request.setTag(tag);
		}
		mRequestQueue.add(request);
	}

	/**
	 * Cancels all pending requests by the specified TAG, it is important to
	 * specify a TAG so that the pending/ongoing requests can be cancelled.
	 * 
	 */
	public void cancelAll(Object tag) {
		// Volley rejects a null tag here with IllegalArgumentException.
		mRequestQueue.cancelAll(tag);
	}
}
