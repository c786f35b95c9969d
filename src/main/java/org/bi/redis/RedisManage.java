/*
 * Wraps one static Jedis connection pool, built once at class load from the redis.host and
 * redis.port entries of platform.properties. The pool backs thin static string, hash and JSON-list
 * operations. Each operation borrows a connection for exactly one command and hands it back, so
 * callers never hold a Jedis themselves. The list helpers sit on top of get and the String setex,
 * storing a whole list as one JSON text value.
 */
package org.bi.redis;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Redis缓存管理：服务器地址取自platform.properties的redis.host及redis.port
 */
public class RedisManage {

	private static Logger logger = LogManager.getLogger(RedisManage.class);

	private static JedisPool jedisPool = null;

	static {
		Properties props = new Properties();
		try (InputStream in = RedisManage.class.getClassLoader().getResourceAsStream("platform.properties")) {
			props.load(in);
		} catch (Exception e) {
			logger.error("读取Redis配置信息时出现错误：", e);
		}
		jedisPool = new JedisPool(new JedisPoolConfig(), props.getProperty("redis.host"),
				Integer.parseInt(props.getProperty("redis.port")));
	}

	/**
	 * 获取缓存的值
	 */
	public static String get(String key) {
		// Closing the pooled Jedis in try-with-resources returns it to the pool rather than
		// closing the socket; every method below follows the same pattern.
		try (Jedis jedis = jedisPool.getResource()) {
			return jedis.get(key);
		}
	}

	/**
	 * 设置缓存的值及其有效时间
	 * @param seconds 有效时间(秒)
	 */
	public static void setex(String key, int seconds, String value) {
		try (Jedis jedis = jedisPool.getResource()) {
			jedis.setex(key, seconds, value);
		}
	}

	/**
	 * 设置Hash中字段的值
	 */
	public static void hset(String key, String field, String value) {
		try (Jedis jedis = jedisPool.getResource()) {
			jedis.hset(key, field, value);
		}
	}

	/**
	 * 删除Hash中的字段
	 */
	public static void hdel(String key, String field) {
		try (Jedis jedis = jedisPool.getResource()) {
			jedis.hdel(key, field);
		}
	}

	/**
	 * 获取Hash中字段的值
	 */
	public static String hget(String key, String field) {
		try (Jedis jedis = jedisPool.getResource()) {
			return jedis.hget(key, field);
		}
	}

	/**
	 * 删除缓存
	 */
	public static void del(String key) {
		try (Jedis jedis = jedisPool.getResource()) {
			jedis.del(key);
		}
	}

	/**
	 * 获取缓存的列表，如维度编码与名称的对应关系
	 * @return 列表，无缓存时返回null
	 */
	public static List<Map<String, String>> getList(String key) {
		String value = get(key);
		// Null is passed through rather than parsed, so a missing or expired key yields null,
		// while a cached "[]" yields an empty list.
		return value == null ? null : JSON.parseObject(value, new TypeReference<List<Map<String, String>>>() {});
	}

	/**
	 * 以JSON缓存列表及其有效时间
	 * @param seconds 有效时间(秒)
	 */
	public static void setex(String key, int seconds, List<Map<String, String>> list) {
		// The list is serialized by fastjson and stored through the String setex, in the same
		// shape that getList reads back with its TypeReference.
		setex(key, seconds, JSON.toJSONString(list));
	}

	/**
	 * 获取Hash中字段的数量
	 */
	public static long hlen(String key) {
		try (Jedis jedis = jedisPool.getResource()) {
			return jedis.hlen(key);
		}
	}
}
