/*
 * Holds one diary entry's title, text, mood, colour and date, with a plain getter and setter for
 * every field except the id. The date is kept twice: once as the full display string and once as
 * separate day, month and year strings. The constructor fills both forms from the current time
 * through a DiaryFragment's date formatter.
 */
package sylatra.diarykeeper;

import android.graphics.Color;

import java.util.Calendar;
import java.util.UUID;

// A diary entry, kept in the prefs as JSON by Gson
public class DiaryModel {
    /**
     * Random and set once with no setter, because MainActivity opens the pager by passing this id.
     */
    private UUID mId;
    private String mTitle, mEntry, mDate, mMood, mDayOfMonth, mMonth, mYear;
    private int mColour;

    // A new entry is dated now, in the same form as the date picker writes it
    public DiaryModel(){
        mId = UUID.randomUUID();
        mTitle = "";
        mEntry = "";
        mMood = "Mood: Happy";
        mColour = Color.WHITE;

        // The day, month and year fields are read only after getCustomDateString has run on this
        // same instance, so the four date fields describe one moment.
        DiaryFragment dateFormatter = new DiaryFragment();
        mDate = dateFormatter.getCustomDateString(Calendar.getInstance());
        mDayOfMonth = dateFormatter.dayOfMonthProp;
        mMonth = dateFormatter.monthProp;
        mYear = dateFormatter.yearProp;
    }

    public UUID getId(){
        return mId;
    }

    public String getTitle(){
        return mTitle;
    }

    public void setTitle(String title){
        mTitle = title;
    }

    public String getEntry(){
        return mEntry;
    }

    public void setEntry(String entry){
        mEntry = entry;
    }

    public String getDate(){
        return mDate;
    }

    public void setDate(String date){
        mDate = date;
    }

    public String getMood(){
        return mMood;
    }

    public void setMood(String mood){
        mMood = mood;
    }

    public String getDayOfMonth(){
        return mDayOfMonth;
    }

    public void setDayOfMonth(String dayOfMonth){
        mDayOfMonth = dayOfMonth;
    }

    public String getMonth(){
        return mMonth;
    }

    public void setMonth(String month){
        mMonth = month;
    }

    public String getYear(){
        return mYear;
    }

    public void setYear(String year){
        mYear = year;
    }

    public int getColour(){
        return mColour;
    }

    public void setColour(int colour){
        mColour = colour;
    }
}
