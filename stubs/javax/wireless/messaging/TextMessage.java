/*
 * Stand-in for the JSR 120 (Wireless Messaging API) TextMessage interface, which no registry
 * serves: only the member the game calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message
{
	public void setPayloadText(String data);
}
