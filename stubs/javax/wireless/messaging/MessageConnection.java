/*
 * Stand-in for the JSR 120 (Wireless Messaging API) MessageConnection interface, which no
 * registry serves: only the members the game calls. This is the SMS billing stand-in: nothing
 * implements it, so Connector.open("sms://...") finds no connection and every purchase answers
 * unpaid.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection
{
	public static final String TEXT_MESSAGE = "text";

	public Message newMessage(String type);

	public void send(Message msg) throws IOException;
}
