/*
 * Splash screen that plays a start animation and then opens the home screen. A Timer started in
 * onResume fires every 10 ms and posts to mHandler, which increments mTime and calls check; when
 * mTime reaches 600, about six seconds of ticks, home is started. The back key and faster both
 * jump mTime to 595, so only five more ticks remain.
 */
package com.beltelix.android.anycalculator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.Timer;
import java.util.TimerTask;

public class first extends AppCompatActivity {
    Timer mTimer;
    Handler mHandler;
    int mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        //広告用の設定"ad"に1を保存
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("ad", 1).commit();

        /*---------------------アプリ起動時アニメーション---------------------*/
        findViewById(R.id.first).startAnimation(AnimationUtils.loadAnimation(this, R.anim.first));
        // Created on the main thread, so the runnables posted from the timer thread run there,
        // where mTime and check are used.
        mHandler = new Handler();
        //アニメーション用時計（onResumeで動かす）
        mTime = 0;
        /*---------------------アプリ起動時アニメーションおわり---------------------*/
    }

    //戻るキーでアニメーションを早送り
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mTime =595;
                return true;
        }
        return false;
    }
    //アニメーションが終了したらホーム画面へ
    private void check(){
        // The test is for exactly 600, so ticks that still arrive afterwards do not start home a
        // second time.
        if(mTime ==600){
            Intent mainIntent = new Intent(this, home.class);
            startActivity(mainIntent);
            overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
        }
    }



    public void faster(View view){
        mTime =595;
    }

    //アニメーションの時計を停止させる
    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled Timer cannot be scheduled again, so onResume starts a new one after a pause.
        mTimer.cancel();
    }

    //アニメーションの時計を動かす（戻ってきたら続きから）
    @Override
    protected void onResume() {
        super.onResume();
        mTimer = new Timer(false);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    public void run() {
                        mTime++;
                        check();
                    }
                });
            }
        }, 0, 10);
    }
}
