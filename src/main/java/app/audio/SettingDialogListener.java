/*
 * Handles the buttons of an ActivitySetting dialog. The positive button deletes each entry
 * directly inside the app's audio folder on external storage and then refreshes the activity's
 * list, and the negative button only dismisses the dialog.
 */
package app.audio;

import android.content.DialogInterface;
import android.os.Environment;

import com.talrozo.spokenenglish.ActivitySetting;

import java.io.File;

public class SettingDialogListener implements DialogInterface.OnClickListener {
    private final ActivitySetting settingActivity;

    public SettingDialogListener(ActivitySetting activity) {
        settingActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                String pathToMyAttachedFolder = Environment.getExternalStorageDirectory().toString()+"/SpokenEnglishBangla";
                File targetDirector = new File(pathToMyAttachedFolder);
                if (targetDirector.isDirectory()) {
                    // list() returns null when the folder cannot be read. File.delete() does not
                    // remove a non-empty subfolder.
                    String[] children = targetDirector.list();
                    if (children != null) {
                        for (String child : children) {
                            File myFile = new File(targetDirector, child);
                            myFile.delete();
                        }
                    }
                }
                // Runs even when the folder is missing, so the list always shows the current
                // state.
                ActivitySetting.refreshList(settingActivity);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    }
}
