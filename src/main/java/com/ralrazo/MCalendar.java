/*
 * Holds one grid cell: getCalendar sets HAO to the day number as text, and FANG and flag are
 * simply stored.
 */
package com.ralrazo;

public class MCalendar {
	    private String HAO;//日期值
	    private String FANG;
	    private int flag;

	    
	    public String getHAO() {
			return HAO;
		}

		public void setHAO(String hAO) {
			HAO = hAO;
		}

		public String getFANG() {
			return FANG;
		}

		public void setFANG(String fANG) {
			FANG = fANG;
		}

		public int getFlag() {
			return flag;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

}
