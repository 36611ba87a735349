/*
 * Shows a settings and info list in Japanese or English, chosen by the stored language preference,
 * with a banner ad below. The adapter gets one of two parallel label arrays plus a shared icon
 * array, and the activity itself handles taps. Each position maps to one action: sharing a text
 * through the system chooser, opening a web page, or toggling the language. A language change is
 * saved and the screen restarts itself so the labels are rebuilt. The on-screen back button and
 * the Back key both go to home.
 */
package com.beltelix.android.anycalculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class option extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * language is 0 for Japanese and 1 for English; nomoreads is only carried from the incoming
     * intent into the restarted screen on a language switch.
     */
    int language,nomoreads;
    String articleURL;
    String articleTitle;
    String sharedText;
    private AdView mAdView;
    /**
     * Static, so one toast is shared by every instance and a new message cancels the one still
     * showing.
     */
    private static Toast t;
    /**
     * Labels match photos by index, and onItemClick tests these positions; the eighth, blank entry
     * has no branch there, so tapping it does nothing.
     */
    private static final String[] scenes = {
            "シェアする",
            "レビューを書く",
            "言語設定(Language)",
            "計算機追加要望",
            "不具合報告",
            "GooglePlay",
            "プライバシーポリシー",
            ""
    };
    private static final String[] scenes1 = {
            "Share",
            "Write Review",
            "Language(言語設定)",
            "Request Calculator",
            "Report Bugs",
            "GooglePlay",
            "Privacy Policy",
            ""
    };//項目名
    /**
     * Shared by both label arrays; the last entry is a plain white colour for the blank row.
     */
    private static final int[] photos = {
            R.drawable.share,
            R.drawable.star,
            R.drawable.language,
            R.drawable.plus,
            R.drawable.alert,
            R.drawable.googleplay,
            R.drawable.privacypolicy,
            android.R.color.white
    };//画像ファイル
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to 0 (Japanese) when nothing is stored; only 0 and 1 fill the list.
        language=data.getInt("language",language);
        if(language==0){
            ListView listView = (ListView) findViewById(R.id.list_view);
            listView.setAdapter(new ListViewAdapter(this.getApplicationContext(), R.layout.list, scenes, photos));//listviewにそれぞれの項目を表示
            listView.setOnItemClickListener(this);//一覧を選択後次に移る機能
        }else if(language==1){
            ListView listView = (ListView) findViewById(R.id.list_view);
            listView.setAdapter(new ListViewAdapter(this.getApplicationContext(), R.layout.list, scenes1, photos));//listviewにそれぞれの項目を表示
            listView.setOnItemClickListener(this);//一覧を選択後次に移る機能
        }
        Intent intent = getIntent();
        nomoreads = intent.getIntExtra("nomoreads", 0);
        // The ads SDK is initialised with the app id from string resources before the banner's
        // request is loaded.
        MobileAds.initialize(this, getString(R.string.admobid));
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    public void toast(String say){
        if (t != null) {
            t.cancel();
        }
        t = Toast.makeText(getApplicationContext(),say, Toast.LENGTH_SHORT);
        t.show();
    }
    /**
     * Positions follow the order of the label arrays, from 0 for sharing to 6 for the privacy
     * policy.
     */
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        //shareintent
        if(position == 0){//シェアを選択した
            if(language==0){
                articleURL = "https://play.google.com/store/apps/details?id=com.example.android.anycalculator";
                articleTitle = "【Android】Any計算機";
                sharedText = articleTitle + ":普通の電卓から分数電卓、素因数分解までできる計算アプリ！ " + articleURL;
            }else if(language==1){
                articleURL = "https://play.google.com/store/apps/details?id=com.example.android.anycalculator";
                articleTitle = "【Android】Any Calculator";
                sharedText = articleTitle + ":A calculator app that can do normal calculation, fraction calculation, etc. " + articleURL;
            }
            // The chooser title and the text depend on the language; the text goes out as plain
            // text, with the title as its subject.
            ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(this);
            if(language==0){
                intentBuilder.setChooserTitle("Any計算機");
            }else if(language==1){
                intentBuilder.setChooserTitle("Any Calculator");
            }
            intentBuilder.setSubject(articleTitle);
            intentBuilder.setText(sharedText);
            intentBuilder.setType("text/plain");
            intentBuilder.startChooser();

        } else if(position == 1){
            // Positions 1 and 5 open the same store page through a view intent.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.android.anycalculator");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        } else if(position == 2){
            if(language==0){
                language=1;
                toast("Set language to English.");
                // commit() writes the preference synchronously, so the new instance started next
                // reads the new language in onCreate; finish() then removes the screen that still
                // shows the old labels.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("language", language).commit();
                Intent next = new Intent(getApplicationContext(), option.class);
                next.putExtra("nomoreads", nomoreads);
                startActivity(next);
                finish();
            }else if(language==1){
                language=0;
                toast("言語を日本語に設定しました。");
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("language", language).commit();
                Intent next = new Intent(getApplicationContext(), option.class);
                next.putExtra("nomoreads", nomoreads);
                startActivity(next);
                finish();
            }
        } else if(position == 3){
            // Positions 3 and 4 open separate web forms, one for calculator requests and one for
            // bug reports.
            Uri uri = Uri.parse("https://forms.example/request");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        } else if(position == 4){
            Uri uri = Uri.parse("https://forms.example/bugreport");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        } else if(position == 5){
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.android.anycalculator");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        } else if(position == 6){
            Uri uri = Uri.parse("http://policy.example/policy.html");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        }
    }
    /**
     * Starts home with the same slide transition the Back key uses; this screen is not finished.
     */
    public void back(View v){
        Intent intent = new Intent(getApplicationContext(), home.class);
        startActivity(intent);
        overridePendingTransition(R.animator.slide_in_right,R.animator.slide_out_left);
    }
    /**
     * The Back key is consumed and goes to home as back() does; other keys return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 戻るボタンの処理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), home.class);
            startActivity(intent);
            overridePendingTransition(R.animator.slide_in_right,R.animator.slide_out_left);
            // リターンコードを変更
            return true;
        }
        return false;
    }
}
