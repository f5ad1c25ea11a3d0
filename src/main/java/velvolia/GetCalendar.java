/*
 * Builds a date-and-time header line from the current local time. getHizuke writes the result into
 * the hizuke field instead of returning it, so it must run before the field is read.
 */
package velvolia;

import java.util.Calendar;

//
// This class gets the current date and time as a header line
//
//  "2011.1.12  9:10:35" -> "# Date =  12.Jan.2011,  9:10:35"

class GetCalendar {
    String hizuke;

    public GetCalendar(){
    }

    public void getHizuke(){
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar months count from zero, so January is 0 and becomes 1 here.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        // No field is zero-padded, so 9:05:07 prints as "9:5:7".
        hizuke = "# Date =  " +
            Integer.toString(day) +  "." + changeMonth(month)  + "." +
            Integer.toString(year) + ",  " +
            Integer.toString(hour) + ":" +
            Integer.toString(minute) + ":" +
            Integer.toString(second) ;
    }

    /**
     * Any value outside 1 to 12 returns the empty string.
     */
    public String changeMonth(int mon){
        String mozi = "";
        if (mon ==  1) {
            mozi = "Jan";
        } else if (mon ==  2) {
            mozi = "Feb";
        } else if (mon ==  3) {
            mozi = "Mar";
        } else if (mon ==  4) {
            mozi = "Apr";
        } else if (mon ==  5) {
            mozi = "May";            
        } else if (mon ==  6) {
            mozi = "Jun";
        } else if (mon ==  7) {
            mozi = "Jul";
        } else if (mon ==  8) {
            mozi = "Aug";
        } else if (mon ==  9) {
            mozi = "Sep";
        } else if (mon ==  10) {
            mozi = "Oct";
        } else if (mon ==  11) {
            mozi = "Nov";
        } else if (mon ==  12) {
            mozi = "Dec";
        }
        return mozi;
    }
}
