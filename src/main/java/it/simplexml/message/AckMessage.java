package it.simplexml.message;

/**
 * Reply to a PING: the replier's data, an error code and an error message (0 and "" when all is well).
 */
public class AckMessage extends Message {

	private int errorCode;
	private String errorMessage;

	public AckMessage(String userName, String ipAddr, int port, int errorCode, String errorMessage) {
		super("ACK", userName, ipAddr, port);
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	@Override
	protected String xmlFields() {
		return tag("errorCode", "" + errorCode) + tag("errorMessage", errorMessage);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
