/*
 * Holds three ParamMap references in mutable fields with plain getters and setters; each starts
 * null and nothing is synchronized.
 */
package com.lanvarix.sdk.internal.util;

/**
 * 参数引用类
 */
public class TripleRefHolder {
     
	private ParamMap first;

	private ParamMap second;
	
	private ParamMap third;

	public ParamMap getFirst() {
		return first;
	}
	public void setFirst(ParamMap first) {
		this.first = first;
	}
	
	
	public ParamMap getSecond() {
		return second;
	}
	public void setSecond(ParamMap second) {
		this.second = second;
	}
	public ParamMap getThird() {
		return third;
	}
	public void setThird(ParamMap third) {
		this.third = third;
	}

	
	
}
