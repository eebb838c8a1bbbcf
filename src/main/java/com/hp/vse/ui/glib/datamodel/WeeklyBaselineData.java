package com.hp.vse.ui.glib.datamodel;

import java.util.Calendar;
import java.util.List;

/**
 * Time series data whose samples are addressed by day of the week instead of
 * a real date. Each sample is mapped to a day in January 2004 that falls on
 * the requested day of the week. For example:
 *               January 4, 2004 was Sunday
 *               January 5, 2004 was Monday
 *               January 3, 2004 was Saturday
 */
public class WeeklyBaselineData extends TimeSeriesData {
    
    /**
     * Specifies the day of week in which the monthly weekly pattern data will start.
     */
    private int myFirstDayInWeek;
    
    /**
     * Specifies the day of the month that matches myFirstDayInWeek.
     */
    private int myFirstDayInMonth;
    
    /**
     * The specific time in 2004 that this sample corresponds to.
     */
    private Calendar myCalendarDay = Calendar.getInstance();

    /**
     * Constructor. Initializes the first day of the week to be Calendar.Sunday.
     */
    public WeeklyBaselineData(){
        // Weeks start on Sunday by default.
        this(Calendar.SUNDAY);    
    }

    /**
     * Constructor. 
     * @param firstDayOfTheWeek the start day of the week.
     * */
    public WeeklyBaselineData(int firstDayOfTheWeek){     
      super(WEEKLY);
      // Validated before the switch below, though only when assertions are enabled.
      setStartDayOfTheWeek(firstDayOfTheWeek);
      
      // use January 2004 as the reference month
      myCalendarDay.set(Calendar.YEAR, 2004);
      myCalendarDay.set(Calendar.MONTH, Calendar.JANUARY);
      myCalendarDay.set(Calendar.HOUR_OF_DAY, 0);
      myCalendarDay.set(Calendar.MINUTE, 0);
      myCalendarDay.set(Calendar.SECOND, 0);
      myCalendarDay.set(Calendar.MILLISECOND, 0);
      
      // The first day in January 2004 that falls on the chosen weekday: the 3rd for Saturday, 4th
      // for Sunday and 5th for Monday. Any other value falls back to the Sunday case.
      switch (firstDayOfTheWeek) {
      case Calendar.SUNDAY: 
          myFirstDayInMonth = 4;
          break;
      case Calendar.MONDAY: 
          myFirstDayInMonth = 5;
          break;
      case Calendar.SATURDAY: 
          myFirstDayInMonth = 3;
          break;
      default:
          myFirstDayInMonth = 4;
          break;        
      }
      
      myCalendarDay.set(Calendar.DAY_OF_MONTH, myFirstDayInMonth);
    }
    
    /**
     * add values to the line at the given time of the given day of the week.
     */
    public void addValues(int lineIndex, int minute, int hour, int dayOfWeek, int samplePeriod, double[] values) {
        // The same Calendar is reset on every call, so what it is passed to must read it at once
        // rather than keep it.
        setCalendarDay(minute, hour, dayOfWeek);
        addValues(lineIndex, myCalendarDay, samplePeriod, values);
    }
    
    /**
     * add values to the line at the given time of the given day of the week.
     */
    public void addValues(int lineIndex, int minute, int hour, int dayOfWeek, int samplePeriod, float[] values) {
        setCalendarDay(minute, hour, dayOfWeek);
        addValues(lineIndex, myCalendarDay, samplePeriod, values);
    }
    
    /**
     * add values to the line at the given time of the given day of the week.
     */
    public void addValues(int lineIndex, int minute, int hour, int dayOfWeek, int samplePeriod, List values) {
        setCalendarDay(minute, hour, dayOfWeek);
        addValues(lineIndex, myCalendarDay, samplePeriod, values);
    }
    
    /** 
     * add one value to the series data structure.
     * @param lineIndex line index to add value.
     * @param minute the timestamp within the day.
     * @param hour the timestamp within the day.
     * @param dayOfTheWeek the monthly data to use for setting the data for this day.
     * @param value to add.
     */
    public void addOneValue(int lineIndex, int minute, int hour, int dayOfTheWeek, double value) {
        setCalendarDay(minute, hour, dayOfTheWeek);
        addOneValue(lineIndex, myCalendarDay, value);
    }

    /** 
     * add one value to the series data structure.
     * @param lineIndex line index to add value.
     * @param minute the timestamp within the day.
     * @param hour the timestamp within the day.
     * @param dayOfTheWeek the monthly data to use for setting the data for this day.
     * @param value to add.
     */
    public void addOneValue(int lineIndex, int minute, int hour, int dayOfTheWeek, Number value) {
        setCalendarDay(minute, hour, dayOfTheWeek);
        addOneValue(lineIndex, myCalendarDay, value);
    }
    
    /** 
     * set the start day of the week. Note that only Sunday, Monday, and Saturday are
     * legal values.
     * @param value -the value to set. 
     */    
    public void setStartDayOfTheWeek(int value) {
        // With assertions disabled, any int is stored unchecked.
        assert value >= Calendar.SUNDAY;
        assert value <= Calendar.SATURDAY;
        
        // only sunday, monday and saturday may start a week
        assert (value == Calendar.MONDAY) || (value == Calendar.SUNDAY) 
            || (value == Calendar.SATURDAY);
        myFirstDayInWeek = value;
    }
    
    /** 
     * get the start day of the week. 
     * @return the start day of the week value. 
     */    
    public int getStartDayOfTheWeek() {
        return myFirstDayInWeek;
    }
    
    /**
     * Set the calendar day from the day of the week and the time within the day.
     * @param minute the timestamp within the day.
     * @param hour the timestamp within the day.
     * @param dayOfWeek the monthly data to use for setting the data for this day.
     */
    private void setCalendarDay(int minute, int hour, int dayOfWeek) {
        // Set the day in the month that matches the day in the week.
        int monthAdd = (dayOfWeek - myFirstDayInWeek + 7) % 7;
        myCalendarDay.set(Calendar.DAY_OF_MONTH, monthAdd + myFirstDayInMonth);
        // Calendar is lenient by default, so out-of-range hours or minutes roll into the next unit
        // instead of throwing.
        myCalendarDay.set(Calendar.HOUR_OF_DAY, hour);
        myCalendarDay.set(Calendar.MINUTE, minute);
    }


}
