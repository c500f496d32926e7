/*
 * Wraps each server endpoint in a static method that posts form parameters to the base address
 * plus a servlet path, through one shared AbHttpUtil. The outcome is reported to the caller's
 * AbHttpListener. Most methods parse the reply with a shared Gson into a bean holding a code and a
 * result, then branch on the code: SUCCESS passes the result to onSuccess, while FALSE and RESE go
 * to onFailure with a message. Transport failures always forward the raw body to onFailure.
 * Results reach the caller only through the listener, never as a return value.
 */
package com.drasanex.work.base;

import android.content.Context;

import com.ab.http.AbHttpListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.drasanex.work.bean.Company;
import com.drasanex.work.bean.HiddenJob;
import com.drasanex.work.bean.History_Msg;
import com.drasanex.work.bean.Home;
import com.drasanex.work.bean.Job;
import com.drasanex.work.bean.JobYPHistory;
import com.drasanex.work.bean.Token;
import com.drasanex.work.util.CommonUtil;

/**
 * 类描述:网络请求类
 * 
 */

public class Web {
	/**
	 * Both fields are taken from MyApplication.context when the class loads, so that context must
	 * exist before any method here is first called.
	 */
	private static AbHttpUtil http = AbHttpUtil.getInstance(MyApplication.context);
	private static Context context = MyApplication.context;
	private final static String TAG = "Web------->>";
	// 服务器地址
	private static String Url = Constants.Url;
	private static Gson gson = new Gson(); // 解析json 数据的对象
	private static String value;
	/**
	 * 首页图片
	 * 
	 * @param abHttpListener
	 */
	public static void getHomePic(final AbHttpListener abHttpListener) {
		// No parameters are posted, and the reply is forwarded unparsed, so the caller must read
		// the code field itself.
		String url = Url + "/HomepagePicServlet";
		http.post(url, null, new AbStringHttpResponseListener() {
			public void onStart() {
			}

			public void onFinish() {
			}

			// 获取数据成功会调用这里
			public void onSuccess(int statusCode, String content) {
				abHttpListener.onSuccess(content);
			}

			// 失败，调用
			public void onFailure(int statusCode, String content,
					Throwable error) {
				abHttpListener.onFailure(content);

			}

		});
	}

	/**
	 * 屏蔽人才或者服务项的浏览记录
	 * 
	 * @param params
	 * @param abHttpListener
	 */
	public static void getJobYPHistory(AbRequestParams params,
			final AbHttpListener abHttpListener) {
		String url = Url + "/JobYPHistoryServlet";
		http.post(url, params, new AbStringHttpResponseListener() {
			public void onStart() {
			}

			public void onFinish() {
			}

			// 获取数据成功会调用这里
			public void onSuccess(int statusCode, String content) {
				AbLogUtil.i(TAG, content);
				// The code field alone decides the outcome. A code other than 200, 201 or 203
				// calls neither onSuccess nor onFailure, so the caller gets no callback at all.
				JobYPHistory job = gson.fromJson(content, JobYPHistory.class);
				AbLogUtil.i(TAG, "code = " + job.code);
				if (job.code == Constants.SUCCESS) {
					abHttpListener.onSuccess(job.result);
				} else if (job.code == Constants.FALSE) {
					// For code 203, the user sees a toast, and the listener also receives the same
					// message through onFailure.
					AbToastUtil.showToastInThread(context, "参数错误");
					abHttpListener.onFailure("参数错误");
				} else if (job.code == Constants.RESE) {
					// For code 201, a fixed no-data message is sent instead of the server body.
					abHttpListener.onFailure("暂无数据");
				}
			}

			// 失败，调用
			public void onFailure(int statusCode, String content,
					Throwable error) {
				abHttpListener.onFailure(content);
			}

		});
	}

	/**
	 * 获取系统信息列表
	 * 
	 * @param params
	 * @param abHttpListener
	 */
	public static void getSystemMsg(AbRequestParams params,
			final AbHttpListener abHttpListener) {
		String url = Url + "/SystemMessageServlet";
		http.post(url, params, new AbStringHttpResponseListener() {
			public void onStart() {
			}

			public void onFinish() {
			}

			// 获取数据成功会调用这里
			public void onSuccess(int statusCode, String content) {
				AbLogUtil.i(TAG, content);
				History_Msg history_Msg = gson.fromJson(content,
						History_Msg.class);
				AbLogUtil.i(TAG, "code = " + history_Msg.code);
				if (history_Msg.code == Constants.SUCCESS) {
					abHttpListener.onSuccess(history_Msg.result);
				} else if (history_Msg.code == Constants.FALSE) {
					abHttpListener.onFailure("参数错误");
				} else if (history_Msg.code == Constants.RESE) {
					// Unlike the other parsed endpoints, a 201 reply here passes the whole raw
					// JSON body to onFailure, not a fixed message.
					abHttpListener.onFailure(content);
				}
			}

			// 失败，调用
			public void onFailure(int statusCode, String content,
					Throwable error) {
				abHttpListener.onFailure(content);

			}

		});
	}

	/**
	 * 金领高薪
	 * 
	 * @param params
	 * @param abHttpListener
	 */
	public static void famous_Company(AbRequestParams params,
			final AbHttpListener abHttpListener) {
		String url = Url + "/CorpServlet";
		http.post(url, params, new AbStringHttpResponseListener() {
			public void onStart() {
			}

			public void onFinish() {
			}

			// 获取数据成功会调用这里
			public void onSuccess(int statusCode, String content) {
				System.out.println(content);
				// The reply is parsed into Company, and on success only its result field is handed
				// on; the listener must know that type to use it.
				Company comp = gson.fromJson(content, Company.class);
				if (comp.code == Constants.SUCCESS) {
					abHttpListener.onSuccess(comp.result);
				} else if (comp.code == Constants.FALSE) {
					AbToastUtil.showToastInThread(context, "参数错误");
					abHttpListener.onFailure("参数错误");
				} else if (comp.code == Constants.RESE) {
					abHttpListener.onFailure("服务器异常，获取申请记录失败");
				}
			}

			// 失败，调用
			public void onFailure(int statusCode, String content,
					Throwable error) {
				abHttpListener.onFailure(content);

			}

		});
	}

	/**
	 * 招聘信息
	 * 
	 * @param params
	 * @param abHttpListener
	 */
	public static void JobList(AbRequestParams params,
			final AbHttpListener abHttpListener) {
		String url = Url + "/JobListServlet";
		http.post(url, params, new AbStringHttpResponseListener() {
			public void onStart() {
			}

			public void onFinish() {
			}

			// 获取数据成功会调用这里
			public void onSuccess(int statusCode, String content) {
				System.out.println(content);
				// Job is parsed here just as in CompanyOthersJob, but a 203 reply here shows no
				// toast.
				Job job = gson.fromJson(content, Job.class);
				if (job.code == Constants.SUCCESS) {
					abHttpListener.onSuccess(job.result);
				} else if (job.code == Constants.FALSE) {
					abHttpListener.onFailure("参数错误");
				} else if (job.code == Constants.RESE) {
					abHttpListener.onFailure("服务器异常，获取申请记录失败");
				}
			}

			// 失败，调用
			public void onFailure(int statusCode, String content,
					Throwable error) {
				abHttpListener.onFailure(content);

			}

		});
	}

	/**
	 * 申请职位
	 * 
	 * @param params
	 * @param abHttpListener
	 */
	public static void applyJob(AbRequestParams params,
			final AbHttpListener abHttpListener) {
		String url = Url + "/JobYPServlet";
		http.post(url, params, new AbStringHttpResponseListener() {
			public void onStart() {
			}

			public void onFinish() {
			}

			// 获取数据成功会调用这里
			public void onSuccess(int statusCode, String content) {
				System.out.println(content);
				HiddenJob reply = gson.fromJson(content, HiddenJob.class);
				if (reply.code == Constants.SUCCESS) {
					// Only reply.result.content, a single value, is forwarded on success, not the
					// whole result object.
					abHttpListener.onSuccess(reply.result.content);
				} else if (reply.code == Constants.FALSE) {
					abHttpListener.onFailure("参数错误");
				} else if (reply.code == Constants.RESE) {
					abHttpListener.onFailure("服务器异常，获取申请记录失败");
				} else if (reply.code == 500) {
					abHttpListener.onSuccess(reply.result.content);
				}
			}

			// 失败，调用
			public void onFailure(int statusCode, String content,
					Throwable error) {
				abHttpListener.onFailure(content);
			}

		});
	}

	/**
	 * 查看公司其他的职位
	 * 
	 * @param params
	 * @param abHttpListener
	 */
	public static void CompanyOthersJob(AbRequestParams params,
			final AbHttpListener abHttpListener) {
		String url = Url + "/GetJobsServlet";
		http.post(url, params, new AbStringHttpResponseListener() {
			public void onStart() {
			}

			public void onFinish() {
			}

			// 获取数据成功会调用这里
			public void onSuccess(int statusCode, String content) {
				System.out.println(content);
				// This shares the Job bean with JobList, so the listener receives the same result
				// type from both endpoints.
				Job job = gson.fromJson(content, Job.class);
				if (job.code == Constants.SUCCESS) {
					abHttpListener.onSuccess(job.result);
				} else if (job.code == Constants.FALSE) {
					AbToastUtil.showToastInThread(context, "参数错误");
					abHttpListener.onFailure("参数错误");
				} else if (job.code == Constants.RESE) {
					abHttpListener.onFailure("服务器异常，获取申请记录失败");
				}
			}

			// 失败，调用
			public void onFailure(int statusCode, String content,
					Throwable error) {
				abHttpListener.onFailure(content);

			}

		});
	}

	/**
	 * 公司、人才招聘人数 首页新闻信息
	 * 
	 * @param params
	 * @param abHttpListener
	 */
	public static void Count(AbRequestParams params,
			final AbHttpListener abHttpListener) {
		String url = Url + "/HomepageNumberServlet";
		http.post(url, params, new AbStringHttpResponseListener() {
			public void onStart() {
			}

			public void onFinish() {
			}

			// 获取数据成功会调用这里
			public void onSuccess(int statusCode, String content) {
				System.out.println(content);
				// On success, only the Home result is forwarded; the error branches match those of
				// CompanyOthersJob.
				Home home = gson.fromJson(content, Home.class);
				if (home.code == Constants.SUCCESS) {
					abHttpListener.onSuccess(home.result);
				} else if (home.code == Constants.FALSE) {
					AbToastUtil.showToastInThread(context, "参数错误");
					abHttpListener.onFailure("参数错误");
				} else if (home.code == Constants.RESE) {
					abHttpListener.onFailure("服务器异常，获取申请记录失败");
				}
			}

			// 失败，调用
			public void onFailure(int statusCode, String content,
					Throwable error) {
				abHttpListener.onFailure(content);

			}
		});
	}

	/**
	 * 查询个人信息
	 * 
	 * @param params
	 * @param abHttpListener
	 */
	public static void getPerson(AbRequestParams params,
			final AbHttpListener abHttpListener) {
		String url = Url + "/UserInfoServlet";
		http.post(url, params, new AbStringHttpResponseListener() {
			public void onStart() {
			}

			public void onFinish() {
			}

			public void onSuccess(int statusCode, String content) {
				// Only the code field is read, via CommonUtil.JstoString, and then parsed as an
				// int. If that value is not numeric, Integer.parseInt throws inside this callback,
				// and the listener gets neither success nor failure.
				int resultcode = Integer.parseInt(CommonUtil.JstoString(content,
						"code")); // 返回结果代码
				System.out.println("resultcode" + resultcode);
				if (resultcode == Constants.SUCCESS) {
					// The raw JSON string is forwarded rather than a bean, so the caller extracts
					// the user fields itself; any non-200 code sends that same body to onFailure.
					abHttpListener.onSuccess(content);
				} else {
					abHttpListener.onFailure(content);
				}
			}

			// 失败，调用
			public void onFailure(int statusCode, String content,
					Throwable error) {
				abHttpListener.onFailure(content);
			}

		});

	}

	/**
	 * 获取唯一的TOKEN
	 * 
	 * @param params
	 * @param abHttpListener
	 */
	public static void getToken(AbRequestParams params,
			final AbHttpListener abHttpListener) {
		String url = Url + "/GetTokenServlet";
		http.post(url, params, new AbStringHttpResponseListener() {
			public void onStart() {
			}

			public void onFinish() {
			}

			// 失败，调用
			public void onFailure(int statusCode, String content,
					Throwable error) {
				abHttpListener.onFailure(content);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				Token token = gson.fromJson(content, Token.class);
				// Only code 200 is handled here; any other code, including 201 and 203, produces
				// no callback.
				if (token.code == Constants.SUCCESS) {
					// The token is stored under Constants.TOKEN before the listener runs, so code
					// in onSuccess that reads the preference already sees the new value.
					AbSharedUtil.putString(context, Constants.TOKEN, token.token);
					abHttpListener.onSuccess(token.token);
				}

			}

		});

	}

	/**
	 * Unlike the other methods, the caller supplies the full URL, which is not appended to the
	 * base address. This is also the only method that forwards onStart, and the body is passed on
	 * raw whatever its code.
	 */
	public static void Network_requests(String url /* 服务器地址 */,
			AbRequestParams params/* 请求参数 */, final AbHttpListener abHttpListener) {
		http.post(url, params, new AbStringHttpResponseListener() {
			// 开始执行前
			public void onStart() {
				abHttpListener.onStart();
			}

			public void onFinish() {
			}

			// 获取数据成功会调用这里
			public void onSuccess(int statusCode, String content) {
				// The status code is only printed; a non-200 HTTP status that still reaches
				// onSuccess is passed on like any other reply.
				System.out.println("statusCode" + statusCode);
				abHttpListener.onSuccess(content);
			}

			// 失败，调用
			public void onFailure(int statusCode, String content,
					Throwable error) {
				abHttpListener.onFailure(content);

			}
		});
	}
}
