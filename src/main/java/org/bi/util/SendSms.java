/*
 * Queues one SMS by inserting the number, the text and the current time through
 * BaceMapper.insertSms; nothing here sends it or checks the number.
 */
package org.bi.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;

/**
 * 发送短信：将短信放入待发送队列表，由短信网关发送
 */
public class SendSms {

	/**
	 * @param sqlSession 数据访问对象
	 * @param mobileNum 手机号码
	 * @param smsContent 短信内容
	 */
	public static void sendSms(SqlSession sqlSession, String mobileNum, String smsContent) {
		Map<String, String> sms = new HashMap<String, String>();
		sms.put("mobileNum", mobileNum);
		sms.put("smsContent", smsContent);
		sms.put("sendTime", DateUtil.getDateTime());
		sqlSession.insert("BaceMapper.insertSms", sms);
	}
}
