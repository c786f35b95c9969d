/*
 * Stand-in for the open API platform that the BI platform subscribes to (no such host here):
 * - the ESB's SubInfoService (SOAP 1.1, document/literal wrapped, namespace http://api.ws.esb.asiainfo.com) at
 *   /esbService/ws/SubInfoService: subscribe(clientID, apiCode, passWord) records a subscription (in memory),
 *   query(clientID) and queryOne(clientID, apiCode) answer the client's subscriptions from the catalogue;
 *   an unknown client or code answers respResult "1".
 * - the REST gateway at /router/rest (the catalogue's apiUrl): checks that ClientId has subscribed ApiCode with
 *   PassWord and answers the ResultField fields of the offer's rows (distinct), RespData DES-encrypted with the
 *   offer's accessKey (DES/ECB/PKCS5, first 8 key bytes, Base64) when the offer says isDes=1.
 * Offers come from catalogue.json beside this file. Run: bash stubs/openapi-server.sh (127.0.0.1:9080).
 */
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OpenApiServer {

	static final String NS = "http://api.ws.esb.asiainfo.com";
	static final Map<String, JSONObject> OFFERS = new ConcurrentHashMap<>();
	/** clientID -> (apiCode -> passWord) */
	static final Map<String, Map<String, String>> SUBS = new ConcurrentHashMap<>();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9080;
		String file = args.length > 1 ? args[1] : "stubs/openapi/catalogue.json";
		for (Object o : JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getJSONArray("offers")) {
			OFFERS.put(((JSONObject) o).getString("apiCode"), (JSONObject) o);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/esbService/ws/SubInfoService", ex -> answer(ex, "text/xml", soap(body(ex))));
		server.createContext("/router/rest", ex -> answer(ex, "application/json", rest(body(ex))));
		server.start();
		System.out.println("open API stand-in on 127.0.0.1:" + port + " with " + OFFERS.size() + " offers from " + file);
	}

	static String body(HttpExchange ex) throws java.io.IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	static void answer(HttpExchange ex, String type, String text) throws java.io.IOException {
		byte[] out = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** SubInfoService: subscribe, query, queryOne. */
	static String soap(String request) {
		String op = "fault", result = "1";
		StringBuilder data = new StringBuilder();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			Element call = firstElement(root.getElementsByTagNameNS("*", "Body").item(0));
			op = call.getLocalName();
			String client = text(call, "clientID"), code = text(call, "apiCode"), pwd = text(call, "passWord");
			Map<String, String> subs = SUBS.getOrDefault(client, new ConcurrentHashMap<>());
			if ("subscribe".equals(op) && client != null && OFFERS.containsKey(code) && pwd != null) {
				SUBS.computeIfAbsent(client, k -> new ConcurrentHashMap<>()).put(code, pwd);
				result = "0";
			} else if (("query".equals(op) && !subs.isEmpty()) || ("queryOne".equals(op) && subs.containsKey(code))) {
				for (Map.Entry<String, String> sub : subs.entrySet()) {
					if ("query".equals(op) || sub.getKey().equals(code)) {
						data.append(subsData(client, sub.getValue(), OFFERS.get(sub.getKey())));
					}
				}
				result = "0";
			}
		} catch (Exception e) {
			System.out.println("bad SOAP request: " + e);
		}
		System.out.println(op + " -> respResult " + result);
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soapenv:Body><ns1:" + op + "Response xmlns:ns1=\"" + NS + "\"><return><headerResp><respResult>" + result
				+ "</respResult></headerResp>" + (data.length() > 0 ? "<respData>" + data + "</respData>" : "") + "</return></ns1:"
				+ op + "Response></soapenv:Body></soapenv:Envelope>";
	}

	static String subsData(String client, String pwd, JSONObject offer) {
		StringBuilder x = new StringBuilder("<subsData><apiBaseInfo>");
		x.append(el("accessKey", offer.getString("accessKey"))).append(el("apiCode", offer.getString("apiCode")))
				.append(el("apiName", offer.getString("apiName"))).append(el("apiUrl", offer.getString("apiUrl")))
				.append(el("clientId", client)).append(el("isDes", offer.getString("isDes"))).append(el("passWord", pwd))
				.append("</apiBaseInfo>");
		for (Object o : offer.getJSONArray("params")) {
			JSONObject p = (JSONObject) o;
			x.append("<paramsInfo>").append(el("isDes", p.getString("isDes"))).append(el("paramCode", p.getString("paramCode")))
					.append(el("paramName", p.getString("paramName"))).append(el("paramRuleData", p.getString("paramRuleData")))
					.append(el("paramRuleType", p.getString("paramRuleType"))).append(el("paramType", p.getString("paramType")))
					.append("</paramsInfo>");
		}
		for (Object o : offer.getJSONArray("results")) {
			JSONObject r = (JSONObject) o;
			x.append("<resultsInfo>").append(el("resultCode", r.getString("resultCode")))
					.append(el("resultLength", r.getString("resultLength"))).append(el("resultName", r.getString("resultName")))
					.append(el("resultType", r.getString("resultType"))).append("</resultsInfo>");
		}
		return x.append("</subsData>").toString();
	}

	/** REST gateway: {HeaderReq:{ClientId,PassWord,ReqSystem,ApiCode}, BodyReq:{ResultField}}. */
	static String rest(String request) {
		JSONObject resp = new JSONObject(true), header = new JSONObject(true);
		resp.put("HeaderResp", header);
		try {
			JSONObject req = JSON.parseObject(request), head = req.getJSONObject("HeaderReq");
			String client = head.getString("ClientId"), code = head.getString("ApiCode");
			JSONObject offer = OFFERS.get(code);
			String pwd = SUBS.getOrDefault(client, new ConcurrentHashMap<>()).get(code);
			if (offer == null || pwd == null || !pwd.equals(head.getString("PassWord"))) {
				header.put("RespCode", "1");
				header.put("RespDesc", offer == null ? "unknown ApiCode" : "not subscribed or wrong PassWord");
			} else {
				Set<JSONObject> rows = new LinkedHashSet<>();
				for (Object o : offer.getJSONArray("rows")) {
					JSONObject row = new JSONObject(true);
					for (String field : req.getJSONObject("BodyReq").getString("ResultField").split(",")) {
						row.put(field.trim(), ((JSONObject) o).get(field.trim()));
					}
					rows.add(row);
				}
				String json = new JSONArray(new java.util.ArrayList<Object>(rows)).toJSONString();
				JSONObject body = new JSONObject();
				body.put("RespData", "1".equals(offer.getString("isDes")) ? des(json, offer.getString("accessKey")) : JSON.parseArray(json));
				resp.put("BodyResp", body);
				header.put("RespCode", "0");
				header.put("RespDesc", "success");
			}
		} catch (Exception e) {
			header.put("RespCode", "9");
			header.put("RespDesc", "bad request: " + e);
		}
		System.out.println("rest -> " + header);
		return resp.toJSONString();
	}

	static String des(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8))));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("no element in " + parent.getNodeName());
	}

	static String text(Element call, String name) {
		NodeList list = call.getElementsByTagNameNS("*", name);
		return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
	}

	static String el(String name, String value) {
		return value == null ? "" : "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}
}
