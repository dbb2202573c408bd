/*
 * Starts the app by loading the password settings from the "Diary Keeper" prefs into UserPrefs,
 * then sends the user to LogInActivity when a password is set and this process hasn't logged in
 * yet. Otherwise it loads the saved entries into the shared DiaryHolder and lists them. Adding an
 * entry or tapping a row opens DiaryPagerActivity with that entry's id, and onResume rebuilds the
 * list each time the pager returns. The options menu sets a password, which is written to the same
 * prefs at once.
 */
package sylatra.diarykeeper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// The launcher: lists the user's diary entries, adds new ones and opens them in the pager
public class MainActivity extends AppCompatActivity {

    // Length of the text of the last entry left in the pager
    static int diaryLength;

    ListView diaryListView;
    Button addDiaryButton;
    DiaryHolder diaryHolder;

    /**
     * Opened in onCreate; the editor is kept for the password dialog's commit.
     */
    SharedPreferences mPref;
    SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPref = getSharedPreferences("Diary Keeper", MODE_PRIVATE);
        mEditor = mPref.edit();

        // Loads the user preferences
        UserPrefs.hasPassword = mPref.getBoolean("HasPassword", false);
        UserPrefs.password = mPref.getString("Password", "");
        UserPrefs.securityQuestion = mPref.getString("SecurityQuestion", "");
        UserPrefs.securityQuestionAnswer = mPref.getString("SecurityQuestionAnswer", "");

        // Asks for the password first if the user has set one
        if(UserPrefs.hasPassword && !UserPrefs.loggedIn){
            startActivity(new Intent(this, LogInActivity.class));
            // Finishing takes this activity off the back stack, and the return skips all view and
            // list setup; Android then skips onResume for an activity finished in onCreate, so the
            // unset fields are never used.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);

        // Loads the saved diary entries in place of those the holder had
        diaryHolder = DiaryHolder.get(this);
        // A missing key parses as an empty list, and clearing then refilling keeps the holder's
        // own list object; entries the holder kept from before are dropped, so a second start
        // shows the saved entries once, not twice.
        ArrayList<DiaryModel> diaries = new Gson().fromJson(mPref.getString("DiaryList", "[]"),
                new TypeToken<ArrayList<DiaryModel>>(){}.getType());
        diaryHolder.getDiaries().clear();
        diaryHolder.getDiaries().addAll(diaries);

        // Initialize views
        diaryListView = (ListView)findViewById(R.id.diaryListView);
        addDiaryButton = (Button)findViewById(R.id.addDiaryButton);

        diaryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row position matches a holder index because onResume builds the rows from the
                // holder in the same order.
                openDiary(diaryHolder.getDiaries().get(position));
            }
        });

        addDiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry joins the holder before the pager starts, so the pager can find it by
                // id.
                DiaryModel diary = new DiaryModel();
                diaryHolder.addDiary(diary);
                openDiary(diary);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The pager sorts and deletes entries, so the list is made again
        ArrayList<String> diaryItems = new ArrayList<>();
        for(DiaryModel d : diaryHolder.getDiaries()){
            // A row is the full date string, which itself may hold a line break before the time,
            // then a newline and the title; an empty title leaves the row ending in a newline.
            diaryItems.add(d.getDate() + "\n" + d.getTitle());
        }
        diaryListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, diaryItems));
    }

    // Method to open a diary entry in the pager
    public void openDiary(DiaryModel diary){
        Intent in = new Intent(this, DiaryPagerActivity.class);
        // UUID is Serializable, so it travels as a Serializable extra.
        in.putExtra("DiaryID", diary.getId());
        startActivity(in);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.setPassword){
            openSetPasswordDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Method to set a password, with a security question and its answer to recover it
    public void openSetPasswordDialog(){
        // Inflated with a null parent because the dialog provides the container.
        final View setPasswordView = getLayoutInflater().inflate(R.layout.setpassword, null);
        final EditText passwordEditText = (EditText)setPasswordView.findViewById(R.id.setPasswordEditText);
        final EditText securityQuestionEditText = (EditText)setPasswordView.findViewById(R.id.setSecurityQuestionEditText);
        final EditText securityQuestionAnswerEditText = (EditText)setPasswordView.findViewById(R.id.setSecurityQuestionAnswerEditText);

        new AlertDialog.Builder(this)
                .setView(setPasswordView)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton){
                        // Log-in and recovery compare trimmed input
                        UserPrefs.password = passwordEditText.getText().toString().trim();
                        UserPrefs.securityQuestion = securityQuestionEditText.getText().toString();
                        UserPrefs.securityQuestionAnswer = securityQuestionAnswerEditText.getText().toString().trim();
                        // loggedIn is set too, so this running session isn't sent to log-in; a new
                        // process asks, since the static starts false.
                        UserPrefs.hasPassword = true;
                        UserPrefs.loggedIn = true;

                        mEditor.putString("Password", UserPrefs.password);
                        mEditor.putString("SecurityQuestion", UserPrefs.securityQuestion);
                        mEditor.putString("SecurityQuestionAnswer", UserPrefs.securityQuestionAnswer);
                        mEditor.putBoolean("HasPassword", UserPrefs.hasPassword);
                        // commit writes synchronously, before the dialog closes.
                        mEditor.commit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton){
                        dialog.dismiss();
                    }
                }).show();
    }
}
