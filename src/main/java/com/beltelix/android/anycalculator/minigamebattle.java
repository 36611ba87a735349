/*
 * Runs a timed 25-question addition drill. After a five-second countdown, each question adds two
 * random digits from 1 to 9, and the player's digits are checked as soon as they reach the
 * answer's length. A 10 ms Timer posts each tick to a main-thread Handler, so the countdown, the
 * clocks and the answer checks all change the same fields on one thread. A correct answer plays
 * one sound, while a wrong one plays another and adds a three-second penalty. After the 25th
 * answer the timer is cancelled and end() passes the score and formatted times to the minigame
 * screen, while leaving early goes through a confirmation dialog to home.
 */
package com.beltelix.android.anycalculator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class minigamebattle extends AppCompatActivity {

    /**
     * checkimage shows a circle or a cross for 500 ms after each answer; imageView2 is only looked
     * up when English is selected, to swap its picture.
     */
    ImageView checkimage,imageView2;
    /**
     * cright and cfalse count correct and wrong answers, number holds the digits typed so far, and
     * answer is questionone plus questiontwo.
     */
    int cright,cfalse,number,questionone,questiontwo,answer;
    /**
     * Counts countdown ticks before the game starts, then the hundredths-of-a-second part of the
     * clock; it is reset to 0 when the countdown ends.
     */
    long time;
    TextView questiontext,questionnumbertext,answertext,timetext;
    /**
     * Decimal strings of the input and the answer, compared by length to decide when the input is
     * judged.
     */
    String numbertext,answerstext;
    Timer checkTimer;
    Handler checkHandler;
    /**
     * 0 selects Japanese text and 1 English; the branches below handle only these two values.
     */
    int language=0;
    Random random=new Random();
    private SoundPool mSoundPool;
    private int[] mSoundID;
    private int[] mSoundResource = {
            R.raw.correct,
            R.raw.incorrect

    };
    /**
     * Stays false through the countdown, so ticks drive the countdown and typed digits are
     * dropped; set true at tick 500 and false again after the last question.
     */
    Boolean gamestart=false;
    /**
     * Starts at 1 and advances on every answer, right or wrong, so it reaches 26 after 25 answers,
     * which ends the game.
     */
    int questionnumber=1;
    /**
     * ktime counts every game tick in hundredths plus penalties; the k-prefixed minute, second and
     * hundredth values are only filled in end(), from ktime divided by 25.
     */
    long ktime=0,minute=0,second=0,minsecond=0,kminute=0,ksecond=0,kminsecond=0;
    String minutes = "",seconds="",minseconds="",kminutes = "",kseconds="",kminseconds="";
    /**
     * Set in end() to cright times 4, which over 25 questions is the percentage answered
     * correctly, e.g. 20 right gives 80.
     */
    double rightper;
    /**
     * Holds a value from code.encode and is only changed by decoding, adding and re-encoding; it
     * starts as the encoding of 0.
     */
    String realtime="";
    private Code code = new Code();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minigamebattle);
        realtime=code.encode(0);

        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to the field's initial 0 when no language has been stored.
        language=data.getInt("language",language);
        if(language==1){
            imageView2=(ImageView)findViewById(R.id.imageView2);
            imageView2.setImageResource(R.drawable.minigame12);
        }

        answertext=(TextView)findViewById(R.id.answertext);
        questiontext=(TextView)findViewById(R.id.questiontext);
        timetext=(TextView)findViewById(R.id.timetext);
        questionnumbertext=(TextView)findViewById(R.id.questionnumbertext);
        checkimage=(ImageView) findViewById(R.id.checkimage);
        // Created on the main thread here, so runnables posted from the Timer's background thread
        // run on the UI thread, where views may be touched.
        checkHandler= new Handler();
        // false makes the timer thread non-daemon; it keeps running until cancelled in check() or
        // bye().
        checkTimer = new Timer(false);
        // 10ミリ秒ごとにカウントダウンと経過時間を進める
        checkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // One tick is 10 ms, so time counts hundredths: e.g. at time 99 the next
                        // tick makes 100, which carries into second with time back to 0, and 60
                        // seconds carry into a minute.
                        if(gamestart){
                            ktime++;
                            time++;
                            realtime=code.encode(code.decode(realtime)+1);
                            if (time >= 100){
                                time-=100;
                                second++;
                            }
                            minsecond=time;
                            if (second >= 60){
                                second-=60;
                                minute++;
                            }
                            // Each part is padded to two digits, so the clock reads like 01:05.07.
                            if (minsecond < 10)minseconds="0"+minsecond;else minseconds=minsecond+"";
                            if (second < 10)seconds="0"+second;else seconds=second+"";
                            if (minute < 10)minutes="0"+minute;else minutes=minute+"";
                            timetext.setText(minutes+":"+seconds+"."+minseconds);
                        }else{
                            // Every 100 ticks (one second) shows the next countdown number from 4
                            // to 1; at 500 ticks the first question label appears and the game
                            // clock starts from zero.
                            time++;
                            if(time==100){
                                questionnumbertext.setText("4");
                            }
                            if(time==200){
                                questionnumbertext.setText("3");
                            }
                            if(time==300){
                                questionnumbertext.setText("2");
                            }
                            if(time==400){
                                questionnumbertext.setText("1");
                            }
                            if(time==500){
                                if(language==0){
                                    questionnumbertext.setText( "第1問");
                                } else if (language == 1) {
                                    questionnumbertext.setText("No.1");
                                }
                                time=0;
                                gamestart=true;
                            }
                        }
                    }
                });
            }
        },0,10);


        // The first question is drawn here, so it is already on screen while the countdown runs.
        newquestion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pool is rebuilt on every resume, releasing the last one; index 0 holds the correct
        // sound and index 1 the incorrect one.
        if(mSoundPool!=null)mSoundPool.release();
        mSoundPool = new SoundPool(mSoundResource.length, AudioManager.STREAM_MUSIC, 0);
        mSoundID = new int[mSoundResource.length];
        for(int i = 0; i < mSoundResource.length; i ++){
            mSoundID[i] = mSoundPool.load(getApplicationContext(), mSoundResource[i], 0);
        }
    }
    /**
     * A 0 is ignored while nothing is typed, so the input never gets a leading zero; each digit is
     * appended by multiplying by 10, e.g. 1 then 5 gives 15.
     */
    private void press(int a) {
        if(a==0) {
            if (number != 0) {
                number=(number*10)+a;
                check();
            }
        }else{
            number=(number*10)+a;
            check();
        }
    }
    /**
     * Keypad button handlers; each appends one digit through press().
     */
    public void one(View v){press(1);}
    public void two(View v){press(2);}
    public void three(View v){press(3);}
    public void four(View v){press(4);}
    public void five(View v){press(5);}
    public void six(View v){press(6);}
    public void seven(View v){press(7);}
    public void eight(View v){press(8);}
    public void nine(View v){press(9);}
    public void zero(View v){press(0);}
    public void delete(View v){
        if(number!=0){//数字入力されていなかったらdelete無効
            if(number<=9){//1桁の数字だったらnumber=0
                number=0;
                answertext.setText("");
            }else if(number>=10){//2桁以上だったら一の位を消す
                // E.g. 153 minus 3 is 150, divided by 10 is 15; the shorter input is then shown by
                // check() but is too short to be judged.
                number=number-(number%10);
                number=number/10;
                check();
            }
        }
    }
    private void check() {
        // Before the countdown ends, the else branch discards typed digits, so nothing can be
        // entered ahead of time.
        if(gamestart){
            answertext.setText(number+"");
            numbertext=String.valueOf(number);
            // Input is judged once it has as many digits as the answer: for 7+8=15, typing 1 only
            // shows it and the second digit triggers the comparison, while for 4+5=9 the first
            // digit is judged at once.
            if(answerstext.length()==numbertext.length()) {
                if(answer==number){
                    // Index 0 of mSoundID is the correct-answer sound loaded in onResume.
                    mSoundPool.play(mSoundID[0], 1.0F, 1.0F, 0, 0, 1.0F);
                    cright++;
                    questionnumber++;
                    number=0;
                    newquestion();
                    answertext.setText("");
                    checkimage.setImageResource(R.drawable.circle);
                    // After 500 ms the mark is put back to the plain icon on the main looper.
                    Handler handler0 = new Handler(Looper.getMainLooper());
                    handler0.postDelayed(new Runnable() {
                        public void run() {
                            checkimage.setImageResource(R.drawable.icon);
                        }
                    }, 500);
                }else{
                    mSoundPool.play(mSoundID[1], 1.0F, 1.0F, 0, 0, 1.0F);
                    cfalse++;
                    // A wrong answer adds 300 hundredths (3 s) to all three clocks; second may now
                    // pass 59 until the next tick, or end(), carries it into minute.
                    second+=3;
                    ktime+=300;
                    realtime=code.encode(code.decode(realtime)+300);
                    questionnumber++;
                    number=0;
                    newquestion();
                    answertext.setText("");
                    checkimage.setImageResource(R.drawable.batu);
                    Handler handler1 = new Handler(Looper.getMainLooper());
                    handler1.postDelayed(new Runnable() {
                        public void run() {
                            checkimage.setImageResource(R.drawable.icon);
                        }
                    }, 500);
                }
                if (language == 0) {
                    questionnumbertext.setText("第" + questionnumber + "問");
                } else if (language == 1) {
                    questionnumbertext.setText("No." + questionnumber);
                }
                // 26 is reached after the 25th answer; clearing gamestart and cancelling the timer
                // freezes every clock before end() reads them.
                if(questionnumber>=26){
                    gamestart=false;
                    checkTimer.cancel();
                    end();
                }
            }
        }else{
            // Input during the countdown is dropped without being shown.
            number=0;
        }
    }
    private void newquestion() {
        // nextInt(9) gives 0 to 8, so each operand is 1 to 9 and the answer is 2 to 18, one or two
        // digits long.
        questionone=random.nextInt(9);
        questionone=questionone+1;
        questiontwo=random.nextInt(9);
        questiontwo=questiontwo+1;
        answer=questionone+questiontwo;
        answerstext=String.valueOf(answer);
        questiontext.setText(questionone+"+"+questiontwo+"=");
    }
    private void end(){
        rightper=cright*4;
        // No tick follows the last answer, so its penalty is carried into the time strings here.
        if (second >= 60){second-=60;minute++;}
        if (second < 10)seconds="0"+second;else seconds=second+"";
        if (minute < 10)minutes="0"+minute;else minutes=minute+"";
        // ktime is rounded down to a multiple of 25 and then divided by 25: e.g. 4587 hundredths
        // becomes 4575 and then 183.
        ktime=ktime-(ktime%25);
        ktime=ktime/25;
        // Each pass takes off 6000 (a minute) or 100 (a second) until less than 100 remains, which
        // becomes the hundredths; e.g. 183 becomes 83 with ksecond 1, shown as 00:01.83. After the
        // next screen is started, ktime is set to -100, below the -10 limit, so the following pass
        // leaves the loop.
        while(true){
            if(ktime<-10)break;
            if(ktime>=6000){
                ktime-=6000;
                kminute++;
                continue;
            }

            if (ktime >= 100){
                ktime-=100;
                ksecond++;
            }
            kminsecond=ktime;
            if (ktime < 100) {
                if (kminsecond < 10) kminseconds = "0" + kminsecond;
                else kminseconds = kminsecond + "";
                if (ksecond < 10) kseconds = "0" + ksecond;
                else kseconds = ksecond + "";
                if (kminute < 10) kminutes = "0" + kminute;
                else kminutes = kminute + "";
                kminsecond=ktime;
                // The played time, both counts, the scaled k-time, the percentage and the encoded
                // realtime all travel to the minigame screen as extras.
                Intent next = new Intent(getApplicationContext(), minigame.class);
                next.putExtra("minutes",minutes);
                next.putExtra("seconds",seconds);
                next.putExtra("minseconds",minseconds);
                next.putExtra("cright",cright);
                next.putExtra("cfalse",cfalse);
                next.putExtra("kminutes",kminutes);
                next.putExtra("kseconds",kseconds);
                next.putExtra("kminseconds",kminseconds);
                next.putExtra("rightper",rightper);
                next.putExtra("realtime",realtime);
                startActivity(next);
                overridePendingTransition(R.animator.slide_in_left,R.animator.slide_out_right);
                ktime=-100;
            }
        }
    }
    /**
     * Both this button and the device Back key only open the confirmation dialog; the timer keeps
     * running while it is shown.
     */
    public void back(View v){
        waitasecond();
    }
    /**
     * Only the Back key is consumed; every other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 戻るボタンの処理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            waitasecond();
            return true;
        }
        return false;
    }
    private void waitasecond(){
        // Only a positive button is set, so the one choice the dialog offers leads to bye().
        AlertDialog.Builder builder1 = new AlertDialog.Builder(minigamebattle.this);
        if(language==0){
            builder1.setMessage("ミニゲームを終了してもスタミナは戻りません。\nそれでも終了しますか？")
                    .setTitle("終了しますか？")
                    .setPositiveButton("はい",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    bye();
                                }
                            });
        }else if(language==1){
            builder1.setMessage("The Stamina you used here will be lost.\nAre you going to end this game?")
                    .setTitle("Finishing?")
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    bye();
                                }
                            });
        }
        AlertDialog alertDialog1 = builder1.create();
        alertDialog1.show();
    }
    private void bye(){
        // The game is abandoned, so its clock stops and the screen closes.
        checkTimer.cancel();
        // Home is started and this activity finished, so the abandoned game does not stay on the
        // back stack.
        Intent intent = new Intent(this, home.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.slide_in_right,R.animator.slide_out_left);
    }
}
