/*
 * An activity that makes sure the game data folder exists before the game runs. onCreate returns
 * at once when a folder recorded earlier is still a directory. Otherwise it shows a status line
 * and a progress bar and runs install on a worker thread. install downloads numbered section files
 * until the server answers not found, joins them, unzips the result and deletes the pieces. Only a
 * successful install records the folder, and the result is delivered on the UI thread through
 * finishWith. The push-notification utilities are told of creation, download start and finish.
 */
package com.solsatra.android.ANMP.GloftFVHM.installer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftFVHM.R;
import com.solsatra.android.ANMP.GloftFVHM.GLUtils.GLConstants;
import com.solsatra.android.ANMP.GloftFVHM.PushNotification.C2DMAndroidUtils;
import com.solsatra.android.ANMP.GloftFVHM.installer.utils.Defs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Installs the game data before the game starts: downloads the data package in sections, joins
 * them, unzips the package into the game's data folder and remembers that folder. Returns
 * GLConstants.ACTIVITY_RESULT_OK when the data is in place, ACTIVITY_RESULT_FAIL otherwise.
 */
public class GameInstaller extends Activity {
    public static String mPreferencesName = "GameInstallerPrefs";
    public static boolean sbStarted = false;

    private TextView status;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        C2DMAndroidUtils.InstallerInit(this);
        C2DMAndroidUtils.InstallerOnCreate(getIntent());
        SharedPreferences prefs = getSharedPreferences(mPreferencesName, MODE_PRIVATE);
        // An empty default means no install was recorded. A recorded folder that has since been
        // deleted fails isDirectory, so a fresh install runs.
        String folder = prefs.getString("SDFolder", "");
        if (folder.length() > 0 && new File(folder).isDirectory()) {
            finishWith(GLConstants.ACTIVITY_RESULT_OK);
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        status = new TextView(this);
        progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // There is one progress step per section, so the bar is full only when all
        // Defs.MAX_SECTIONS sections were fetched.
        progress.setMax(Defs.MAX_SECTIONS);
        layout.addView(status);
        layout.addView(progress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        final File dataFolder = new File(Environment.getExternalStorageDirectory(), "solsatra/games/GloftFVHM");
        final String dataUrl = getString(R.string.installer_data_url);
        C2DMAndroidUtils.InstallerOnDownload(this);
        // Network and file work runs off the main thread. The folder is saved on the worker before
        // the result is posted, so it is on record by the time the caller sees ACTIVITY_RESULT_OK.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean installed = install(dataUrl, dataFolder);
                if (installed) {
                    getSharedPreferences(mPreferencesName, MODE_PRIVATE).edit()
                            .putString("SDFolder", dataFolder.getAbsolutePath()).commit();
                }
                final int result = installed ? GLConstants.ACTIVITY_RESULT_OK : GLConstants.ACTIVITY_RESULT_FAIL;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishWith(result);
                    }
                });
            }
        }).start();
    }

    private void finishWith(int result) {
        C2DMAndroidUtils.InstallerOnFinish();
        setResult(result);
        finish();
    }

    /**
     * Called from the worker thread. The views are touched only inside the posted runnable,
     * because Android allows view changes only on the UI thread.
     */
    private void showProgress(final int section, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                status.setText(text);
                progress.setProgress(section);
            }
        });
    }

    /**
     * Returns true only when at least one file was unzipped. sections counts the sections that
     * were downloaded, and the finally block also uses it to know which section files to delete.
     */
    private boolean install(String dataUrl, File folder) {
        File joined = new File(folder, Defs.JOINED_FILE_NAME);
        int sections = 0;
        try {
            folder.mkdirs();
            // Sections are fetched in order from index 0. Example: sections 0 to 2 answer 200 and
            // section 3 answers 404, so the loop breaks with sections at 3 and files 0 to 2 are
            // joined. A 404 on section 0 fails the install, as does any other non-200 status. If
            // every index up to Defs.MAX_SECTIONS answers 200, the loop ends without a 404.
            for (; sections < Defs.MAX_SECTIONS; sections++) {
                showProgress(sections, getString(R.string.installer_downloading, sections + 1));
                int code = download(dataUrl + Defs.SECTION_FILE_NAME + sections,
                        new File(folder, Defs.SECTION_FILE_NAME + sections));
                if (code == HttpURLConnection.HTTP_NOT_FOUND && sections > 0)
                    break;
                if (code != HttpURLConnection.HTTP_OK)
                    return false;
            }
            showProgress(sections, getString(R.string.installer_installing));
            // Sections are appended in index order through one shared buffer, so the joined file
            // holds the section bytes back to back.
            OutputStream out = new FileOutputStream(joined);
            byte[] buffer = new byte[Defs.BUFFER_SIZE];
            for (int i = 0; i < sections; i++) {
                InputStream in = new FileInputStream(new File(folder, Defs.SECTION_FILE_NAME + i));
                copy(in, out, buffer);
                in.close();
            }
            out.close();
            // A package that yields no file entries counts as a failure, even if unzipping raised
            // no error.
            return unzip(joined, folder, buffer) > 0;
        } catch (Exception e) {
            Log.e("GameInstaller", "install failed", e);
            return false;
        } finally {
            // Deletes section files 0 through the index that stopped the loop, capped at
            // MAX_SECTIONS - 1, and then the joined file. This runs on success and on failure;
            // delete on a file that is not there only returns false.
            for (int i = 0; i <= sections && i < Defs.MAX_SECTIONS; i++) {
                new File(folder, Defs.SECTION_FILE_NAME + i).delete();
            }
            joined.delete();
        }
    }

    /** Downloads url into file; returns the HTTP status. */
    private static int download(String url, File file) throws Exception {
        // Connect and read each time out after Defs.SECTION_TIMEOUT milliseconds, and the
        // exception fails the whole install. Only a 200 reply creates the file; any other status
        // is returned for the caller to judge.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(Defs.SECTION_TIMEOUT);
        connection.setReadTimeout(Defs.SECTION_TIMEOUT);
        int code = connection.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            copy(in, out, new byte[Defs.BUFFER_SIZE]);
            out.close();
            in.close();
        }
        connection.disconnect();
        return code;
    }

    /** Unzips zip into folder; returns the number of files written. */
    private static int unzip(File zip, File folder, byte[] buffer) throws Exception {
        int files = 0;
        // Entry names are resolved under folder. Directory entries only create folders and are not
        // counted. Parent folders are made for every file, so a file entry works even when no
        // directory entry came before it.
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        ZipEntry entry;
        while ((entry = in.getNextEntry()) != null) {
            File target = new File(folder, entry.getName());
            if (entry.isDirectory()) {
                target.mkdirs();
                continue;
            }
            target.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(target);
            // copy stops at the end of the current entry, because ZipInputStream reports end of
            // stream there; the loop then moves on to the next entry.
            copy(in, out, buffer);
            out.close();
            files++;
        }
        in.close();
        return files;
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws Exception {
        int read;
        // Stops when read returns 0 or less; -1 marks the end of the stream or of the zip entry.
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
    }
}
