/*
 * Checks the message list for a logged-in user against rows inserted straight into msg_info. It
 * covers filtering by level, the per-level counts, marking messages read and deleting them. It
 * also shows that another user's delete leaves these messages alone and that deleting only sets
 * del_flag.
 */
package org.bi.platform.service.message;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.UUID;

import org.bi.platform.PlatformTestBase;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class MessageControllerTest extends PlatformTestBase {

	@Test
	public void listsWithLevelCountsMarksReadAndDeletes() throws Exception {
		String userId = registerByMobile(newMobile(), "abc123");
		MockHttpSession session = login(userId, "abc123");
		// One level-1 message from "ADMIN" and one level-2 message the user sent to themself.
		String[] ids = { msg("ADMIN", "1", userId), msg(userId, "2", userId) };

		// The list is filtered to level 1 while levelInfo counts every level, and the counts come
		// back as strings.
		mvc.perform(get("/platform/msg/get-msg").session(session).param("msgLevel", "1"))
				.andExpect(jsonPath("$.msgList.length()").value(1)).andExpect(jsonPath("$.msgList[0].msgId").value(ids[0]))
				.andExpect(jsonPath("$.msgList[0].sendUserName").value("系统管理员"))
				.andExpect(jsonPath("$.levelInfo.allCount").value("2")).andExpect(jsonPath("$.levelInfo.noReadCount").value("2"))
				.andExpect(jsonPath("$.levelInfo.level2Count").value("1"));

		mvc.perform(post("/platform/msg/set-read-state/x").session(session).param("msgIdArr", ids[0] + "," + ids[1]))
				.andExpect(content().string("0"));
		// A different user deletes the first message; the final list still holds one message, so
		// that delete had no effect.
		mvc.perform(post("/platform/msg/delete-msg/x").session(login(registerByMobile(newMobile(), "abc123"), "abc123"))
				.param("msgIdArr", ids[0]));
		mvc.perform(post("/platform/msg/delete-msg/x").session(session).param("msgIdArr", ids[1]))
				.andExpect(content().string("0"));
		mvc.perform(get("/platform/msg/get-msg").session(session)).andExpect(jsonPath("$.msgList.length()").value(1))
				.andExpect(jsonPath("$.levelInfo.noReadCount").value("0")).andExpect(jsonPath("$.levelInfo.allCount").value("1"));
		// Deleting sets del_flag to "1" and keeps the row.
		assertEquals("1", jdbc.queryForObject("SELECT del_flag FROM msg_info WHERE msg_id = ?", String.class, ids[1]));
	}

	private String msg(String sendUserId, String level, String acceptUserId) {
		// A random UUID with its dashes removed gives a 32-character id.
		String msgId = UUID.randomUUID().toString().replace("-", "");
		jdbc.update("INSERT INTO msg_info (msg_id, msg_title, msg_level, send_user_id, accept_user_id, send_time)"
				+ " VALUES (?, 'title', ?, ?, ?, NOW())", msgId, level, sendUserId, acceptUserId);
		return msgId;
	}
}
