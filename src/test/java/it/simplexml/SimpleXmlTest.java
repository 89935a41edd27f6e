/*
 * Starts one listener on a free loopback port in a background thread before the tests run. The
 * tests then check PING replies, an empty reply for other types and for non-XML, the error string
 * for a closed port, and the round trip of escaped ACK XML.
 */
package it.simplexml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.simplexml.listener.MessageListener;
import it.simplexml.message.AckMessage;
import it.simplexml.message.Message;
import it.simplexml.message.MessageReader;
import it.simplexml.sender.MessageSender;

import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A real listener on loopback, talked to with MessageSender and read back with MessageReader.
 */
public class SimpleXmlTest {

	private static MessageListener listener;
	private static int port;
	private static final String PING = new Message("PING", "bob", "127.0.0.1", 1).generateXmlMessageString();
	private MessageReader reader = new MessageReader();

	@BeforeClass
	public static void startListener() throws Exception {
		port = freePort();
		listener = new MessageListener("alice", "127.0.0.1", port);
		Thread thread = new Thread(listener);
		// This keeps the listener thread from holding the JVM open after the tests end.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Binding port 0 lets the system choose a free port; the socket is closed on return, so the
	 * listener can bind that number.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	//////////// RIPROVA FINCHE' IL LISTENER NON E' PRONTO ////////////
	private String send(String message) throws Exception {
		String reply;
		// Sends up to 51 times, 100 ms apart, while the reply starts with ERROR, because the
		// listener thread may not be accepting yet.
		for (int i = 0; (reply = MessageSender.sendMessage("127.0.0.1", port, message)).startsWith("ERROR") && i < 50; i++) {
			Thread.sleep(100);
		}
		return reply;
	}

	@Test
	public void pingIsAnsweredWithTheListenersAck() throws Exception {
		Message ack = reader.readMessageFromString(send(PING));
		assertEquals("ACK", ack.getMessageType());
		assertEquals("alice", ack.getUserName());
		assertEquals("127.0.0.1", ack.getIpAddr());
		assertEquals(port, ack.getPort());
		// Renaming the running listener checks that the next ACK carries the new name.
		listener.setListenerUserName("carol");
		assertEquals("carol", reader.readMessageFromString(send(PING)).getUserName());
		// porta occupata: run() stampa l'errore e ritorna
		new MessageListener("dave", "127.0.0.1", port).run();
	}

	@Test
	public void otherTypeAndNonXmlGetNoReply() throws Exception {
		assertEquals("", send(PING.replace("PING", "HELLO")));
		assertEquals("", send("not xml"));
	}

	@Test
	public void sendToClosedPortReturnsError() throws Exception {
		assertTrue(MessageSender.sendMessage("127.0.0.1", freePort(), "x").startsWith("ERROR: "));
	}

	@Test
	public void ackXmlReadBackKeepsItsValues() {
		AckMessage ack = (AckMessage) reader.readMessageFromString(new AckMessage("a&b<c>", "h", 1, 7, "no").generateXmlMessageString());
		assertEquals("a&b<c>", ack.getUserName());
		assertEquals(7, ack.getErrorCode());
		assertEquals("no", ack.getErrorMessage());
	}
}
