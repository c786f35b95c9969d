/*
 * Publishes data commands to one Kafka topic through a single producer that is created on first
 * use. The constructor reads kafka.servers and kafka.topic from platform.properties and builds a
 * producer with String keys and values. getInstance is synchronized, so concurrent first calls
 * still create only one producer. sendDataPacket hands every message to the producer first, and
 * only then waits for the acknowledgements under one shared time limit.
 */
package org.bi.kafka.logic;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.serialization.StringSerializer;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 用消息中间件(Kafka)分发数据命令：服务器及主题取自platform.properties的kafka.servers及kafka.topic
 */
public class DistributeMessage {

	private static Logger logger = LogManager.getLogger(DistributeMessage.class);

	private static DistributeMessage instance = null;

	private KafkaProducer<String, String> producer;

	private String topic;

	private DistributeMessage() {
		Properties conf = new Properties();
		try (InputStream in = DistributeMessage.class.getClassLoader().getResourceAsStream("platform.properties")) {
			conf.load(in);
		} catch (Exception e) {
			logger.error("读取Kafka配置信息时出现错误：", e);
		}
		Properties props = new Properties();
		props.put("bootstrap.servers", conf.getProperty("kafka.servers"));
		props.put("key.serializer", StringSerializer.class.getName());
		props.put("value.serializer", StringSerializer.class.getName());
		producer = new KafkaProducer<String, String>(props);
		topic = conf.getProperty("kafka.topic");
	}

	public static synchronized DistributeMessage getInstance() {
		if (instance == null) {
			instance = new DistributeMessage();
		}
		return instance;
	}

	/**
	 * 发送数据命令
	 * @param queue 命令(日志ID等)队列
	 * @param seconds 等待发送完成的秒数
	 * @return true-全部在时限内发送成功
	 */
	public boolean sendDataPacket(LinkedList<String> queue, int seconds) {
		List<Future<RecordMetadata>> futures = new ArrayList<Future<RecordMetadata>>();
		for (String message : queue) {
			// Each message is both key and value, so identical commands go to the same partition
			// under Kafka's default partitioner.
			futures.add(producer.send(new ProducerRecord<String, String>(topic, message, message)));
		}
		// One deadline covers all the sends. For example, with 5 seconds, if the first
		// acknowledgement takes 3 seconds, the rest share the remaining 2.
		long deadline = System.currentTimeMillis() + seconds * 1000L;
		try {
			for (Future<RecordMetadata> future : futures) {
				// The wait is never less than 1 ms. After the deadline has passed, each remaining
				// future still gets a short check instead of a zero or negative timeout.
				future.get(Math.max(deadline - System.currentTimeMillis(), 1), TimeUnit.MILLISECONDS);
			}
			// An empty queue returns true at once. Any failure or timeout returns false, but
			// messages already handed to the producer are not taken back.
			return true;
		} catch (Exception e) {
			logger.error("发送数据命令失败：", e);
			return false;
		}
	}
}
