/*
 * Draws a four-character code on an 80x26 image over random noise lines, stores the text in the
 * HTTP session and streams the picture as JPEG. validateCaptcha later compares user input with
 * that stored text, and each getRandcode call replaces the previous code.
 */
package org.bi.webbace.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 图形验证码：生成验证码图片，验证码保存在Session中
 */
public class RandomValidateCode {

	// 验证码在Session中的名称
	public static final String RANDOM_CODE_KEY = "RANDOM_VALIDATE_CODE";

	private static final String CODE_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

	private Random random = new SecureRandom();

	/**
	 * 生成验证码图片并输出，验证码保存到Session
	 * @param session
	 * @param response
	 * @throws IOException
	 */
	public void getRandcode(HttpSession session, HttpServletResponse response) throws IOException {
		int width = 80, height = 26;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 18));
		for (int i = 0; i < 20; i++) {
			g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			g.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height));
		}
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			char c = CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length()));
			code.append(c);
			// Character colours are capped at 119 per channel, darker than the noise lines, which
			// go up to 199.
			g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
			// Characters sit 17 pixels apart starting at x = 8, so they land at 8, 25, 42 and 59,
			// on baseline y = 20.
			g.drawString(String.valueOf(c), 8 + i * 17, 20);
		}
		g.dispose();
		// The code is stored before the image is written, so it is already in the session even if
		// streaming the picture fails.
		session.setAttribute(RANDOM_CODE_KEY, code.toString());
		response.setContentType("image/jpeg");
		response.setHeader("Cache-Control", "no-cache");
		ImageIO.write(image, "JPEG", response.getOutputStream());
	}

	/**
	 * 验证输入的验证码
	 * @param session
	 * @param captcha 输入的验证码
	 * @return true-验证码正确
	 */
	public boolean validateCaptcha(HttpSession session, String captcha) {
		Object code = session.getAttribute(RANDOM_CODE_KEY);
		// The comparison ignores case and trims the input, so " ab3k" matches "AB3K"; a missing
		// stored code or null input yields false.
		return code != null && captcha != null && code.toString().equalsIgnoreCase(captcha.trim());
	}
}
