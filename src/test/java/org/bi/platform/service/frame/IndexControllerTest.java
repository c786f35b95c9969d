/*
 * Checks the frame and image endpoints with logged-in sessions. Loading the frame fills the
 * session bean's menu list from the user's jobs before redirecting to the home page. A user
 * registered by mobile gets the user-list menu, while a user moved to job B gets only the own-info
 * page. The image endpoints redirect to default pictures until the user photo, the company logo
 * and an uploaded picture in Redis are stored; after that they return those bytes.
 */
package org.bi.platform.service.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.bi.platform.PlatformTestBase;
import org.bi.redis.RedisManage;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class IndexControllerTest extends PlatformTestBase {

	@Test
	public void frameFillsTheMenusOfTheJobsAndRedirectsToTheJobIndexPage() throws Exception {
		String adminId = registerByMobile(newMobile(), "abc123");
		MockHttpSession session = login(adminId, "abc123");
		// The menus are built during this request and kept as HTML fragments in the session bean,
		// which the assertions read afterwards.
		mvc.perform(get("/platform/frame/x").session(session)).andExpect(redirectedUrl("/platform/myhome/home/myhome_index"));
		String menus = String.join("", SessionInfoUtil.getUserSessBean(session).getSysMenuList());
		assertTrue(menus, menus.contains("href='/platform/sysmanage/userlist/list-page/user_list'"));
		assertTrue(menus, menus.contains("<div class='nav-list-title'>企业管理</div>"));

		String userId = registerByMobile(newMobile(), "abc123");
		// The job is changed before logging in, so the session and the menus built at frame load
		// follow job B.
		jdbc.update("UPDATE user_job SET job_id = 'B' WHERE user_id = ?", userId);
		session = login(userId, "abc123");
		mvc.perform(get("/platform/frame/x").session(session));
		List<String> userMenus = SessionInfoUtil.getUserSessBean(session).getSysMenuList();
		assertTrue(String.join("", userMenus).contains("/platform/sysmanage/user/info/user_info"));
		assertTrue(!String.join("", userMenus).contains("/platform/sysmanage/userlist/list-page"));
	}

	@Test
	public void imagesAnswerFromTheStoredDataOrTheDefault() throws Exception {
		String userId = registerByMobile(newMobile(), "abc123");
		MockHttpSession session = login(userId, "abc123");
		UserSessionBean bean = SessionInfoUtil.getUserSessBean(session);
		mvc.perform(get("/platform/readUserImg/x").session(session)).andExpect(redirectedUrl("/bace/img/default.jpg"));
		mvc.perform(get("/platform/readByteImg/x").session(session)).andExpect(redirectedUrl("/bace/img/default.jpg"));
		mvc.perform(get("/platform/read-theme/x").session(session))
				.andExpect(redirectedUrl("/resources/platform/sysmanage/theme/img/system-logo.png"));

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		byte[] image = png.toByteArray();
		jdbc.update("UPDATE user_info SET image_byte = ? WHERE user_id = ?", image, userId);
		jdbc.update("UPDATE company_info SET logo_image = ? WHERE company_id = ?", image, bean.getCompanyId());
		// readByteImg serves the uploaded picture kept in Redis for 60 seconds under
		// <userId>_upload_pic as Base64 text.
		RedisManage.setex(userId + "_upload_pic", 60, new String(Base64.encodeBase64(image)));

		// readUserImg takes the user id as a parameter and needs no session; the PNG must come
		// back byte for byte as image/png.
		byte[] read = mvc.perform(get("/platform/readUserImg/x").param("userImgId", userId))
				.andExpect(content().contentType("image/png")).andReturn().getResponse().getContentAsByteArray();
		assertArrayEquals(image, read);
		mvc.perform(get("/platform/read-theme/x").session(session)).andExpect(content().bytes(image));
		mvc.perform(get("/platform/readByteImg/x").session(session)).andExpect(content().bytes(image));
	}
}
