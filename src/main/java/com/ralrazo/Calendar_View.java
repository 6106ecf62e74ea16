/*
 * Builds a 42-cell, six-week month grid for curMonth/curYear; getInstance, lastMonth and nextMonth
 * set these from the shared nowdate Calendar.
 */
package com.ralrazo;

import java.util.Calendar;

public class Calendar_View {
    
	  Calendar nowdate = Calendar.getInstance();
	  public int curMonth;
	  public int curYear;
	   
	    //取出当前年、月
	    public void getInstance(){
	    curMonth=nowdate.get(Calendar.MONTH)+1;
	    curYear=nowdate.get(Calendar.YEAR);
	    
	    }
	 
	public int getYear(){//得到当前年份
	return curYear;
	}
	public int getMonth(){//得到用户查看的日历月份
	return curMonth;
	}
	public void lastMonth(){//返回上一个月的日历信息
	nowdate.add(Calendar.MONTH, -1);
	curMonth=nowdate.get(Calendar.MONTH)+1;
	curYear=nowdate.get(Calendar.YEAR);
	}
	public void nextMonth(){//返回下一个月的日历信息
	nowdate.add(Calendar.MONTH, 1);
	curMonth=nowdate.get(Calendar.MONTH)+1;
	curYear=nowdate.get(Calendar.YEAR);
	}
	public MCalendar[] getCalendar(){//得到当前月的日历信息
	 
	MCalendar[] calendar = new MCalendar[42];
	 
	for (int i = 0; i < 42; i++) {//初始化
	calendar[i] = new MCalendar();
	}
	// This also moves nowdate to day 1, so later lastMonth/nextMonth steps start from that date.
	nowdate.set(curYear, curMonth - 1, 1);
	// DAY_OF_WEEK is 1 for Sunday, so week runs 0..6 and column 0 is Sunday; a Saturday start puts
	// day 1 at index 6.
	int week = nowdate.get(Calendar.DAY_OF_WEEK) - 1;//获得本月第一天是星期几
	 
	int day=0;
	if(curMonth==1|curMonth==3|curMonth==5|curMonth==7|curMonth==8|curMonth==10|curMonth==12){
	    day=31;
	   } 
	if(curMonth==4|curMonth==6|curMonth==9|curMonth==11){
	    day=30;
	   } 
	if (curMonth==2) {//判断是否为闰年
	    // Gregorian rule: 2024 and 2000 give 29, 1900 gives 28.
	    if(curYear%4==0&&curYear%100!=0||curYear%400==0)
	     day=29;
	    else
	     day=28;
	   } 
	int tem=1;
	// The highest index is 6+31-1=36, which fits in 42; the other cells keep a null HAO.
	for (int i = week; i < week + day; i++) {
	String num = String.valueOf(tem);
	calendar[i].setHAO(num);
	tem++;
	}
	 
	     return calendar;
	 }
}
