package pay;

/**
 * Stand-in for the operator's billing service, which can't be had here: buy() answers unpaid
 * unless a test's own call has set it to paid.
 */
public class Billing {
	boolean paid;
	public void setPaid(boolean p){paid=p;}
	public boolean buy(){return paid;}
}
