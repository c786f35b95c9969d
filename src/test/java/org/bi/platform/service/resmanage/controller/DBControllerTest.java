/*
 * Drives the data-source endpoints under /platform/resmanage/db/ through MockMvc as the company
 * administrator, as a second user and as another company, then checks the JSON replies and the
 * rows left in db_config and down_file_log. Every source points at a sibling database, named after
 * the current one with "_src" appended and created on demand, so connection tests and adds reach a
 * real server. Downloads are followed end to end: a logged request, an export zip placed in the
 * FTP store under the company and log id, the served attachment, then single and batch deletion.
 */
package org.bi.platform.service.resmanage.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bi.app.handle.api.AppHandleService;
import org.bi.platform.param.DynamicParam;
import org.bi.util.FTPUtil;
import org.junit.Test;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.mock.web.MockHttpSession;

import com.jayway.jsonpath.JsonPath;

public class DBControllerTest extends CatalogueTestBase {

	private static final String DB = "/platform/resmanage/db/";

	/** A second database on the local MariaDB as the user's data source. */
	private String sourceUrl() {
		// Reads the URL of the test's own connection, so the source keeps its scheme, host and
		// port.
		String url = jdbc.execute((ConnectionCallback<String>) conn -> conn.getMetaData().getURL());
		// DATABASE() gives the current schema; the "_src" suffix keeps the source's tables apart
		// from the platform's own.
		String db = jdbc.queryForObject("SELECT DATABASE()", String.class) + "_src";
		// IF NOT EXISTS lets this run again on every call without failing.
		jdbc.execute("CREATE DATABASE IF NOT EXISTS " + db);
		return url.replaceFirst("(jdbc:\\w+://[^/]+/)[^?]*.*", "$1" + db);
	}

	/**
	 * Registers a source through the add action, where retFlag 3 is the expected reply, then reads
	 * back its generated id. The lookup is limited to the admin's company_id so that a source of
	 * the same name in another company is not returned.
	 */
	private String addSource(String name) throws Exception {
		call(admin, DB + "data-db-edit/x", "type", "add", "dbName", name, "dbType", "mysql", "dbDriver", "org.mariadb.jdbc.Driver",
				"dbUrl", sourceUrl(), "dbUser", "root", "dbPassword", "", "interfaceFlag", "2").andExpect(jsonPath("$.retFlag").value(3));
		return jdbc.queryForObject("SELECT db_id FROM db_config WHERE db_name = ? AND company_id = ?", String.class, name, companyId);
	}

	@Test
	public void sourcesAreTestedAddedEditedAndDeleted() throws Exception {
		String url = sourceUrl();
		// The connection test expects retFlag 1 for working settings, 2 when the PostgreSQL driver
		// is given the MariaDB URL, and 0 for a wrong password.
		call(admin, DB + "data-db-edit/x", "type", "test", "dbType", "mysql", "dbDriver", "org.mariadb.jdbc.Driver", "dbUrl", url,
				"dbUser", "root", "dbPassword", "").andExpect(jsonPath("$.retFlag").value(1));
		call(admin, DB + "data-db-edit/x", "type", "test", "dbType", "mysql", "dbDriver", "org.postgresql.Driver", "dbUrl", url,
				"dbUser", "root", "dbPassword", "").andExpect(jsonPath("$.retFlag").value(2));
		call(admin, DB + "data-db-edit/x", "type", "test", "dbType", "mysql", "dbDriver", "org.mariadb.jdbc.Driver", "dbUrl", url,
				"dbUser", "root", "dbPassword", "wrong").andExpect(jsonPath("$.retFlag").value(0));

		String dbId = addSource("src");
		call(admin, DB + "data-db-list/x").andExpect(jsonPath("$.dbList[0].dbId").value(dbId));
		// The name filter matches part of a name: "sr" finds "src".
		call(admin, DB + "data-manage-list/x", "dbName", "sr").andExpect(jsonPath("$[0].dbName").value("src"));
		// Edit also replies retFlag 3, and the new name is read back through singleInfo.
		call(admin, DB + "data-db-edit/x", "type", "edit", "dbId", dbId, "dbName", "src2", "dbType", "mysql",
				"dbDriver", "org.mariadb.jdbc.Driver", "dbUrl", url, "dbUser", "root", "dbPassword", "").andExpect(jsonPath("$.retFlag").value(3));
		call(admin, DB + "data-db-singleInfo/x", "dbId", dbId).andExpect(jsonPath("$.dbInfo.dbName").value("src2"));
		// A user registered by mobile belongs to a different company, so deleting the admin's
		// source from that session must fail. The admin's delete below then still finds the row.
		MockHttpSession otherCompany = login(registerByMobile(newMobile(), "abc123"), "abc123");
		call(otherCompany, DB + "data-db-delete/x", "dbId", dbId, "interfaceFlag", "2").andExpect(jsonPath("$.resFlag").value("fail"));
		call(admin, DB + "data-db-delete/x", "dbId", dbId, "interfaceFlag", "2").andExpect(jsonPath("$.resFlag").value("success"));
		assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(1) FROM db_config WHERE db_id = ?", Integer.class, dbId));
	}

	@Test
	public void rightsOnASourceAreGrantedToUsers() throws Exception {
		String dbId = addSource("shared");
		MockHttpSession user = jobBUser();
		String userId = userOf(user);
		// Before the grant, the job-B user appears among the users without rights and gets resFlag
		// fail when listing sources.
		call(admin, DB + "query-unright-user/x").andExpect(jsonPath("$[0].userID").value(userId));
		call(user, DB + "data-db-list/x").andExpect(jsonPath("$.resFlag").value("fail"));
		// After save-user-right, the user moves to the rights list and their source list holds the
		// shared id.
		call(admin, DB + "save-user-right/x", "dbId", dbId, "userIds", userId).andExpect(jsonPath("$.resFlag").value("success"));
		call(admin, DB + "query-right-user/x", "dbId", dbId).andExpect(jsonPath("$[0].userID").value(userId));
		call(admin, DB + "query-unright-user/x", "userIds", userId).andExpect(jsonPath("$.length()").value(0));
		call(user, DB + "data-db-list/x").andExpect(jsonPath("$.dbList[0].dbId").value(dbId));
	}

	@Test
	public void dacpSourcesComeFromTheStandInWithoutPasswords() throws Exception {
		String db = jdbc.queryForObject("SELECT DATABASE()", String.class);
		String list = call(admin, DB + "query-dacp-database-list/x").andReturn().getResponse().getContentAsString();
		// The test's own database is expected in the list with user root. The password filter
		// returns an empty list because no entry for that database has a dbPassword field at all.
		assertEquals(Arrays.asList("root"), JsonPath.read(list, "$[?(@.dbName == '" + db + "')].dbUser"));
		assertEquals(Arrays.asList(), JsonPath.read(list, "$[?(@.dbName == '" + db + "')].dbPassword"));
	}

	@Test
	public void downloadsAreLoggedDispatchedServedAndDeleted() throws Exception {
		String name = unique("export-");
		// downType 4 is answered with flag 1 and a logId that ties together every later step.
		String logId = JsonPath.read(call(admin, DB + "down-file/x", "dataId", "D1", "fileName", name, "downType", "4")
				.andExpect(jsonPath("$.flag").value("1")).andReturn().getResponse().getContentAsString(), "$.logId");
		// The logging client's lastDownLoadFile must mention the new log id, which shows the
		// request was dispatched.
		assertTrue(AppHandleService.LoggingClient.lastDownLoadFile.contains(logId));
		// The stored log reads back with downType 7, not the 4 that was sent.
		call(admin, DB + "ajax-query-log/x", "logId", logId).andExpect(jsonPath("$[0].downType").value("7"));
		call(admin, DB + "modify-download/x", "logId", logId, "fileName", name).andExpect(jsonPath("$.flag").value("1"));
		// modify-download sets offline_flag to 1 on the log row.
		assertEquals("1", jdbc.queryForObject("SELECT offline_flag FROM down_file_log WHERE log_id = ?", String.class, logId));

		// the data-job runner puts the export file into the FTP store
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("data.csv"));
			out.write("a,b\n".getBytes());
		}
		// The zip goes to a temp file because uploadFile takes a local path.
		File local = File.createTempFile("export", ".zip");
		Files.write(local.toPath(), zip.toByteArray());
		FTPUtil ftp = new FTPUtil();
		assertTrue(ftp.login(DynamicParam.FTP_SERVER_IP, DynamicParam.FTP_SERVER_PORT, DynamicParam.FTP_SERVER_USER, DynamicParam.FTP_SERVER_PASSWORD));
		// The remote path FTP_DIR/companyId/logId.zip is where download-file is expected to find
		// the export.
		assertTrue(ftp.uploadFile(local.getPath(), DynamicParam.FTP_DIR + "/" + companyId + "/" + logId + ".zip"));
		ftp.close();
		byte[] got = call(admin, DB + "download-file/x", "logId", logId, "fileName", name)
				.andExpect(header().string("Content-Disposition", "attachment; filename=" + name + ".zip"))
				.andReturn().getResponse().getContentAsByteArray();
		// The served bytes must equal the uploaded zip exactly.
		assertArrayEquals(zip.toByteArray(), got);

		MockHttpSession user = jobBUser();
		// A second export, named with "-b" appended, so that searches by name match both logs.
		call(user, DB + "down-file/x", "dataId", "D2", "fileName", name + "-b", "downType", "1");
		// The user sees only their own log, even though the name matches both.
		call(user, DB + "query-downfile-list/x", "fileName", name).andExpect(jsonPath("$.length()").value(1));
		// Dropping the first three characters of the name still matches both logs for the admin,
		// so the search matches inside names and not only from the start.
		call(admin, DB + "query-downfile-list/x", "fileName", name.substring(3)).andExpect(jsonPath("$.length()").value(2));
		call(admin, DB + "delete-downfile/x", "logId", logId).andExpect(jsonPath("$.resFlag").value("success"));
		String other = jdbc.queryForObject("SELECT log_id FROM down_file_log WHERE file_name = ?", String.class, name + "-b");
		// Batch delete takes repeated logIdArray[] values; the unknown id L0 does not stop delFlag
		// from being true.
		call(admin, DB + "delete-downfile-list/x", "logIdArray[]", other, "logIdArray[]", "L0").andExpect(jsonPath("$.delFlag").value("true"));
		call(admin, DB + "query-downfile-list/x", "fileName", name).andExpect(jsonPath("$.length()").value(0));
	}
}
