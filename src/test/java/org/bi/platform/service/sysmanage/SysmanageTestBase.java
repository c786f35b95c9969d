package org.bi.platform.service.sysmanage;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.bi.platform.PlatformTestBase;
import org.bi.webbace.util.RandomValidateCode;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Helpers of the password retrieval and system management tests.
 */
public abstract class SysmanageTestBase extends PlatformTestBase {

	/** Shows the captcha as a browser would and reads what it says from the session. */
	protected String captcha(MockHttpSession session) throws Exception {
		// The captcha request stores its code in the session under RANDOM_CODE_KEY, so it must run
		// before the attribute is read.
		mvc.perform(get("/platform/login/captcha").session(session));
		return (String) session.getAttribute(RandomValidateCode.RANDOM_CODE_KEY);
	}

	protected String companyOf(String userId) {
		return jdbc.queryForObject("SELECT company_id FROM user_info WHERE user_id = ?", String.class, userId);
	}

	/** A PNG picture of the given size. */
	protected static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A new TYPE_INT_RGB image is all black; width and height must be positive or the
		// constructor throws.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** Form parameters from name, value pairs. */
	protected static MultiValueMap<String, String> form(String... params) {
		MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
		// An odd number of arguments makes params[i + 1] throw ArrayIndexOutOfBoundsException; a
		// repeated name adds a further value.
		for (int i = 0; i < params.length; i += 2) {
			map.add(params[i], params[i + 1]);
		}
		return map;
	}

	/** Posts the form to the URL in the session. */
	protected ResultActions send(MockHttpSession session, String url, String... params) throws Exception {
		// With no params an empty form is posted.
		return mvc.perform(post(url).session(session).params(form(params)));
	}
}
