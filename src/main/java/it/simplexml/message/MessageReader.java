/*
 * Parses an XML message string with the standard DOM parser and reads the common header tags; when
 * the type is ACK it also reads the error fields and builds an AckMessage. Any parse, lookup or
 * number failure is logged and yields null.
 */
package it.simplexml.message;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Reads a message's XML back into a Message, an AckMessage when its type is ACK; null when it is not one.
 */
public class MessageReader {

	private String LOG_TAG = "MESSAGE READER: ";

	public Message readMessageFromString(String messageString) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(messageString))).getDocumentElement();
			String type = text(root, "type"), userName = text(root, "userName"), ipAddr = text(root, "ipAddr");
			int port = Integer.parseInt(text(root, "port"));
			if ("ACK".equals(type)) {
				return new AckMessage(userName, ipAddr, port, Integer.parseInt(text(root, "errorCode")), text(root, "errorMessage"));
			}
			return new Message(type, userName, ipAddr, port);
		} catch (Exception e) {
			System.err.println(LOG_TAG + "Messaggio non valido: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Takes the first element with that tag anywhere under the root; if there is none, item(0) is
	 * null, and the resulting exception makes readMessageFromString return null.
	 */
	private String text(Element root, String name) {
		return root.getElementsByTagName(name).item(0).getTextContent();
	}
}
