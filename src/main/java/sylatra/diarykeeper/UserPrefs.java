package sylatra.diarykeeper;

// The user's settings: MainActivity loads them from the prefs "Diary Keeper" when the app starts
public class UserPrefs {
    public static String password, securityQuestion, securityQuestionAnswer;
    public static boolean hasPassword, loggedIn, areAdsRemoved;
}
