/*
 * Pairs an SMS code string with an SUsersAuthInfoVO for one submission; unlike most classes here,
 * it neither extends BaseModel nor implements Serializable.
 */
package com.bellerix.property.vo;

public class ReUsersAuthSubmitVO{
	private String smsCode;
	
	private SUsersAuthInfoVO sUsersAuthInfoVO;

	public String getSmsCode() {
		return smsCode;
	}

	public SUsersAuthInfoVO getsUsersAuthInfoVO() {
		return sUsersAuthInfoVO;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public void setsUsersAuthInfoVO(SUsersAuthInfoVO sUsersAuthInfoVO) {
		this.sUsersAuthInfoVO = sUsersAuthInfoVO;
	}
	
	
}
