package sylatra.diarykeeper;

import android.content.Context;

import java.util.ArrayList;
import java.util.UUID;

// Singleton that holds the list of diary entries
public class DiaryHolder {
    private static DiaryHolder sDiaryHolder;

    private ArrayList<DiaryModel> mDiaries;

    public static DiaryHolder get(Context context){
        if (sDiaryHolder == null){
            sDiaryHolder = new DiaryHolder(context);
        }

        return sDiaryHolder;
    }

    private DiaryHolder(Context context){
        mDiaries = new ArrayList<>();
    }

    // Method to get one specific diary by its entry ID
    public DiaryModel getDiary(UUID id){
        for (DiaryModel d : mDiaries){
            if (d.getId().equals(id)){
                return d;
            }
        }
        return null;
    }

    // Method to add a new entry to the list, also adds it to the top of the list so that it appears at the
    // top of the user's entries
    public void addDiary(DiaryModel diary){
        mDiaries.add(0, diary);
    }

    public ArrayList<DiaryModel> getDiaries(){
        return mDiaries;
    }
}
