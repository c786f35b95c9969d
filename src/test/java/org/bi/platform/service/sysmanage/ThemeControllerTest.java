package org.bi.platform.service.sysmanage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import java.io.File;
import java.nio.file.Files;

import org.bi.platform.param.DynamicParam;
import org.bi.util.FTPUtil;
import org.bi.util.HDFSUtil;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;

public class ThemeControllerTest extends SysmanageTestBase {

	private static final String URL = "/platform/sysmanage/theme/";

	@Test
	public void themeAndLogoThenBackToDefault() throws Exception {
		String adminId = registerByMobile(newMobile(), "abc123"), companyId = companyOf(adminId);
		MockHttpSession session = login(adminId, "abc123");
		mvc.perform(get(URL + "systheme/x").session(session)).andExpect(model().attribute("openLogoFlag", "0"));
		mvc.perform(multipart(URL + "upload-file/x").file(new MockMultipartFile("file", "logo.png", "image/png", png(300, 60)))
				.session(session)).andExpect(jsonPath("$.flag").value("succeed"));
		send(session, URL + "save-theme/x", "skin", "green", "operType", "1", "tcx", "0", "tcy", "0", "tcw", "300", "tch", "60")
				.andExpect(jsonPath("$.flag").value("succeed"));
		mvc.perform(get("/platform/read-theme/x").session(session)).andExpect(content().contentTypeCompatibleWith("image/png"));
		send(session, URL + "query-bg-color/x").andExpect(jsonPath("$.bgColor").value("green"));
		send(session, URL + "recover-theme/x");
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(1) FROM company_info WHERE company_id = ? AND (skin IS NOT NULL "
				+ "OR logo_image IS NOT NULL)", Integer.class, companyId).intValue());
	}

	@Test
	public void pictureFromTheFtpStoreAndHdfsOnTheLocalFileSystem() throws Exception {
		MockHttpSession session = login(registerByMobile(newMobile(), "abc123"), "abc123");
		File picture = File.createTempFile("pic", ".png");
		Files.write(picture.toPath(), png(20, 20));
		String serverFile = DynamicParam.FTP_DIR + "/test/" + picture.getName();
		FTPUtil ftp = new FTPUtil();
		assertTrue(ftp.login(DynamicParam.FTP_SERVER_IP, DynamicParam.FTP_SERVER_PORT, DynamicParam.FTP_SERVER_USER,
				DynamicParam.FTP_SERVER_PASSWORD) && ftp.uploadFile(picture.getPath(), serverFile));
		ftp.close();
		mvc.perform(get(URL + "get-upload-pic/x").session(session).param("serverFilePath", serverFile).param("fileName", picture.getName()))
				.andExpect(redirectedUrl("/uploads/" + picture.getName()));
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(session.getServletContext().getRealPath("/") + "/uploads/" + picture.getName()).toPath()));

		File dir = Files.createTempDirectory("hdfs").toFile(), copy = new File(dir, "copy.png");
		assertTrue(HDFSUtil.mkdir(dir + "/c1") && HDFSUtil.uploadFile(false, true, picture.getPath(), dir + "/c1"));
		assertTrue(HDFSUtil.exists(dir + "/c1/" + picture.getName()) && !HDFSUtil.exists(dir + "/c2"));
		assertTrue(HDFSUtil.downloadFile(false, dir + "/c1/" + picture.getName(), copy.getPath()));
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(copy.toPath()));
	}
}
