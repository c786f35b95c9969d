/*
 * Walks one report comment through its life over MockMvc: save with a score, like, edit, reply,
 * list and sort, and delete. Along the way it checks report_info.comment_count and the like table.
 * A second user tries to edit the comment and delete the reply, and the test confirms neither
 * changed anything. The report comes from save in ReportTestBase, and ids are read back from the
 * response JSON with JsonPath.
 */
package org.bi.platform.service.myreport;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.jayway.jsonpath.JsonPath;

public class ReportCommentControllerTest extends ReportTestBase {

	private static final String URL = "/platform/myreport/comment/";

	@Test
	public void commentLikeEditReplyListAndDelete() throws Exception {
		String userId = registerByMobile(newMobile(), "abc123");
		MockHttpSession s = login(userId, "abc123");
		String reportId = save(userId, "r", null, null, null, null);
		// The comment page is served without a session.
		mvc.perform(get(URL + "report-comment/x").param("reportId", reportId)).andExpect(view().name("view/platform/myreport/report-comment"));

		String json = mvc.perform(post(URL + "report-comment-save/x").session(s).param("reportId", reportId)
				.param("commentContent", "good").param("score", "4")).andExpect(jsonPath("$.resFlag").value("success"))
				.andExpect(jsonPath("$.starCounts.star4").value(1)).andReturn().getResponse().getContentAsString();
		String commentId = JsonPath.read(json, "$.reportCommentBean.commentId");
		assertEquals(1, count("SELECT comment_count FROM report_info WHERE report_id = ?", reportId));

		mvc.perform(post(URL + "comment-like-save/x").session(s).param("commentId", commentId)).andExpect(jsonPath("$.likeCount").value(1));
		// A second like from the same user is refused with "hasLike" instead of being counted
		// again.
		mvc.perform(post(URL + "comment-like-save/x").session(s).param("commentId", commentId)).andExpect(jsonPath("$.resFlag").value("hasLike"));
		mvc.perform(post(URL + "comment-edit-save/x").session(s).param("commentId", commentId).param("reportId", reportId)
				.param("commentContent", "better").param("score", "5")).andExpect(jsonPath("$.comment.commentContent").value("better"));
		MockHttpSession other = login(registerByMobile(newMobile(), "abc123"), "abc123");
		// No expectation on the response; the database read after it shows the other user's edit
		// left the content as "better".
		mvc.perform(post(URL + "comment-edit-save/x").session(other).param("commentId", commentId).param("reportId", reportId)
				.param("commentContent", "not mine").param("score", "1"));
		assertEquals("better", jdbc.queryForObject("SELECT comment_content FROM report_comment WHERE comment_id = ?", String.class, commentId));

		json = mvc.perform(post(URL + "report-comment-reply/x").session(s).param("commentId", commentId).param("appendToUser", userId)
				.param("appendContent", "thanks")).andExpect(jsonPath("$.appendList[0].appendContent").value("thanks"))
				.andReturn().getResponse().getContentAsString();
		String appendId = JsonPath.read(json, "$.appendList[0].appendId");
		// An empty append id is answered with fail.
		mvc.perform(post(URL + "comment-append-del/x").session(s).param("appendId", "")).andExpect(jsonPath("$.resFlag").value("fail"));
		// The other user's delete is judged by the listing that follows, which still returns the
		// reply.
		mvc.perform(post(URL + "comment-append-del/x").session(other).param("appendId", appendId));
		mvc.perform(post(URL + "comment-query-list/x").session(s).param("reportId", reportId))
				.andExpect(jsonPath("$.curUserComment.appendList[0].appendId").value(appendId));
		mvc.perform(post(URL + "comment-append-del/x").session(s).param("appendId", appendId)).andExpect(jsonPath("$.resFlag").value("success"));

		// The comment was edited to score 5, so filtering by 5 finds it with its one like.
		mvc.perform(post(URL + "comment-query-score/x").session(s).param("reportId", reportId).param("score", "5"))
				.andExpect(jsonPath("$.commentList[0].likeCount").value(1));
		mvc.perform(post(URL + "comment-query-order/x").session(s).param("reportId", reportId).param("orderVal", "1"))
				.andExpect(jsonPath("$.commentList[0].commentId").value(commentId));
		// Comment details are served without a session.
		mvc.perform(post(URL + "comment-info/x").param("commentId", commentId).param("reportId", reportId))
				.andExpect(jsonPath("$.comment.score").value(5));
		// For a freshly registered user the image request redirects to the default picture.
		mvc.perform(get(URL + "comment-user-img/x").param("userId", userId)).andExpect(redirectedUrl("/bace/img/default.jpg"));

		// Deleting the comment returns the refreshed list, empty here, lowers comment_count back
		// to 0 and removes the comment's likes.
		mvc.perform(post(URL + "report-comment-del/x").session(s).param("commentId", commentId).param("reportId", reportId))
				.andExpect(jsonPath("$.resFlag").value("success")).andExpect(jsonPath("$.commentList.length()").value(0));
		assertEquals(0, count("SELECT comment_count FROM report_info WHERE report_id = ?", reportId));
		assertEquals(0, count("SELECT COUNT(*) FROM report_comment_like WHERE comment_id = ?", commentId));
	}

	/**
	 * Runs a query with one bound id and returns its single integer; it serves both COUNT queries
	 * and comment_count reads.
	 */
	private int count(String sql, String id) {
		return jdbc.queryForObject(sql, Integer.class, id);
	}
}
