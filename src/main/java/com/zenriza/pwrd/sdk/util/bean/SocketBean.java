/*
 * Holds connection settings and nests three data holders for per-channel unread counts. The outer
 * object carries host, an int port, a url and an HTTP server URL; MqttConfigBean repeats host and
 * server URL with a string port, MqttDataBean keeps one count per channel, and MqttNewDataBean
 * keeps per-channel lists of id and unread pairs. The nested classes are non-static inner classes,
 * so each instance is tied to an enclosing instance of its outer class.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.List;

public class SocketBean implements Serializable {
	private String host;
	/**
	 * Primitive int, so an unset port reads as 0, unlike the string port in MqttConfigBean, which
	 * reads as null.
	 */
	private int port;
	private String url;
	private String httpServerUrl;

	public void setHost(String host) {
		this.host=host;
	}
	public String getHost() {
		return host;
	}


	public void setPort(int port) {
		this.port=port;
	}
	public int getPort() {
		return port;
	}


	public void setUrl(String url) {
		this.url=url;
	}

	public String getUrl() {
		return url;
	}

	public void setHttpServerUrl(String httpServerUrl) {
		this.httpServerUrl=httpServerUrl;
	}
	public String getHttpServerUrl() {
		return  httpServerUrl;
	}

	@Override
	public String toString() {
		// Prints all four fields; url and httpServerUrl are separate values and neither is derived
		// from host and port.
		return "SocketBean [host=" + host + ", port=" + port + ", url=" + url + ", httpServerUrl="+ httpServerUrl +"]";
	}

	/**
	 * Non-static inner class: it must be created through a SocketBean instance, as in bean.new
	 * MqttConfigBean(), and serializing it also serializes that enclosing SocketBean, which works
	 * because SocketBean is itself Serializable.
	 */
	public class MqttConfigBean implements Serializable {
		private String host;
		private String port;
		private String httpServerUrl;

		public String getHost() {
			return host;
		}

		public void setHost(String host) {
			this.host = host;
		}

		public String getPort() {
			return port;
		}

		public void setPort(String port) {
			this.port = port;
		}


		public String getHttpServerUrl() {
			return httpServerUrl;
		}

		public void setHttpServerUrl(String httpServerUrl) {
			this.httpServerUrl = httpServerUrl;
		}

		@Override
		public String toString() {
			return "MqttConfigBean [host=" + host + ", port=" + port + ", httpServerUrl="+ httpServerUrl +"]";
		}

	}

	public class MqttDataBean implements Serializable {
		/**
		 * Fixed stream version for Java serialization; keeping it unchanged lets compatible older
		 * serialized forms still load, while changing it makes them fail with
		 * InvalidClassException.
		 */
		private static final long serialVersionUID = 6499896646358121948L;
		/**
		 * fb
		 */
		private int unread_topic_channel_fb;
		/**
		 * 活动
		 */
		private int unread_topic_channel_activity;
		/**
		 * 账号
		 */
		private int unread_topic_channel_account;

		/**
		 * 热门游戏
		 */
		private int unread_topic_channel_hot_game;
		/**
		 * 活动记录
		 */
		private int unread_topic_channel_activity_record;

		/**
		 * Each counter is a primitive int defaulting to 0, so a channel never set cannot be told
		 * apart from one with zero unread.
		 */
		public int getUnread_topic_channel_activity_record() {
			return unread_topic_channel_activity_record;
		}

		public void setUnread_topic_channel_activity_record(int unread_topic_channel_activity_record) {
			this.unread_topic_channel_activity_record = unread_topic_channel_activity_record;
		}

		public int getUnread_topic_channel_hot_game() {
			return unread_topic_channel_hot_game;
		}

		public void setUnread_topic_channel_hot_game(int unread_topic_channel_hot_game) {
			this.unread_topic_channel_hot_game = unread_topic_channel_hot_game;
		}

		public int getUnread_topic_channel_account() {
			return unread_topic_channel_account;
		}

		public void setUnread_topic_channel_account(int unread_topic_channel_account) {
			this.unread_topic_channel_account = unread_topic_channel_account;
		}

		public int getUnread_topic_channel_fb() {
			return unread_topic_channel_fb;
		}

		public void setUnread_topic_channel_fb(int unread_topic_channel_fb) {
			this.unread_topic_channel_fb = unread_topic_channel_fb;
		}

		public int getUnread_topic_channel_activity() {
			return unread_topic_channel_activity;
		}

		public void setUnread_topic_channel_activity(int unread_topic_channel_activity) {
			this.unread_topic_channel_activity = unread_topic_channel_activity;
		}

		@Override
		public String toString() {
			return "MqttDataBean [unread_topic_channel_fb=" + unread_topic_channel_fb + ", unread_topic_channel_activity=" + unread_topic_channel_activity + ", unread_topic_channel_account=" + unread_topic_channel_account + ", unread_topic_channel_hot_game=" + unread_topic_channel_hot_game + ", unread_topic_channel_activity_record=" + unread_topic_channel_activity_record + "]";
		}

	}


	/**
	 * Unlike MqttDataBean, it holds lists per channel and covers only three channels, fb, activity
	 * and account, with no hot game or activity record lists.
	 */
	public class MqttNewDataBean implements Serializable {
		private static final long serialVersionUID = 4321951639032025471L;

		/**
		 * Returns the stored list reference itself, so callers that modify it change this object;
		 * the field is null until a setter runs.
		 */
		public List<MqttNewDataItemBean> getUnread_topic_channel_account() {
			return unread_topic_channel_account;
		}

		public void setUnread_topic_channel_account(
				List<MqttNewDataItemBean> unread_topic_channel_account) {
			this.unread_topic_channel_account = unread_topic_channel_account;
		}

		public List<MqttNewDataItemBean> getUnread_topic_channel_fb() {
			return unread_topic_channel_fb;
		}

		public void setUnread_topic_channel_fb(
				List<MqttNewDataItemBean> unread_topic_channel_fb) {
			this.unread_topic_channel_fb = unread_topic_channel_fb;
		}

		public List<MqttNewDataItemBean> getUnread_topic_channel_activity() {
			return unread_topic_channel_activity;
		}

		public void setUnread_topic_channel_activity(
				List<MqttNewDataItemBean> unread_topic_channel_activity) {
			this.unread_topic_channel_activity = unread_topic_channel_activity;
		}

		/**
		 * fb
		 */
		private List<MqttNewDataItemBean> unread_topic_channel_fb;
		/**
		 * 活动
		 */
		private List<MqttNewDataItemBean> unread_topic_channel_activity;
		/**
		 * 账号
		 */
		private List<MqttNewDataItemBean> unread_topic_channel_account;


		/**
		 * Nested two levels deep as inner classes, so an item needs a MqttNewDataBean instance,
		 * which in turn needs a SocketBean, as in outer.new MqttNewDataBean().new
		 * MqttNewDataItemBean().
		 */
		public class  MqttNewDataItemBean implements Serializable{
			private static final long serialVersionUID = 7139273853705596657L;
			private String id;
			private int unread;

            public int getUnread() {
                return unread;
            }

            public void setUnread(int unread) {
                this.unread = unread;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
		}
	}

}
