package it.simplexml.message;

/**
 * A protocol message: its type and its sender's user name, IP address and port, written as XML.
 */
public class Message {

	private String messageType;
	private String userName;
	private String ipAddr;
	private int port;

	public Message(String messageType, String userName, String ipAddr, int port) {
		this.messageType = messageType;
		this.userName = userName;
		this.ipAddr = ipAddr;
		this.port = port;
	}

	public String generateXmlMessageString() {
		return "<message>" + tag("type", messageType) + tag("userName", userName) + tag("ipAddr", ipAddr)
				+ tag("port", "" + port) + xmlFields() + "</message>";
	}

	//////////// CAMPI IN PIU' DEI SOTTOTIPI ////////////
	protected String xmlFields() {
		return "";
	}

	protected static String tag(String name, String value) {
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	public String getMessageType() {
		return messageType;
	}

	public String getUserName() {
		return userName;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public int getPort() {
		return port;
	}
}
