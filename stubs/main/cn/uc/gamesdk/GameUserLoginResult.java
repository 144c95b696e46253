/* Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt here): the members IVGUC calls. */
package cn.uc.gamesdk;

public class GameUserLoginResult {
	int loginResult;
	String sid;

	public void setLoginResult(int loginResult) {
		this.loginResult = loginResult;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
