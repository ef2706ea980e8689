/*
 * Checks the server for a newer app version and offers it to the user. checkUpdate posts an empty
 * form, and the OkHttp callback parses the JSON reply off the main thread. It stores the version
 * name, link and description in fields and posts NEW_VERSION or NO_NEW_VERSION to mHandler.
 * mHandler shows the update dialog, or, for the settings screen only, an up-to-date toast. The
 * object must be created on a thread with a Looper, since mHandler binds to it.
 */
package com.pririmex.parking.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新检查
 */
public class UpdateManager {
    private static final int NEW_VERSION = 1;
    private static final int NO_NEW_VERSION = 2;
    private Context mContext;
    private String mSendFrom;
    private String mVersionName;
    private String mUrl;
    private String mDescription;

    /**
     * Dialogs and toasts are shown here rather than in onResponse because they must run on the
     * Looper thread that created this object, not on the OkHttp callback thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NEW_VERSION:
                    showUpdateDialog();
                    break;
                case NO_NEW_VERSION:
                    //从设置页面检查时提示
                    if ("SettingsFragment".equals(mSendFrom)) {
                        Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    public UpdateManager(Context context, String sendFrom) {
        mContext = context;
        mSendFrom = sendFrom;
    }

    /**
     * Affects only how a later NO_NEW_VERSION reply is reported; a new version is always shown as
     * a dialog.
     */
    public void setSendFrom(String sendFrom) {
        mSendFrom = sendFrom;
    }

    /**
     * 向服务器查询最新版本，与当前versionCode比较
     */
    public void checkUpdate() {
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject obj = new JSONObject(response.body().string());
                    // Only a code of 200 posts a message. Other codes, request failures (onFailure
                    // is empty) and parse errors end without any feedback to the user.
                    if (obj.getInt("code") == 200) {
                        JSONObject data = obj.getJSONObject("data");
                        // The fields are filled before the message is sent, so showUpdateDialog on
                        // the handler thread finds them set.
                        mVersionName = data.getString("versionName");
                        mUrl = data.getString("url");
                        mDescription = data.getString("description");
                        int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
                        // Example: server versionCode 12 against installed 11 sends NEW_VERSION; a
                        // server value of 11 or lower sends NO_NEW_VERSION, so an equal version
                        // counts as up to date.
                        mHandler.sendEmptyMessage(data.getInt("versionCode") > versionCode ? NEW_VERSION : NO_NEW_VERSION);
                    }
                } catch (JSONException | PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            // The version check sends no parameters, so the empty map yields an empty form body.
            new OkhttpManager(mContext).postRequestWithParams2("http://api.parking.example/WebApi/App/Version", new HashMap<String, String>(), callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is built on mContext, so this needs an Activity context. The positive button
     * opens mUrl with ACTION_VIEW, leaving the download to whatever app handles the link.
     */
    private void showUpdateDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本" + mVersionName)
                .setMessage(mDescription)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
