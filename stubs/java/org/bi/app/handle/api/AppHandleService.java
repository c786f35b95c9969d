package org.bi.app.handle.api;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Stand-in for the data-job runner's RPC service (org.bi.app.handle.api.AppHandleService), an outside
 * program that writes export files into the file store. This one takes the call and logs it.
 */
public class AppHandleService {

	/** The runner's interface as the platform calls it. */
	public interface Iface {
		/** Asks the runner to build the export files of the given download tasks (a JSON array). */
		void downLoadFile(String downLoadLogJson) throws Exception;
	}

	/** Logs each call and keeps the last one. */
	public static class LoggingClient implements Iface {
		private static Logger logger = LogManager.getLogger(AppHandleService.class);
		public static volatile String lastDownLoadFile = null;

		@Override
		public void downLoadFile(String downLoadLogJson) {
			logger.info("AppHandleService stand-in: downLoadFile " + downLoadLogJson);
			lastDownLoadFile = downLoadLogJson;
		}
	}
}
