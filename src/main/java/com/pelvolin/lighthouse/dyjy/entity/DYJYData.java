/*
 * Holds one public, mutable integer year field and nothing else.
 */
package com.pelvolin.lighthouse.dyjy.entity;

public class DYJYData {

	public int year;

}
