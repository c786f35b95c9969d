/*
 * Builds the SMS text for a verification: it draws a four-digit code, stores it in Redis under the
 * phone number, and wraps it in wording chosen by type.
 */
package org.bi.platform.service.frame.retripsd.module;

import java.security.SecureRandom;
import java.util.Random;

import org.bi.redis.RedisManage;

public class CreateSmsContent {
	public static String CreateSmsCode(String mobileNum, String type){
		// 定义一个字符序号表，组成验证码随机由里面的字符里组成
		char list[] = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9'};
		
		Random random=new SecureRandom();
		String rand="";
		String code = "";

		// Four SecureRandom digits give 10,000 possible codes, leading zeros kept, such as 0472.
		for(int i=0;i<4;i++){
			rand=String.valueOf(list[random.nextInt(10)]);
			code = code + rand;
		}
		
		String message = "";
		if("retripsd".equalsIgnoreCase(type)){
			message = "找回密码";
		}else if("register".equalsIgnoreCase(type)){
			message = "注册";
		}else{
			message = "修改安全信息";
		}

		// 以手机号为键将验证码存入redis，过期时间为3分钟
		RedisManage.setex(mobileNum, 180, code);

		String smsContent = "【Saas-bi】" + "您正在" + message + "，" + "验证码" + code;
		
		return smsContent;
	}
}
