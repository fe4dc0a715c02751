/*
 * Startup screen that asks for external storage read and write permission and, once granted,
 * fetches ad settings from a server on a background thread. The settings are stored in the
 * "PREF_YR_VD_CHNL" preferences that the later screens read. Values are committed and MainActivity
 * opened only after the body parses with every required key. Any JSON failure schedules a fresh
 * GetDataTask five seconds later, so the screen keeps retrying until the server returns usable
 * data. On denial only a toast is shown and no fetch starts.
 */
package com.solvofen.slendrinacellarmaps;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.solvofen.slendrinacellarmaps.utils.Constants;
import com.solvofen.slendrinacellarmaps.utils.ServerAPI;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splas);
        getSupportActionBar().hide();

        context = this;
        pref = getSharedPreferences("PREF_YR_VD_CHNL", MODE_PRIVATE);
        // pref and editor point at the same preferences file; editor is used in onPostExecute to
        // write the fetched settings.
        editor = getSharedPreferences("PREF_YR_VD_CHNL", MODE_PRIVATE).edit();


        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The fetch starts only after permission is granted.
                new GetDataTask().execute();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                // Nothing here starts another permission check or the fetch, so the user stays on
                // this screen.
                Toast.makeText(SplashActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        TedPermission.with(context)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Blocking network call, only invoked from GetDataTask's background thread.
     */
    public ServerAPI.Result getData() throws Exception {
        return ServerAPI.get("http://maps.example/am4/slendrina/data.php");
    }


    /**
     * Runs the fetch off the main thread, then handles the result on the main thread, where
     * preferences are written and either navigation or a retry follows.
     */
    private class GetDataTask extends AsyncTask<Void, Void, ServerAPI.Result> {

        @Override
        protected ServerAPI.Result doInBackground(Void... params) {
            ServerAPI.Result result = new ServerAPI.Result();
            try {
                // On any exception the Result created above is kept and marked with status 400,
                // which only shows up in the JSONException message below.
                result = getData();
            } catch (Exception e) {
                result.response = HttpURLConnection.HTTP_BAD_REQUEST;
            }

            return result;
        }

        @Override
        protected void onPostExecute(ServerAPI.Result result) {
            JSONObject obj = null;

            try {
                // A failed fetch (no body), a missing required key or an unparsable body throws
                // JSONException, which restarts the task after a pause.
                if (result.body == null) {
                    throw new JSONException("No body, status " + result.response);
                }
                obj = new JSONObject(result.body);
                String ADMOB_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
                String ADMOB_INTERTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
                String REWARD_ID = "ca-app-pub-3940256099942544/5224354917";
                String ADMOB_APP_ID = "ca-app-pub-3940256099942544~3347511713";

                // getString and getBoolean throw JSONException for a missing key or a value that
                // cannot be read as the requested type, sending the whole update to the retry path
                // with nothing written.
                String ADMOB_BANNER_ID_ = obj.getString("ADMOB_BANNER_ID");
                String ADMOB_INTERTITIAL_ID_ = obj.getString("ADMOB_INTERTITIAL_ID");
                String REWARD_ID_ = obj.getString("ADMOB_REWARD_ID");
                String ADMOB_APP_ID_ = obj.getString("ADMOB_APP_ID");
                boolean ADMOB_BANNER_ACTIVE_ = obj.getBoolean("ADMOB_BANNER_ACTIVE");
                boolean ADMOB_INTERTITIAL_ACTIVE_ = obj.getBoolean("ADMOB_INTERTITIAL_ACTIVE");
                // The count is optional: a missing key or text such as "three" leaves the default
                // from Constants in place.
                int ADMOB_INTERTITIAL_COUNT_ = Constants._PREFS_DEFAULT_ADMOB_INTERTITIAL_COUNT;
                try {
                    ADMOB_INTERTITIAL_COUNT_ = obj.getInt("ADMOB_INTERTITIAL_COUNT");
                } catch (Exception e){
                    // the count is optional; keep the default
                }

                // An empty id from the server keeps the built-in fallback, e.g. "ADMOB_BANNER_ID":
                // "" stores the default banner id; the same rule applies to the three ids below.
                if (ADMOB_BANNER_ID_.equals("") || ADMOB_BANNER_ID_ == null) {
                } else {
                    ADMOB_BANNER_ID = ADMOB_BANNER_ID_;
                }
                if (ADMOB_INTERTITIAL_ID_.equals("") || ADMOB_INTERTITIAL_ID_ == null) {
                } else {
                    ADMOB_INTERTITIAL_ID = ADMOB_INTERTITIAL_ID_;
                }
                if (REWARD_ID_.equals("") || REWARD_ID_ == null) {
                } else {
                    REWARD_ID = REWARD_ID_;
                }
                if (ADMOB_APP_ID_.equals("") || ADMOB_APP_ID_ == null) {
                } else {
                    ADMOB_APP_ID = ADMOB_APP_ID_;
                }


                // These keys must match what the picture screens read: Next1Activity and
                // Next2Activity look up ADMOBBANNERID, ADMOBINTERTITIALID, ADMOBBANNERENABLE and
                // ADMOBINTERENABLE.
                editor.putString("ADMOBBANNERID", ADMOB_BANNER_ID);
                editor.putString("ADMOBINTERTITIALID", ADMOB_INTERTITIAL_ID);
                editor.putInt("ADMOBINTERTITIALCOUNT", ADMOB_INTERTITIAL_COUNT_);
                editor.putString("REWARDID", REWARD_ID);
                editor.putString("ADMOBAPPID", ADMOB_APP_ID);
                editor.putBoolean("ADMOBBANNERENABLE", ADMOB_BANNER_ACTIVE_);
                editor.putBoolean("ADMOBINTERENABLE", ADMOB_INTERTITIAL_ACTIVE_);
                // commit() writes synchronously before MainActivity starts, so screens opened
                // afterwards see the new values.
                editor.commit();

                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                // Finishing keeps Back from returning to the splash screen.
                finish();

            } catch (JSONException e) {
                // Starts a fresh request after 5000 ms, so a failing server is not asked again at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new GetDataTask().execute();
                    }
                }, 5000);
            }
        }
    }
}
