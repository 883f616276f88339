package org.microemu.cldc.sms;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Test-only "sms" protocol for MicroEmulator's Connector, which looks up
 * org.microemu.cldc.<protocol>.Connection. It refuses like the build's SMS stand-in unless a test
 * sets paid, the one place where a purchase may pass; then it keeps the sent text.
 */
public class Connection implements ClosedConnection, MessageConnection, TextMessage {
	public static boolean paid = false;
	public static String sent;

	private String address;
	private String text;

	public javax.microedition.io.Connection open(String name) throws IOException {
		if (!paid) {
			throw new ConnectionNotFoundException(name);
		}
		return new Connection();
	}

	public Message newMessage(String type) {
		return this;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPayloadText(String text) {
		this.text = text;
	}

	public void send(Message msg) {
		sent = address + " " + text;
	}

	public void close() {
	}
}
