/* Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt here): the members IVGUC calls. */
package cn.uc.gamesdk.info;

public class OrderInfo {
	private final float orderAmount;
	private final String orderId;

	public OrderInfo(float orderAmount, String orderId) {
		this.orderAmount = orderAmount;
		this.orderId = orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getPayWay() {
		return 0;
	}
}
