/*
 * Stand-in for the phone's SMS network (a device), not a rebuild of it.
 * MicroEmulator's Connector serves "sms://<number>" with the class of exactly this name;
 * the one in microemu-jsr-120 opens nothing. This one "sends" a text message by printing
 * one line to standard output: SMS to <number>: <text>
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

	private static final String PREFIX = "sms://";

	private String number;

	public javax.microedition.io.Connection open(String name) throws IOException {
		this.number = name.substring(PREFIX.length());
		return this;
	}

	public Message newMessage(String type) {
		return new Text(PREFIX + this.number);
	}

	public void send(Message message) throws IOException {
		String address = message.getAddress();
		System.out.println("SMS to " + address.substring(PREFIX.length()) + ": " + ((TextMessage) message).getPayloadText());
	}

	public void close() {
	}

	/**
	 * Returns null in this stub, unlike JSR 120, which gives a new message for that address.
	 */
	public Message newMessage(String type, String address) {
		return null;
	}

	public int numberOfSegments(Message message) {
		return 0;
	}

	public Message receive() {
		return null;
	}

	public void setMessageListener(MessageListener listener) {
	}

	private static final class Text implements TextMessage {

		private String address, text;

		Text(String address) {
			this.address = address;
		}

		public String getAddress() {
			return this.address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return null;
		}

		public String getPayloadText() {
			return this.text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
