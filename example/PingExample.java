import it.simplexml.listener.MessageListener;
import it.simplexml.message.Message;
import it.simplexml.sender.MessageSender;

/**
 * Example: USER IP PORT starts a listener; with PEER_IP PEER_PORT too, sends a PING to that peer and prints the reply.
 */
public class PingExample {

	public static void main(String[] args) {
		if (args.length < 5) {
			new Thread(new MessageListener(args[0], args[1], Integer.parseInt(args[2]))).start();
			return;
		}
		Message ping = new Message("PING", args[0], args[1], Integer.parseInt(args[2]));
		System.out.println(MessageSender.sendMessage(args[3], Integer.parseInt(args[4]), ping.generateXmlMessageString()));
	}
}
