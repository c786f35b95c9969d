/*
 * Stores in-app messages through BaceMapper.insertMsg, one insert per recipient. The
 * single-recipient overload wraps its id in an array and reuses the array version.
 */
package org.bi.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.ibatis.session.SqlSession;

/**
 * 站内消息工具类
 */
public class MsgUtil {

	/**
	 * 给每个接收用户保存一条消息
	 * @param msgTitle 消息标题
	 * @param msgContent 消息内容
	 * @param acceptUserIds 接收用户
	 * @param msgLevel 消息等级：1-提醒消息，2-错误消息，3-警告消息
	 * @param sendUserId 发送用户，系统消息为ADMIN
	 * @param sqlSession 数据访问对象
	 */
	public static void saveMsgByInfo(String msgTitle, String msgContent, String[] acceptUserIds, String msgLevel,
			String sendUserId, SqlSession sqlSession) {
		// No commit is issued here; the caller's SqlSession decides when the inserts take effect.
		for (String acceptUserId : acceptUserIds) {
			Map<String, String> msg = new HashMap<String, String>();
			// Each message gets its own random 32-character hex id, made from a UUID with the
			// dashes removed.
			msg.put("msgId", UUID.randomUUID().toString().replace("-", ""));
			msg.put("msgTitle", msgTitle);
			msg.put("msgContent", msgContent);
			msg.put("msgLevel", msgLevel);
			msg.put("sendUserId", sendUserId);
			msg.put("acceptUserId", acceptUserId);
			msg.put("sendTime", DateUtil.getDateTime());
			sqlSession.insert("BaceMapper.insertMsg", msg);
		}
	}

	/**
	 * 给一个接收用户保存一条消息，参数同数组形式
	 */
	public static void saveMsgByInfo(String msgTitle, String msgContent, String acceptUserId, String msgLevel,
			String sendUserId, SqlSession sqlSession) {
		saveMsgByInfo(msgTitle, msgContent, new String[] { acceptUserId }, msgLevel, sendUserId, sqlSession);
	}
}
