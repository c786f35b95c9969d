/*
 * Drives the report view endpoints through one scenario with two users of the same company: user
 * a, and user b, who is added to a's company as job B. a saves a report with a PNG thumbnail and a
 * second report without one. The second report is shared with b through a report_share row. The
 * test then checks report listing and search, thumbnail serving, home-page selection and pushing,
 * and focusing. Each step relies on the state left by the steps before it, so the calls cannot be
 * reordered.
 */
package org.bi.platform.service.myreport;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.bi.webbace.util.SessionInfoUtil;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class ReportViewControllerTest extends ReportTestBase {

	private static final String URL = "/platform/myreport/view/";

	@Test
	public void listHomeFocusAndThumbnails() throws Exception {
		String a = registerByMobile(newMobile(), "abc123");
		MockHttpSession sa = login(a, "abc123");
		// b is placed in a's company, so the share and the home push below stay inside one
		// company.
		String b = registerJobB(SessionInfoUtil.getUserSessBean(sa).getCompanyId());
		MockHttpSession sb = login(b, "abc123");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4 by 4 RGB image written as PNG gives real image bytes. The thumbnail endpoint must
		// return them unchanged after the base64 data URL round trip.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		String ra = save(a, "sales", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()), null, null, null);
		String rb = save(a, "costs", null, null, null, null);
		// Only rb is shared with b, so b's default list below holds just that one report.
		jdbc.update("INSERT INTO report_share (report_id, user_id, share_way) VALUES (?, ?, '1')", rb, b);
		mvc.perform(get(URL + "report-list/x").session(sb)).andExpect(model().attribute("job", "B"));

		mvc.perform(post(URL + "query-reps/x").session(sb)).andExpect(jsonPath("$.rows[0].reportId").value(rb))
				.andExpect(jsonPath("$.rows.length()").value(1));
		// Type 1 with the search text "sal" matches "sales" but not "costs", which leaves exactly
		// ra.
		mvc.perform(post(URL + "query-reps/x").session(sa).param("type", "1").param("searchText", "sal"))
				.andExpect(jsonPath("$.rows[0].reportId").value(ra)).andExpect(jsonPath("$.rows.length()").value(1));
		mvc.perform(get(URL + "readReportImg/x").session(sa).param("reportId", ra)).andExpect(content().bytes(png.toByteArray()));
		// rb was saved without an image, so the endpoint redirects to the default picture instead
		// of serving bytes.
		mvc.perform(get(URL + "readReportImg/x").session(sb).param("reportId", rb))
				.andExpect(redirectedUrl("/resources/platform/myhome/img/default.png"));

		mvc.perform(post(URL + "set-home/x").session(sa).param("reportIds", ra + "," + rb)).andExpect(content().string("1"));
		// This call names only rb. The query below returns one row, which shows that it replaces
		// the earlier two-report home set instead of adding to it.
		mvc.perform(post(URL + "set-home/x").session(sa).param("reportIds", rb));
		mvc.perform(post(URL + "query-myhome/x").session(sa)).andExpect(jsonPath("$[0].reportId").value(rb))
				.andExpect(jsonPath("$.length()").value(1));
		mvc.perform(post(URL + "set-home-users/x").session(sa).param("reportIds", rb).param("userIds", b)).andExpect(content().string("1"));
		mvc.perform(post(URL + "query-myhome/x").session(sb)).andExpect(jsonPath("$[0].isHome").value("1"));

		mvc.perform(post(URL + "foucs/x").session(sb).param("reportId", rb)).andExpect(content().string("1"));
		// Type 3 lists the reports the session has focused, each flagged with isFocus "1". After
		// nofoucs the same list is empty.
		mvc.perform(post(URL + "query-reps/x").session(sb).param("type", "3")).andExpect(jsonPath("$.rows[0].isFocus").value("1"));
		mvc.perform(post(URL + "nofoucs/x").session(sb).param("reportId", rb)).andExpect(content().string("1"));
		mvc.perform(post(URL + "query-reps/x").session(sb).param("type", "3")).andExpect(jsonPath("$.rows.length()").value(0));
		// These two endpoints are checked only for a 200 status.
		mvc.perform(post(URL + "query-label/x").session(sb)).andExpect(status().isOk());
		mvc.perform(post(URL + "get-all-Data/x").session(sb)).andExpect(status().isOk());
	}
}
