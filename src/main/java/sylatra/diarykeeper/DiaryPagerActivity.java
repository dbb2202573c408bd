/*
 * Shows the shared diary list one entry per page in a swipeable pager, opening at the entry whose
 * ID came in the launching intent, and lets the user delete or share the visible entry from the
 * menu. The pager adapter, the delete action and the save step all work on the one list that
 * DiaryHolder returns, so removing an item there changes what the pager and the stored copy see.
 * When the activity pauses, the list is written to shared preferences as JSON under "DiaryList",
 * and it is first sorted newest first if the activity is finishing. Banner and interstitial ads
 * are loaded only while UserPrefs.areAdsRemoved is false.
 */
package sylatra.diarykeeper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;

public class DiaryPagerActivity extends AppCompatActivity{

    /**
     * This is the same list object the holder keeps, not a copy, so the adapter counts and pages
     * over the holder's current contents.
     */
    private ArrayList<DiaryModel> mDiaries;
    private ViewPager mViewPager;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * The menu actions and onPause use this holder, and onCreate sets it before either can run.
     */
    DiaryHolder diaryHolder;

    SharedPreferences mPref;
    SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_pager);

        // Retrieve the Diary ID from the intent
        UUID diaryId = (UUID)getIntent().getSerializableExtra("DiaryID");

        // This is the same preferences file name that LogInActivity uses, so both write the one
        // "DiaryList" key. The editor is kept for onPause.
        mPref = getSharedPreferences("Diary Keeper", MODE_PRIVATE);
        mEditor = mPref.edit();

        // Get the AdView from the layout file
        mAdView = (AdView) findViewById(R.id.adView1);

        // Invoke LoadAd() on the AdView to fetch an ad
        // Will only fetch an ad if ads are enabled
        if(!UserPrefs.areAdsRemoved){
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            // Creates the InterstitialAd and sets its ad unit
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            AdRequest adRequest1 = new AdRequest.Builder().build();

            // Load interstitial ad
            mInterstitialAd.loadAd(adRequest1);
        }else{
            // With ads removed, the banner is hidden and mInterstitialAd stays null. The share
            // branch checks the same flag before it touches the interstitial.
            mAdView.setVisibility(View.GONE);
        }

        // Get view pager
        mViewPager = (ViewPager)findViewById(R.id.diaryViewPager);

        diaryHolder = DiaryHolder.get(this);

        // Set the adapter for the ViewPager
        mDiaries = diaryHolder.getDiaries();
        FragmentManager fm = getSupportFragmentManager();
        // A state adapter builds each page from the entry's ID, so a page shows whatever the
        // holder has for that ID when the page is created.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                DiaryModel diary = mDiaries.get(position);
                return DiaryFragment.newInstance(diary.getId());
            }

            @Override
            public int getCount() {
                return mDiaries.size();
            }
        });

        // Set the current item for the ViewPager using its ID
        for(int i=0; i<mDiaries.size(); i++) {
            if (mDiaries.get(i).getId().equals(diaryId)) {
                mViewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.diary_entry_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.delete:
                deleteDiary();
                return true;
            case R.id.share:
                shareDiary();

                // Will only request to show an ad if ads are enabled
                if(!UserPrefs.areAdsRemoved) {

                    // Shows the interstitial after sharing, with a delay of 3000 milliseconds
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This runs on the main thread 3000 ms after the share chooser opens.
                            // If the ad has not finished loading by then, nothing is shown and
                            // only a debug line is logged.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }
                        }
                    }, 3000);
                }
                return true;
            // Returning false leaves these items to be handled elsewhere, such as by the page's
            // fragment, instead of consuming them here.
            case R.id.hideDate:
                return false;
            case R.id.chooseColour:
                return false;
            default:
                return true;
        }
    }

    // Method to share the visible diary entry on social media or through other apps
    public void shareDiary(){
        // The pager's current index is also the entry's index in the holder list, because the
        // adapter reads the same list in the same order.
        DiaryModel currentDiary = diaryHolder.getDiaries().get(mViewPager.getCurrentItem());
        // Sharing needs both a title and a body that are not empty strings; otherwise only a short
        // toast is shown.
        if(!"".equals(currentDiary.getTitle()) && !"".equals(currentDiary.getEntry())) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT,
                    currentDiary.getDate() + "\n\n" + currentDiary.getTitle() + "\n\n" + currentDiary.getEntry() +
                            "\n\nThis diary was made with Diary Keeper, available for free on Google Play.");
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, "Share your diary entry"));
        }else{
            Toast.makeText(this, "Please add some content before sharing!", Toast.LENGTH_SHORT).show();
        }
    }

    // Method to delete a diary entry
    public void deleteDiary(){
        new AlertDialog.Builder(this)
            .setMessage("Are you sure you want to delete this diary entry?")
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton){
                    // The entry is removed by index from the shared list and the activity then
                    // finishes, so the pager is not shown again with a stale count. onPause then
                    // saves the shorter list.
                    diaryHolder.getDiaries().remove(mViewPager.getCurrentItem());
                    Toast.makeText(DiaryPagerActivity.this, "Diary removed!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton){
                    dialog.dismiss();
                }
            }).show();
    }

    @Override
    public void onPause(){
        super.onPause();

        // Rearranges the diary entries based on date and time (most recent to least) once the pager is left,
        // so that the pages keep their places while it stays open
        if(isFinishing() && diaryHolder.getDiaries().size()>0) {
            sortList(diaryHolder.getDiaries());
        }

        Gson gson = new Gson();
        // The whole list is saved on every pause, whether or not the activity is finishing, and
        // commit writes it synchronously before onPause returns.
        String diaryList = gson.toJson(diaryHolder.getDiaries());
        mEditor.putString("DiaryList", diaryList);
        mEditor.commit();
    }

    // Method for sorting the list of diaries based on their date and time
    public void sortList(ArrayList<DiaryModel> diaries){
        // Collections.sort is stable, so entries with the same minute keep their current relative
        // order.
        Collections.sort(diaries, new Comparator<DiaryModel>() {
            @Override
            public int compare(DiaryModel m1, DiaryModel m2) {
                Calendar c1 = getCalendarObject(m1);
                Calendar c2 = getCalendarObject(m2);

                // Returning 1 when m1 is earlier puts later entries first, so an entry from 2 Mar
                // sorts ahead of one from 1 Mar.
                if(c1.before(c2)){
                    return 1;
                }else if(c1.after(c2)){
                    return -1;
                }else{
                    return 0;
                }
            }
        });
    }

    // Method for creating the Calendar object for a diary entry
    public Calendar getCalendarObject(DiaryModel diary){
        Calendar calendar = Calendar.getInstance();
        // A month text other than the twelve three-letter names leaves month at 0, which is
        // January.
        int month = 0;
        // Year and day are parsed as integers, so a non-numeric value throws NumberFormatException
        // out of the comparator and stops the sort.
        calendar.set(Calendar.YEAR, Integer.parseInt(diary.getYear()));
        switch (diary.getMonth()){
            case "Jan":
                month = 0;
                break;
            case "Feb":
                month = 1;
                break;
            case "Mar":
                month = 2;
                break;
            case "Apr":
                month = 3;
                break;
            case "May":
                month = 4;
                break;
            case "Jun":
                month = 5;
                break;
            case "Jul":
                month = 6;
                break;
            case "Aug":
                month = 7;
                break;
            case "Sep":
                month = 8;
                break;
            case "Oct":
                month = 9;
                break;
            case "Nov":
                month = 10;
                break;
            case "Dec":
                month = 11;
                break;
        }

        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, Integer.parseInt(diary.getDayOfMonth()));

        // Reversing lets the time be read from the end of the date text, whatever comes before it.
        // The last two characters are the minute, and the hour is the two characters before the
        // one that precedes the minute. Example: a date ending "14:05" reverses to "50:41...".
        // Then substring(0,2) gives "50", which becomes minute 05, and substring(3,5) gives "41",
        // which becomes hour 14.
        StringBuilder builder = new StringBuilder(diary.getDate()).reverse();

        String hour = builder.substring(3, 5);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(new StringBuilder(hour).reverse().toString()));

        String minute = builder.substring(0, 2);
        calendar.set(Calendar.MINUTE, Integer.parseInt(new StringBuilder(minute).reverse().toString()));
        // Seconds and milliseconds are zeroed so two entries in the same minute compare equal,
        // rather than differing by the moment getInstance was called.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }
}
