/*
 * Stand-in for the JSR 120 (Wireless Messaging API) Message interface, which no registry
 * serves: only the member the game calls. There is no SMS transport here; see MessageConnection.
 */
package javax.wireless.messaging;

public interface Message
{
	public void setAddress(String address);
}
