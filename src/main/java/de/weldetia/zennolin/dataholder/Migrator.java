/*
 * Runs file migrations depending on the app version last recorded in settings: for old versions,
 * files in the encrypted downloads directory whose names change under FileUtils.sanitizeFileName
 * are renamed to the sanitized name.
 */
package de.weldetia.zennolin.dataholder;

import de.weldetia.zennolin.globals.Config;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.FileUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;

public class Migrator {

    public static void migrate() {
        // Runs only when the last recorded version is at most 3223000.
        if(Settings.getInstance().getAppStatusSettings().getLastAppVersion() <= 3223000) renameSpecialCharacterFiles();
    }

    private static void renameSpecialCharacterFiles(){
        File directory = Config.getEncryptedDownloadsDir();
        // listFiles returns null when the path is not a readable directory, in which case nothing
        // is done.
        File[] files = directory.listFiles();
        if(files != null) {
            for (File file : files) {
                String oldName = file.getName();
                String newName = FileUtils.sanitizeFileName(oldName);
                if(!oldName.equals(newName)){
                    boolean success = file.renameTo(new File(directory, newName));
                    // A file that cannot be renamed is deleted instead; a warning is logged only
                    // when both fail.
                    if(!success) success = FileUtils.deleteFile(file);
                    if(!success) LogUtils.warning(Migrator.class.getSimpleName(), "failed to rename or delete file with special character name");
                }
            }
        }
    }
}
