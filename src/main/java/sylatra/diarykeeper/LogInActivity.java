/*
 * Gates the app behind the stored password. A match sets UserPrefs.loggedIn, opens MainActivity
 * and closes this screen, while a mismatch clears the field. A recovery dialog asks the security
 * question: a correct answer shows the password, and a wrong one switches to a retry-or-reset
 * view. Resetting, after a confirmation, empties the shared diary list, saves it under "DiaryList"
 * and stores "HasPassword" as false before opening MainActivity again. Banner ads load only while
 * ads are not removed.
 */
package sylatra.diarykeeper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

public class LogInActivity extends AppCompatActivity {

    Button logInButton, forgotPasswordButton;
    EditText passwordEditText;
    private AdView mAdView;

    /**
     * This is the same preferences file as DiaryPagerActivity, so the reset below overwrites the
     * diary list that activity saves.
     */
    SharedPreferences mPref;
    SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);

        mPref = getSharedPreferences("Diary Keeper", MODE_PRIVATE);
        mEditor = mPref.edit();

        // Get the AdView from the layout file
        mAdView = (AdView) findViewById(R.id.adView2);

        // Will only fetch an ad if ads are enabled
        if(!UserPrefs.areAdsRemoved) {
            // The ads library is initialized only on this path, before the banner request is made.
            MobileAds.initialize(this, "id");
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else{
            mAdView.setVisibility(View.GONE);
        }

        // Initialize views
        passwordEditText = (EditText)findViewById(R.id.logInPasswordEditText);
        logInButton = (Button)findViewById(R.id.logInButton);
        forgotPasswordButton = (Button)findViewById(R.id.forgotPasswordButton);

        // Checking if the password entered was the correct one
        logInButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                // Only surrounding whitespace is ignored; case and inner spaces must match
                // UserPrefs.password exactly.
                if(passwordEditText.getText().toString().trim().equals(UserPrefs.password)){
                    UserPrefs.loggedIn = true;
                    Intent in = new Intent(LogInActivity.this, MainActivity.class);
                    startActivity(in);
                    Toast.makeText(LogInActivity.this, "Welcome back!", Toast.LENGTH_SHORT).show();
                    // Finishing removes the login screen from the back stack, so pressing Back
                    // from MainActivity does not return here.
                    finish();
                }else{
                    Toast.makeText(LogInActivity.this, "Incorrect password! Please try again or recover your password.", Toast.LENGTH_LONG).show();
                    passwordEditText.setText("");
                }
            }
        });

        // Opens a password recovery dialog
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRecoveryDialog();
            }
        });
    }

    // Method to recover a user's password
    public void openRecoveryDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Sets up the password recovery layout
        LayoutInflater inflater = getLayoutInflater();
        // The layout is inflated with no parent because the dialog supplies its own container
        // through setView.
        final View recoveryView = inflater.inflate(R.layout.passwordrecovery, null);
        builder.setView(recoveryView);
        // The dialog is created before the listeners are attached so the reset handler can cancel
        // this same instance.
        final AlertDialog alertDialog = builder.create();

        // Initialize the views
        final TextView noMatchTextView = (TextView)recoveryView.findViewById(R.id.noMatchTextView);
        final TextView resetTextView = (TextView)recoveryView.findViewById(R.id.resetTextView);
        final TextView showPasswordTextView = (TextView)recoveryView.findViewById(R.id.showPasswordTextView);
        final Button resetButton = (Button)recoveryView.findViewById(R.id.resetButton);
        final Button tryAgainButton = (Button)recoveryView.findViewById(R.id.tryAgainButton);
        final TextView recoverySecurityQuestionTextView = (TextView)recoveryView.findViewById(R.id.recoverSecurityQuestionTextView);
        final EditText recoverySecurityQuestionAnswerEditText = (EditText)recoveryView.findViewById(R.id.recoverSecurityQuestionAnswerEditText);
        recoverySecurityQuestionTextView.setText(UserPrefs.securityQuestion);
        final Button recoverySubmitButton = (Button)recoveryView.findViewById(R.id.recoverySubmitButton);
        recoverySubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check if the answer entered is the same as the answer to the security question
                if(recoverySecurityQuestionAnswerEditText.getText().toString().trim().equals(UserPrefs.securityQuestionAnswer)){
                    showPasswordTextView.setText("Correct! Your password is " + UserPrefs.password + ".");
                    showPasswordTextView.setVisibility(View.VISIBLE);
                    // After a correct answer, the field and button are disabled to stop further
                    // submissions while the password stays on screen.
                    recoverySecurityQuestionAnswerEditText.setEnabled(false);
                    recoverySubmitButton.setEnabled(false);
                }else{
                    // A wrong answer swaps the question views for the retry-and-reset set, and
                    // tryAgainButton swaps them back.
                    recoverySecurityQuestionTextView.setVisibility(View.GONE);
                    recoverySecurityQuestionAnswerEditText.setVisibility(View.GONE);
                    recoverySubmitButton.setVisibility(View.GONE);
                    noMatchTextView.setVisibility(View.VISIBLE);
                    tryAgainButton.setVisibility(View.VISIBLE);
                    resetTextView.setVisibility(View.VISIBLE);
                    resetButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Option to reset the users preferences
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recovery dialog is closed before the confirmation opens, so choosing Cancel
                // there leaves the user on the login screen.
                alertDialog.cancel();
                promptConfirmReset();
            }
        });

        // Give the user the option to re-enter the security question
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recoverySecurityQuestionTextView.setVisibility(View.VISIBLE);
                // Clearing the old answer means the next submit checks only what is typed fresh.
                recoverySecurityQuestionAnswerEditText.setText("");
                recoverySecurityQuestionAnswerEditText.setVisibility(View.VISIBLE);
                recoverySubmitButton.setVisibility(View.VISIBLE);
                noMatchTextView.setVisibility(View.GONE);
                tryAgainButton.setVisibility(View.GONE);
                resetTextView.setVisibility(View.GONE);
                resetButton.setVisibility(View.GONE);
            }
        });

        alertDialog.show();
    }

    // Method to confirm the user's choice to reset their preferences
    public void promptConfirmReset(){
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to proceed?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton){

                        // Erases the user's data
                        DiaryHolder.get(LogInActivity.this).getDiaries().clear();
                        Gson gson = new Gson();
                        String diaryList = gson.toJson(DiaryHolder.get(LogInActivity.this).getDiaries());
                        mEditor.putString("DiaryList", diaryList);
                        mEditor.commit();

                        // Erases the user preferences
                        UserPrefs.hasPassword = false;
                        mEditor.putBoolean("HasPassword", UserPrefs.hasPassword);
                        mEditor.commit();

                        // Brings the user to the main activity to start again
                        Intent in = new Intent(LogInActivity.this, MainActivity.class);
                        startActivity(in);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton){
                        dialog.dismiss();
                    }
                }).show();
    }
}
