/*
 * Shows and edits one diary entry: the DiaryModel that DiaryHolder returns for the UUID
 * newInstance puts into the fragment's arguments. onCreateView copies the model's colour, date,
 * title, mood and entry into the views. It then attaches listeners that write each user change
 * straight back into that same model object: typed text, a chosen mood, a picked date, and a
 * colour picked from the menu. The date is kept as display text in the layout built by
 * getCustomDateString, and setCalendarToDateTextViewDate parses that text back into a Calendar, so
 * the two methods must keep the same layout. The mood is kept as a label string, tied to a spinner
 * position by two switches that must follow the order of the mood drawables.
 */
package sylatra.diarykeeper;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import yuku.ambilwarna.AmbilWarnaDialog;

public class DiaryFragment extends Fragment {
    /**
     * Date, mood and entry views plus the spinner; all are bound in onCreateView, so the listeners
     * and menu handlers must not run before the view exists.
     */
    TextView diaryDateTextView, diaryMoodTextView;
    Spinner diaryMoodSpinner;
    EditText diaryTitleEditText, diaryEntryEditText;
    LinearLayout diaryDateLayout, mainLayout, headerLinearLayout, contentLinearLayout;
    /**
     * Day, month abbreviation and year of the last date formatted by getCustomDateString, written
     * as a side effect of that call and read right after it in onDateSet; for day 7 of March they
     * hold "7" and "Mar" (no zero padding).
     */
    String dayOfMonthProp, monthProp, yearProp;
    DiaryHolder diaryHolder;
    /**
     * Header background colour as read back from its ColorDrawable in onCreateView; it is assigned
     * only there.
     */
    int colour;
    SharedPreferences mPref;
    SharedPreferences.Editor mEditor;

    /**
     * The entry being edited; every listener in onCreateView mutates this object in place rather
     * than a copy.
     */
    private  DiaryModel mDiary;
    /**
     * Builds the fragment with the entry's UUID in its arguments under "DiaryID", the key onCreate
     * reads back; creating the fragment any other way leaves getArguments() null and onCreate
     * fails.
     */
    public static DiaryFragment newInstance(UUID diaryID) {
        Bundle args = new Bundle();
        args.putSerializable("DiaryID", diaryID);
        DiaryFragment diaryFragment = new DiaryFragment();
        diaryFragment.setArguments(args);
        return diaryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key must match the one written in newInstance.
        UUID diaryID = (UUID) getArguments().getSerializable("DiaryID");

        diaryHolder = DiaryHolder.get(getActivity());
        // mDiary is used without a null check in onCreateView and the listeners, so the UUID must
        // resolve to an existing entry.
        mDiary = diaryHolder.getDiary(diaryID);
        mPref = getActivity().getSharedPreferences("My Daily Diary", Context.MODE_PRIVATE);
        mEditor = mPref.edit();

        // Without this the fragment does not receive onOptionsItemSelected for the colour and
        // date-visibility items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, handled or not, is reported as consumed by the return true below.
        switch (item.getItemId()){
            case R.id.chooseColour:
                chooseDiaryColour();
                break;
            case R.id.hideDate:
                // Toggles between VISIBLE and GONE only; a layout that is INVISIBLE matches
                // neither branch and stays as it is.
                if(diaryDateLayout.getVisibility() == View.VISIBLE){
                    diaryDateLayout.setVisibility(View.GONE);
                }else if(diaryDateLayout.getVisibility() == View.GONE){
                    diaryDateLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
        return true;
    }

    /**
     * Opens a colour picker seeded with the entry's current colour. On OK the chosen colour is
     * applied to the header and content layouts and stored in the model; on cancel nothing
     * changes. The listener uses headerLinearLayout and contentLinearLayout, so this is only valid
     * once onCreateView has run.
     */
    public void chooseDiaryColour(){
        AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(getActivity(), mDiary.getColour(), new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                headerLinearLayout.setBackgroundColor(color);
                contentLinearLayout.setBackgroundColor(color);

                mDiary.setColour(color);
            }
        });
        colorPickerDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views, fills them from the model, fills and selects the mood spinner, and only
        // then attaches the change listeners, so the initial setText calls do not write back into
        // the model.
        View v = inflater.inflate(R.layout.fragment_diary, container, false);
        diaryDateTextView = (TextView) v.findViewById(R.id.diaryDateTextView);
        diaryTitleEditText = (EditText) v.findViewById(R.id.diaryTitleEditText);
        diaryMoodTextView = (TextView) v.findViewById(R.id.diaryMoodTextView);
        diaryEntryEditText = (EditText) v.findViewById(R.id.diaryEntryEditText);
        diaryMoodSpinner = (Spinner) v.findViewById(R.id.diaryMoodSpinner);
        mainLayout = (LinearLayout) v.findViewById(R.id.mainLayout);
        headerLinearLayout = (LinearLayout) v.findViewById(R.id.headerLinearLayout);
        contentLinearLayout = (LinearLayout) v.findViewById(R.id.contentLinearLayout);

        headerLinearLayout.setBackgroundColor(mDiary.getColour());
        contentLinearLayout.setBackgroundColor(mDiary.getColour());
        // View.setBackgroundColor leaves the background as a ColorDrawable, so the cast holds and
        // colour equals the model's colour.
        colour = ((ColorDrawable)headerLinearLayout.getBackground()).getColor();

        diaryDateTextView.setText(mDiary.getDate());
        diaryTitleEditText.setText(mDiary.getTitle());
        diaryMoodTextView.setText(mDiary.getMood());
        diaryEntryEditText.setText(mDiary.getEntry());
        // Lets the root layout take focus in touch mode, so focus does not have to sit in one of
        // the EditTexts.
        mainLayout.setFocusableInTouchMode(true);

        // The adapter has to be set before setSelectedMoodItem, because a selection index is only
        // meaningful against the populated list.
        populateDiaryMoodSpinner();
        // The model's mood must not be null here: a string switch on null throws
        // NullPointerException.
        setSelectedMoodItem(mDiary.getMood());

        diaryDateLayout = (LinearLayout) v.findViewById(R.id.diaryDateLayout);
        diaryDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date text is parsed into a Calendar that both seeds the picker and is
                // updated in onDateSet, so the hour and minute from the text survive a change of
                // day. It is final because the inner listener captures it.
                final Calendar c = setCalendarToDateTextViewDate();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            c.set(Calendar.YEAR, year);
                            c.set(Calendar.MONTH, month);
                            c.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                            // getCustomDateString must run before the three setters below, since
                            // it is what fills dayOfMonthProp, monthProp and yearProp with the
                            // newly picked date.
                            String customDateString = getCustomDateString(c);
                            diaryDateTextView.setText(customDateString);
                            mDiary.setDayOfMonth(dayOfMonthProp);
                            mDiary.setMonth(monthProp);
                            mDiary.setYear(yearProp);
                            // The model gets both the split fields and the full display string;
                            // the display string is what this fragment later parses back.
                            mDiary.setDate(customDateString);
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        diaryTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Copies the whole title on every change, so the model always matches the
                    // field without waiting for a save step.
                    mDiary.setTitle(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        diaryEntryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same as the title watcher: the full entry text is written to the model on each
                // edit.
                mDiary.setEntry(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Maps a spinner position to its label and stores that label as the mood. Positions 0 to
        // 79 follow the order of the 80 drawables in populateDiaryMoodSpinner and the inverse
        // table in setSelectedMoodItem; inserting or reordering a mood means changing all three in
        // step. The initial selection made by setSelectedMoodItem also reaches this listener,
        // writing back the same label.
        diaryMoodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        diaryMoodTextView.setText("Mood: Happy");
                        break;
                    case 1:
                        diaryMoodTextView.setText("Mood: Cool");
                        break;
                    case 2:
                        diaryMoodTextView.setText("Mood: Content");
                        break;
                    case 3:
                        diaryMoodTextView.setText("Mood: Surprised");
                        break;
                    case 4:
                        diaryMoodTextView.setText("Mood: Worried");
                        break;
                    case 5:
                        diaryMoodTextView.setText("Mood: Dumbfound");
                        break;
                    case 6:
                        diaryMoodTextView.setText("Mood: Distraught");
                        break;
                    case 7:
                        diaryMoodTextView.setText("Mood: Sad");
                        break;
                    case 8:
                        diaryMoodTextView.setText("Mood: Annoyed");
                        break;
                    case 9:
                        diaryMoodTextView.setText("Mood: Drooling");
                        break;
                    case 10:
                        diaryMoodTextView.setText("Mood: Tired");
                        break;
                    case 11:
                        diaryMoodTextView.setText("Mood: Playful");
                        break;
                    case 12:
                        diaryMoodTextView.setText("Mood: Sleepy");
                        break;
                    case 13:
                        diaryMoodTextView.setText("Mood: Jovial");
                        break;
                    case 14:
                        diaryMoodTextView.setText("Mood: Pleased");
                        break;
                    case 15:
                        diaryMoodTextView.setText("Mood: Flirty");
                        break;
                    case 16:
                        diaryMoodTextView.setText("Mood: Amused");
                        break;
                    case 17:
                        diaryMoodTextView.setText("Mood: Laughing");
                        break;
                    case 18:
                        diaryMoodTextView.setText("Mood: Ecstatic");
                        break;
                    case 19:
                        diaryMoodTextView.setText("Mood: Grinning");
                        break;
                    case 20:
                        diaryMoodTextView.setText("Mood: Tearful");
                        break;
                    case 21:
                        diaryMoodTextView.setText("Mood: Sobbing");
                        break;
                    case 22:
                        diaryMoodTextView.setText("Mood: Exhausted");
                        break;
                    case 23:
                        diaryMoodTextView.setText("Mood: Angry");
                        break;
                    case 24:
                        diaryMoodTextView.setText("Mood: Unhappy");
                        break;
                    case 25:
                        diaryMoodTextView.setText("Mood: Thoughtful");
                        break;
                    case 26:
                        diaryMoodTextView.setText("Mood: Studious");
                        break;
                    case 27:
                        diaryMoodTextView.setText("Mood: Innocent");
                        break;
                    case 28:
                        diaryMoodTextView.setText("Mood: Hurt");
                        break;
                    case 29:
                        diaryMoodTextView.setText("Mood: Dreaming");
                        break;
                    case 30:
                        diaryMoodTextView.setText("Mood: Dubious");
                        break;
                    case 31:
                        diaryMoodTextView.setText("Mood: Talkative");
                        break;
                    case 32:
                        diaryMoodTextView.setText("Mood: Robotic");
                        break;
                    case 33:
                        diaryMoodTextView.setText("Mood: Flowery");
                        break;
                    case 34:
                        diaryMoodTextView.setText("Mood: Sleep deprived");
                        break;
                    case 35:
                        diaryMoodTextView.setText("Mood: Incoherent");
                        break;
                    case 36:
                        diaryMoodTextView.setText("Mood: Devilish");
                        break;
                    case 37:
                        diaryMoodTextView.setText("Mood: Distrustful");
                        break;
                    case 38:
                        diaryMoodTextView.setText("Mood: Successful");
                        break;
                    case 39:
                        diaryMoodTextView.setText("Mood: Cheerful");
                        break;
                    case 40:
                        diaryMoodTextView.setText("Mood: Hungry");
                        break;
                    case 41:
                        diaryMoodTextView.setText("Mood: Sprightly");
                        break;
                    case 42:
                        diaryMoodTextView.setText("Mood: Running Late");
                        break;
                    case 43:
                        diaryMoodTextView.setText("Mood: Affectionate");
                        break;
                    case 44:
                        diaryMoodTextView.setText("Mood: Sick");
                        break;
                    case 45:
                        diaryMoodTextView.setText("Mood: Zombie");
                        break;
                    case 46:
                        diaryMoodTextView.setText("Mood: Suffering");
                        break;
                    case 47:
                        diaryMoodTextView.setText("Mood: Stuffy");
                        break;
                    case 48:
                        diaryMoodTextView.setText("Mood: Cuddling");
                        break;
                    case 49:
                        diaryMoodTextView.setText("Mood: Angelic");
                        break;
                    case 50:
                        diaryMoodTextView.setText("Mood: Outraged");
                        break;
                    case 51:
                        diaryMoodTextView.setText("Mood: Afraid");
                        break;
                    case 52:
                        diaryMoodTextView.setText("Mood: Glum");
                        break;
                    case 53:
                        diaryMoodTextView.setText("Mood: Nerdy");
                        break;
                    case 54:
                        diaryMoodTextView.setText("Mood: Greedy");
                        break;
                    case 55:
                        diaryMoodTextView.setText("Mood: Lovestruck");
                        break;
                    case 56:
                        diaryMoodTextView.setText("Mood: Obsessed");
                        break;
                    case 57:
                        diaryMoodTextView.setText("Mood: Jamming");
                        break;
                    case 58:
                        diaryMoodTextView.setText("Mood: Cheering");
                        break;
                    case 59:
                        diaryMoodTextView.setText("Mood: Silent");
                        break;
                    case 60:
                        diaryMoodTextView.setText("Mood: Disgruntled");
                        break;
                    case 61:
                        diaryMoodTextView.setText("Mood: Celebrating");
                        break;
                    case 62:
                        diaryMoodTextView.setText("Mood: Astonished");
                        break;
                    case 63:
                        diaryMoodTextView.setText("Mood: Taking Selfies");
                        break;
                    case 64:
                        diaryMoodTextView.setText("Mood: Entertained");
                        break;
                    case 65:
                        diaryMoodTextView.setText("Mood: Pirate");
                        break;
                    case 66:
                        diaryMoodTextView.setText("Mood: Christmas");
                        break;
                    case 67:
                        diaryMoodTextView.setText("Mood: Complaining");
                        break;
                    case 68:
                        diaryMoodTextView.setText("Mood: Indifferent");
                        break;
                    case 69:
                        diaryMoodTextView.setText("Mood: Hypnotised");
                        break;
                    case 70:
                        diaryMoodTextView.setText("Mood: Steaming");
                        break;
                    case 71:
                        diaryMoodTextView.setText("Mood: Disappointed");
                        break;
                    case 72:
                        diaryMoodTextView.setText("Mood: Inconsolable");
                        break;
                    case 73:
                        diaryMoodTextView.setText("Mood: Aggrieved");
                        break;
                    case 74:
                        diaryMoodTextView.setText("Mood: Bummed Out");
                        break;
                    case 75:
                        diaryMoodTextView.setText("Mood: Despondent");
                        break;
                    case 76:
                        diaryMoodTextView.setText("Mood: Jolly");
                        break;
                    case 77:
                        diaryMoodTextView.setText("Mood: In Love");
                        break;
                    case 78:
                        diaryMoodTextView.setText("Mood: Romantic");
                        break;
                    case 79:
                        diaryMoodTextView.setText("Mood: Livid");
                        break;
                }
                // The mood is read back from the TextView rather than built here, so a position
                // with no case stores whatever label was showing before.
                mDiary.setMood(diaryMoodTextView.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return v;
    }

    /**
     * Builds the display date as weekday, day of month, full month name, year, then a newline and
     * 24-hour time. For DAY_OF_WEEK 3, DAY_OF_MONTH 7, MONTH 2, a four-digit year YYYY and 09:05
     * it returns "Tuesday, 7 March YYYY\n09:05". As a side effect it sets dayOfMonthProp,
     * monthProp and yearProp, which onDateSet reads afterwards.
     */
    public String getCustomDateString(Calendar c){
        String date = "";
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        switch (c.get(Calendar.DAY_OF_WEEK)){
            case 1:
                date+= "Sunday, ";
                break;
            case 2:
                date+= "Monday, ";
                break;
            case 3:
                date+= "Tuesday, ";
                break;
            case 4:
                date+= "Wednesday, ";
                break;
            case 5:
                date+= "Thursday, ";
                break;
            case 6:
                date+= "Friday, ";
                break;
            case 7:
                date+= "Saturday, ";
                break;
        }

        // The day is not zero-padded, giving one or two digits; setCalendarToDateTextViewDate
        // copes with both by reading two characters and trimming.
        date+= String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        dayOfMonthProp = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, 0 for January to 11 for December. The first three letters
        // of each full name equal the abbreviation stored in monthProp, which is what lets the
        // parser read a month back from the display text.
        switch (c.get(Calendar.MONTH)){
            case 0:
                date+= " January ";
                monthProp = "Jan";
                break;
            case 1:
                date+= " February ";
                monthProp = "Feb";
                break;
            case 2:
                date+= " March ";
                monthProp = "Mar";
                break;
            case 3:
                date+= " April ";
                monthProp = "Apr";
                break;
            case 4:
                date+= " May ";
                monthProp = "May";
                break;
            case 5:
                date+= " June ";
                monthProp = "Jun";
                break;
            case 6:
                date+= " July ";
                monthProp = "Jul";
                break;
            case 7:
                date+= " August ";
                monthProp = "Aug";
                break;
            case 8:
                date+= " September ";
                monthProp = "Sep";
                break;
            case 9:
                date+= " October ";
                monthProp = "Oct";
                break;
            case 10:
                date+= " November ";
                monthProp = "Nov";
                break;
            case 11:
                date+= " December ";
                monthProp = "Dec";
                break;
        }
        // The parser takes exactly four characters after the third space, so it relies on the year
        // having four digits.
        date+= String.valueOf(c.get(Calendar.YEAR));
        yearProp = String.valueOf(c.get(Calendar.YEAR));
        date+="\n";
        // Two-digit hour and minute separated by a colon, at fixed offsets after the newline,
        // which the parser reads by position. The pattern has no explicit locale, so the device's
        // default applies.
        DateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date time = c.getTime();
        date+=dateFormat.format(time);

        return date;
    }

    /**
     * Fills the spinner with 80 mood images in index order: moodN sits at position N-1, the same
     * position the two mood switches use for its label.
     */
    public void populateDiaryMoodSpinner(){
        Integer[] mood = {R.drawable.mood1, R.drawable.mood2, R.drawable.mood3, R.drawable.mood4, R.drawable.mood5, R.drawable.mood6, R.drawable.mood7, R.drawable.mood8, R.drawable.mood9
                , R.drawable.mood10, R.drawable.mood11, R.drawable.mood12, R.drawable.mood13, R.drawable.mood14, R.drawable.mood15, R.drawable.mood16, R.drawable.mood17, R.drawable.mood18
                , R.drawable.mood19, R.drawable.mood20, R.drawable.mood21, R.drawable.mood22, R.drawable.mood23, R.drawable.mood24, R.drawable.mood25, R.drawable.mood26, R.drawable.mood27
                , R.drawable.mood28, R.drawable.mood29, R.drawable.mood30, R.drawable.mood31, R.drawable.mood32, R.drawable.mood33, R.drawable.mood34, R.drawable.mood35, R.drawable.mood36
                , R.drawable.mood37, R.drawable.mood38, R.drawable.mood39, R.drawable.mood40, R.drawable.mood41, R.drawable.mood42, R.drawable.mood43, R.drawable.mood44, R.drawable.mood45
                , R.drawable.mood46, R.drawable.mood47, R.drawable.mood48, R.drawable.mood49, R.drawable.mood50, R.drawable.mood51, R.drawable.mood52, R.drawable.mood53, R.drawable.mood54
                , R.drawable.mood55, R.drawable.mood56, R.drawable.mood57, R.drawable.mood58, R.drawable.mood59, R.drawable.mood60, R.drawable.mood61, R.drawable.mood62, R.drawable.mood63
                , R.drawable.mood64, R.drawable.mood65, R.drawable.mood66, R.drawable.mood67, R.drawable.mood68, R.drawable.mood69, R.drawable.mood70, R.drawable.mood71, R.drawable.mood72
                , R.drawable.mood73, R.drawable.mood74, R.drawable.mood75, R.drawable.mood76, R.drawable.mood77, R.drawable.mood78, R.drawable.mood79, R.drawable.mood80};
        ImageArrayAdapter adapter = new ImageArrayAdapter(getActivity(), mood);
        diaryMoodSpinner.setAdapter(adapter);
    }

    /**
     * Inverse of the spinner listener: turns a stored label into its position. An unknown label
     * leaves the spinner's current selection unchanged, and null makes the switch throw
     * NullPointerException.
     */
    public void setSelectedMoodItem(String selected){
        switch (selected){
            case "Mood: Happy":
                diaryMoodSpinner.setSelection(0);
                break;
            case "Mood: Cool":
                diaryMoodSpinner.setSelection(1);
                break;
            case "Mood: Content":
                diaryMoodSpinner.setSelection(2);
                break;
            case "Mood: Surprised":
                diaryMoodSpinner.setSelection(3);
                break;
            case "Mood: Worried":
                diaryMoodSpinner.setSelection(4);
                break;
            case "Mood: Dumbfound":
                diaryMoodSpinner.setSelection(5);
                break;
            case "Mood: Distraught":
                diaryMoodSpinner.setSelection(6);
                break;
            case "Mood: Sad":
                diaryMoodSpinner.setSelection(7);
                break;
            case "Mood: Annoyed":
                diaryMoodSpinner.setSelection(8);
                break;
            case "Mood: Drooling":
                diaryMoodSpinner.setSelection(9);
                break;
            case "Mood: Tired":
                diaryMoodSpinner.setSelection(10);
                break;
            case "Mood: Playful":
                diaryMoodSpinner.setSelection(11);
                break;
            case "Mood: Sleepy":
                diaryMoodSpinner.setSelection(12);
                break;
            case "Mood: Jovial":
                diaryMoodSpinner.setSelection(13);
                break;
            case "Mood: Pleased":
                diaryMoodSpinner.setSelection(14);
                break;
            case "Mood: Flirty":
                diaryMoodSpinner.setSelection(15);
                break;
            case "Mood: Amused":
                diaryMoodSpinner.setSelection(16);
                break;
            case "Mood: Laughing":
                diaryMoodSpinner.setSelection(17);
                break;
            case "Mood: Ecstatic":
                diaryMoodSpinner.setSelection(18);
                break;
            case "Mood: Grinning":
                diaryMoodSpinner.setSelection(19);
                break;
            case "Mood: Tearful":
                diaryMoodSpinner.setSelection(20);
                break;
            case "Mood: Sobbing":
                diaryMoodSpinner.setSelection(21);
                break;
            case "Mood: Exhausted":
                diaryMoodSpinner.setSelection(22);
                break;
            case "Mood: Angry":
                diaryMoodSpinner.setSelection(23);
                break;
            case "Mood: Unhappy":
                diaryMoodSpinner.setSelection(24);
                break;
            case "Mood: Thoughtful":
                diaryMoodSpinner.setSelection(25);
                break;
            case "Mood: Studious":
                diaryMoodSpinner.setSelection(26);
                break;
            case "Mood: Innocent":
                diaryMoodSpinner.setSelection(27);
                break;
            case "Mood: Hurt":
                diaryMoodSpinner.setSelection(28);
                break;
            case "Mood: Dreaming":
                diaryMoodSpinner.setSelection(29);
                break;
            case "Mood: Dubious":
                diaryMoodSpinner.setSelection(30);
                break;
            case "Mood: Talkative":
                diaryMoodSpinner.setSelection(31);
                break;
            case "Mood: Robotic":
                diaryMoodSpinner.setSelection(32);
                break;
            case "Mood: Flowery":
                diaryMoodSpinner.setSelection(33);
                break;
            case "Mood: Sleep deprived":
                diaryMoodSpinner.setSelection(34);
                break;
            case "Mood: Incoherent":
                diaryMoodSpinner.setSelection(35);
                break;
            case "Mood: Devilish":
                diaryMoodSpinner.setSelection(36);
                break;
            case "Mood: Distrustful":
                diaryMoodSpinner.setSelection(37);
                break;
            case "Mood: Successful":
                diaryMoodSpinner.setSelection(38);
                break;
            case "Mood: Cheerful":
                diaryMoodSpinner.setSelection(39);
                break;
            case "Mood: Hungry":
                diaryMoodSpinner.setSelection(40);
                break;
            case "Mood: Sprightly":
                diaryMoodSpinner.setSelection(41);
                break;
            case "Mood: Running Late":
                diaryMoodSpinner.setSelection(42);
                break;
            case "Mood: Affectionate":
                diaryMoodSpinner.setSelection(43);
                break;
            case "Mood: Sick":
                diaryMoodSpinner.setSelection(44);
                break;
            case "Mood: Zombie":
                diaryMoodSpinner.setSelection(45);
                break;
            case "Mood: Suffering":
                diaryMoodSpinner.setSelection(46);
                break;
            case "Mood: Stuffy":
                diaryMoodSpinner.setSelection(47);
                break;
            case "Mood: Cuddling":
                diaryMoodSpinner.setSelection(48);
                break;
            case "Mood: Angelic":
                diaryMoodSpinner.setSelection(49);
                break;
            case "Mood: Outraged":
                diaryMoodSpinner.setSelection(50);
                break;
            case "Mood: Afraid":
                diaryMoodSpinner.setSelection(51);
                break;
            case "Mood: Glum":
                diaryMoodSpinner.setSelection(52);
                break;
            case "Mood: Nerdy":
                diaryMoodSpinner.setSelection(53);
                break;
            case "Mood: Greedy":
                diaryMoodSpinner.setSelection(54);
                break;
            case "Mood: Lovestruck":
                diaryMoodSpinner.setSelection(55);
                break;
            case "Mood: Obsessed":
                diaryMoodSpinner.setSelection(56);
                break;
            case "Mood: Jamming":
                diaryMoodSpinner.setSelection(57);
                break;
            case "Mood: Cheering":
                diaryMoodSpinner.setSelection(58);
                break;
            case "Mood: Silent":
                diaryMoodSpinner.setSelection(59);
                break;
            case "Mood: Disgruntled":
                diaryMoodSpinner.setSelection(60);
                break;
            case "Mood: Celebrating":
                diaryMoodSpinner.setSelection(61);
                break;
            case "Mood: Astonished":
                diaryMoodSpinner.setSelection(62);
                break;
            case "Mood: Taking Selfies":
                diaryMoodSpinner.setSelection(63);
                break;
            case "Mood: Entertained":
                diaryMoodSpinner.setSelection(64);
                break;
            case "Mood: Pirate":
                diaryMoodSpinner.setSelection(65);
                break;
            case "Mood: Christmas":
                diaryMoodSpinner.setSelection(66);
                break;
            case "Mood: Complaining":
                diaryMoodSpinner.setSelection(67);
                break;
            case "Mood: Indifferent":
                diaryMoodSpinner.setSelection(68);
                break;
            case "Mood: Hypnotised":
                diaryMoodSpinner.setSelection(69);
                break;
            case "Mood: Steaming":
                diaryMoodSpinner.setSelection(70);
                break;
            case "Mood: Disappointed":
                diaryMoodSpinner.setSelection(71);
                break;
            case "Mood: Inconsolable":
                diaryMoodSpinner.setSelection(72);
                break;
            case "Mood: Aggrieved":
                diaryMoodSpinner.setSelection(73);
                break;
            case "Mood: Bummed Out":
                diaryMoodSpinner.setSelection(74);
                break;
            case "Mood: Despondent":
                diaryMoodSpinner.setSelection(75);
                break;
            case "Mood: Jolly":
                diaryMoodSpinner.setSelection(76);
                break;
            case "Mood: In Love":
                diaryMoodSpinner.setSelection(77);
                break;
            case "Mood: Romantic":
                diaryMoodSpinner.setSelection(78);
                break;
            case "Mood: Livid":
                diaryMoodSpinner.setSelection(79);
                break;
        }
    }

    // Index of the n-th occurrence of substr in str, or -1 if there are fewer.
    public static int ordinalIndexOf(String str, String substr, int n) {
        // Each loop pass looks for the next match one character past the last one. For "a b c d"
        // with n = 3: pos 1, then 3, then 5, and 5 is returned. Any n of 1 or less returns the
        // first occurrence.
        int pos = str.indexOf(substr);
        while (--n > 0 && pos != -1)
            pos = str.indexOf(substr, pos + 1);
        return pos;
    }

    /**
     * Rebuilds a Calendar from the date text in getCustomDateString's layout, locating parts by
     * counting spaces, for example "Tuesday, 7 March YYYY\n09:05": the first space follows the
     * weekday, the second the day, the third the month name. The weekday text is ignored, and
     * seconds and milliseconds keep the current time's values from getInstance. Text that does not
     * follow this layout can make substring or parseInt throw.
     */
    public Calendar setCalendarToDateTextViewDate(){
        Calendar cal = Calendar.getInstance();
        String dateString = diaryDateTextView.getText().toString();
        // The year is the four characters after the third space, the one following the month name.
        cal.set(Calendar.YEAR, Integer.parseInt(dateString.substring(ordinalIndexOf(dateString, " ", 3)+1, ordinalIndexOf(dateString, " ", 3)+5)));

        // Three characters after the second space: "March" gives "Mar", and "May" is already three
        // letters.
        String month = dateString.substring(ordinalIndexOf(dateString," ", 2)+1, ordinalIndexOf(dateString," ", 2)+4);
        int monthInt;
        switch (month){
            case "Jan":
                monthInt = 0;
                break;
            case "Feb":
                monthInt = 1;
                break;
            case "Mar":
                monthInt = 2;
                break;
            case "Apr":
                monthInt = 3;
                break;
            case "May":
                monthInt = 4;
                break;
            case "Jun":
                monthInt = 5;
                break;
            case "Jul":
                monthInt = 6;
                break;
            case "Aug":
                monthInt = 7;
                break;
            case "Sep":
                monthInt = 8;
                break;
            case "Oct":
                monthInt = 9;
                break;
            case "Nov":
                monthInt = 10;
                break;
            case "Dec":
                monthInt = 11;
                break;
            default:
                // An unrecognised month falls back to January instead of failing.
                monthInt = 0;
        }
        cal.set(Calendar.MONTH, monthInt);

        // Takes two characters after the first space and trims them: "7 " becomes "7", and "17"
        // stays "17".
        String dayOfMonth = dateString.substring(dateString.indexOf(" ")+1, dateString.indexOf(" ")+3);
        dayOfMonth = dayOfMonth.trim();
        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayOfMonth));

        // Everything after the newline, "09:05" in the example, so the hour is characters 0 to 2
        // and the minute 3 to 5.
        String time = dateString.substring(dateString.indexOf("\n")+1);
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        cal.set(Calendar.MINUTE, Integer.parseInt(time.substring(3, 5)));

        return cal;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaves the entry's length in characters in a static field of MainActivity each time this
        // fragment pauses, overwriting the previous value.
        MainActivity.diaryLength = diaryEntryEditText.getText().length();
    }
}
