/* Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt here): the members IVGUC calls. */
package cn.uc.gamesdk.info;

public class PaymentInfo {
	private float amount;
	private String customInfo;

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public float getAmount() {
		return amount;
	}
}
