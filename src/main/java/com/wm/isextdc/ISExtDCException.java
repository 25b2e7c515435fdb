/*
 * Checked exception that carries an error message, a product code and major and minor codes in its
 * own fields. Because super() gets no message, getMessage() returns null, so callers read
 * getErrorMessage() instead.
 */
package com.wm.isextdc;

public class ISExtDCException extends Exception {

	private String errorMessage;
	private int minorCode;
	private String productCode;
	private int majorCode;
	
	/**
	 * A fixed value keeps serialized instances readable across builds of this class.
	 */
	private static final long serialVersionUID = 71L;

	
	public ISExtDCException(String errorMessage, String productCode,
			int majorCode, int minorCode) {
		super();
		this.errorMessage = errorMessage;
		this.productCode = productCode;
		this.majorCode = majorCode;
		this.minorCode = minorCode;
	}

	/**
	 * Same as the four-argument form, except that the product code is always "INF".
	 */
	public ISExtDCException(String errorMessage, int majorCode, int minorCode) {
		super();
		this.errorMessage = errorMessage;
		this.productCode = "INF"; // Infrastructure
		this.majorCode = majorCode;
		this.minorCode = minorCode;
	}
	


	


	public int getMinorCode() {
		return this.minorCode;
	}

	public void setMinorCode(int minorCode) {
		this.minorCode = minorCode;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public int getMajorCode() {
		return this.majorCode;
	}

	public void setMajorCode(int majorCode) {
		this.majorCode = majorCode;
	}

	public String getProductCode() {
		return this.productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

}
