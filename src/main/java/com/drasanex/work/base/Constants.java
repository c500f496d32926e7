/*
 * Holds app-wide constants: keys for values kept in shared preferences, the response codes that
 * Web compares against the code field of parsed server replies, the server base address, and a few
 * mutable static fields for user state. Each field key is followed by a small integer id of its
 * own.
 */
package com.drasanex.work.base;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 类描述: 用于定义存在Shared中的Key值
 *
 */
public class Constants {
	public final static String SHARED_PATH = "drasanex";
	public static final String user_key = "user_key";
	public static final String TOKEN = "user_token"; // 请求的唯一标识
	public final static String customerServiceId = "KEFU1000000000000";// 客服ID
	// 用户名
	public static String user_name;
	// 密码
	public static String user_password = "user_password";
	// 请求返回码
	public static final int SUCCESS = 200;
	public static final int RESE = 201;
	public static final int FALSE = 203;
	public static int sex; // 性别
	public static final String Sex = "sex";

	public static final int TITLE_SIZE = 22; // 菜单字的大小

	/**
	 * This is resolved once, when the class first loads, so MyApplication.context must already be
	 * set by then.
	 */
	public static File CACHEDIR = StorageUtils
			.getCacheDirectory(MyApplication.context);
	/**
	 * Every Web endpoint URL is built by appending a servlet path to this base address.
	 */
	public static final String Url = "http://203.0.113.10:8080/AppServer/servlet";
	// 假如邮箱发送成功了
	public static boolean IsSuecss = false;

	public static final String yearOfBirth = "age";

	public static final String city = "city";
	public static final String workTime = "workTime"; // 工作经验
	public static final int Experience = 1;

	public static final String highestDegreeId = "highestDegreeId"; // 最高学历
	public static final int Education = 2;

	public static final String salary = "expectSalary";// 期望薪资
	public static final int Salary = 3;

	public static final String realName = "realName";// 真实姓名
	public static final int Realname = 4;

	public static final String phone = "phone"; // 手机号码
	public static final String addTime = "addTime"; // 注册时间
	public static final int t_phone = 5;

	public static final String selfEvaluation = "selfEvaluation"; // 自我评价
	public static final int SelfEvaluation = 6;
}
