/*
 * Runs the mini-game's home screen, which handles stamina, rewarded video ads, local statistics
 * and a shared five-place ranking kept in Firebase. When it is opened after a round, the result
 * arrives in intent extras; onCreate updates the stored averages and best time, shows the result
 * and calls checkranking, which polls the ranking fields that nowranking fills in asynchronously
 * and then writes the new order back. The ranking button uses the same fields through showranking,
 * and nowchecking keeps the two readers from running at once. A JSON loader supplies the current
 * date, and a change of date refills stamina to 3; watching a rewarded ad refills it through
 * getstamina.
 */
package com.beltelix.android.anycalculator;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback target both for the date JSON loader (id 1) and for the rewarded video
 * ad, so every callback shares the fields below.
 */
public class minigame extends AppCompatActivity implements LoaderManager.LoaderCallbacks<JSONObject>,RewardedVideoAdListener {
	/**
	 * 0 selects the Japanese texts and 1 the English texts; any other value leaves messages and
	 * labels unset.
	 */
	int language=0;
	private Code code;
	/**
	 * Static, so the toast left by an earlier instance of this screen can still be cancelled
	 * before a new one is shown.
	 */
	private static Toast currentToast;
	/**
	 * -1 means this device has no ranking id yet; onCreate then asks Firebase for the next free
	 * number.
	 */
	long myid=-1;
	/**
	 * -1 is the "not read yet" marker for each ranking slot; rankingread returns true only once
	 * all ten fields have left -1.
	 */
	long rankid1=-1,rankid2=-1,rankid3=-1,rankid4=-1,rankid5=-1;
	long ranktime1=-1,ranktime2=-1,ranktime3=-1,ranktime4=-1,ranktime5=-1;
	/**
	 * The finished round's score, decoded from the realtime extra; lower is better everywhere it
	 * is compared, and it stays 0 when no round came in.
	 */
	long time;
	Handler checkHandler,checkHandler2;
	Timer checkTimer,checkTimer2;
	Random random;
	String realtime="";
	/**
	 * Set while a ranking read or update is in progress so that the ranking button does not start
	 * a second poll over the same fields.
	 */
	Boolean nowchecking=false;
	TextView staminashow;
	/**
	 * Held in Code's encoded form; every read goes through code.decode and every change through
	 * code.encode.
	 */
	String stamina = "";
	String nowdate,beforedate;
	ImageView iv7;
	private RewardedVideoAd mRewardedVideoAd;
	/**
	 * Statistics shown by stat(); save() writes them to the default SharedPreferences under keys
	 * that match their names.
	 */
	long highscore=0,averagescore=0,timeyouplayed=0,averageaccuracy=0,totaladview=0,totalday=0;
	/**
	 * Becomes true only after the version check reads 1; start() refuses to launch a round until
	 * then.
	 */
	Boolean checkedupdate=false;
	private AdView mAdView;

	/**
	 * Code and Random are created here, before onCreate, so every method can use them.
	 */
	public minigame(){
		code=new Code();
		random=new Random();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minigame);
		// One-time version check: a value of 1 allows play through checkedupdate, and any other
		// number sends the user to home with the updatec extra.
		FirebaseDatabase.getInstance().getReference("minigameversion").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				String p = snapshot.getValue(String.class) + "";
				int r = Integer.parseInt(p.substring(0, p.length() - 1));
				if(r==1){
					checkedupdate=true;
				}else{
					goupdate();
				}
			}
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		//ここが読み込まれた瞬間に発生する処理です。
		iv7=(ImageView) this.findViewById(R.id.iv7);
		staminashow=(TextView) this.findViewById(R.id.staminashow);
		SharedPreferences settingState = PreferenceManager.getDefaultSharedPreferences(this);
		// Uses the stored language when present, otherwise keeps the field's value of 0.
		language=settingState.getInt("language",language);
		if(language==1){
			iv7.setImageResource(R.drawable.minigame12);
		}
		MobileAds.initialize(this,getString(R.string.admobid));

		mAdView = (AdView) findViewById(R.id.adView2);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		//ここからゲームの処理
		//ゲーム結果を取得
		Intent intent=getIntent();
		String minutes= intent.getStringExtra("minutes");
		String seconds= intent.getStringExtra("seconds");
		String minseconds= intent.getStringExtra("minseconds");
		// The extras are ints and are widened to long so they can be mixed with the long
		// statistics below.
		long cright=intent.getIntExtra("cright",0);
		long cfalse=intent.getIntExtra("cfalse",0);
		String kminutes= intent.getStringExtra("kminutes");
		String kseconds= intent.getStringExtra("kseconds");
		String kminseconds= intent.getStringExtra("kminseconds");
		double rightper=intent.getDoubleExtra("rightper",0);
		realtime=intent.getStringExtra("realtime");
		// realtime is decoded only when a round produced answers; the screen is also opened with
		// no extras, and then time stays 0.
		if(cright>0||cfalse>0) {
			time=code.decode(realtime);
		}
		SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(this);
		myid=settings.getLong("myid",-1);
		stamina=settings.getString("staminas","ql1");
		beforedate=settings.getString("beforedate","");
		highscore=settings.getLong("highscore",0);
		averagescore=settings.getLong("averagescore",0);
		timeyouplayed=settings.getLong("timeyouplayed",0);
		averageaccuracy=settings.getLong("averageaccuracy",0);
		totaladview=settings.getLong("totaladview",0);
		totalday=settings.getLong("totalday",0);
		// Only entered right after a round; a plain visit skips all the statistics and ranking
		// updates.
		if(cright!=0||cfalse!=0) {
			// Blocks the ranking button until the checkranking poll below clears the flag.
			nowchecking=true;
			// 0 marks "no best time yet"; otherwise the lower time wins, e.g. best 62 and time 55
			// makes 55 the new best.
			if(highscore==0||highscore>time){
				highscore=time;
			}
			if(averagescore==0){
				averagescore=time;
			}else{
				// Running mean over all plays so far, in integer arithmetic: average 60 over 2
				// plays and time 90 gives (120+90)/3 = 70.
				averagescore=(averagescore*timeyouplayed+time)/(timeyouplayed+1);
			}
			if(averageaccuracy==0){
				// The round has 25 questions, so four times the correct count is a percentage: 20
				// correct gives 80.
				averageaccuracy=cright*4;
			}else{
				averageaccuracy=(averageaccuracy*timeyouplayed+cright*4)/(timeyouplayed+1);
			}
			// Incremented only after both averages, because they weight the old mean by the count
			// of earlier plays.
			timeyouplayed++;

			// Stores the new statistics before the dialog and the asynchronous ranking update
			// begin.
			save();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			if(language==0) {
				builder.setMessage("かかった時間:" + minutes + ":" + seconds + "." + minseconds + "\n正解した問題数:" + cright + "問\n不正解の問題数:" + cfalse + "問" + "\n正答率:" + rightper + "%" + "\n一問にかかった時間: " + kminutes + ":" + kseconds + "." + kminseconds)
						.setTitle("ゲーム終了！")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//ボタンがクリックされた時に呼ばれます
								Log.e("wa", "wa");
							}
						});
			}else if(language==1){
				builder.setMessage("Total time:" + minutes + ":" + seconds + "." + minseconds + "\nCorrect:" + cright + "\nFalse:" + cfalse + "\nAccuracy rate:" + rightper + "%" + "\nTime per 1 question: " + kminutes + ":" + kseconds + "." + kminseconds)
						.setTitle("Game Over!")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//ボタンがクリックされた時に呼ばれます
							}
						});
			}
			builder.show();
			// Starts the ranking reads and a 200 ms poll that places this round's time once all
			// five slots have arrived.
			checkranking();
			save();
		}
		// First visit: reads the shared counter ranking/now, takes the next number as this
		// device's id and writes it back; a counter of "41a" gives id 42 and stores "42a".
		if(myid==-1){
			DatabaseReference mReference = FirebaseDatabase.getInstance().getReference("ranking");
			mReference.child("now").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot snapshot) {
					String p = snapshot.getValue(String.class) + "";
					int r = Integer.parseInt(p.substring(0, p.length() - 1));
					myid=r+1;
					// The id is saved locally before the counter is written back, so the device
					// keeps its id even if that write does not reach the server.
					save();
					DatabaseReference mReference2 = FirebaseDatabase.getInstance().getReference("ranking");
					mReference2.child("now").setValue(myid + "a");
				}
				@Override
				public void onCancelled(DatabaseError error) {
				}
			});
		}
		// Restarting loader 1 always builds a new loader through onCreateLoader, so the date is
		// fetched again on every visit and onLoadFinished runs the daily check.
		getLoaderManager().restartLoader(1,null,this);
		if(language==0) {
			// Shows the stored stamina; onLoadFinished and getstamina rewrite this label when the
			// value changes.
			staminashow.setText("残りプレイ可能回数:" + code.decode(stamina) + "回");
		}else if(language==1){
			staminashow.setText("Left Stamina:" + code.decode(stamina));
		}
		// The rewarded ad is loaded up front so the shop dialog can show it immediately when
		// isLoaded is true.
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		mRewardedVideoAd.setRewardedVideoAdListener(this);
		loadRewardedVideoAd();
	}
	private void loadRewardedVideoAd() {
		// The ad unit id comes from a string resource; the request has no targeting options.
		mRewardedVideoAd.loadAd(getString(R.string.admobvideo), new AdRequest.Builder().build());
	}
	@Override
	public void onRewardedVideoAdLoaded() {
	}
	@Override
	public void onRewardedVideoAdOpened() {
	}
	@Override
	public void onRewardedVideoStarted() {
	}
	/**
	 * A shown ad cannot be shown again, so the next one is requested as soon as this one is
	 * closed.
	 */
	@Override
	public void onRewardedVideoAdClosed() {
		loadRewardedVideoAd();
	}
	@Override
	public void onRewardedVideoAdLeftApplication() {
	}
	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
	}
	@Override
	public void onRewardedVideoCompleted() {
	}
	@Override
	public void onRewarded(RewardItem rewardItem) {
		getstamina();
	}
	/**
	 * Adds a random reward: 0 adds 1, 1 adds 2 but caps at 3 (2 plus 2 gives 4, which is stored as
	 * 3), and 2 sets 3 outright. Only the "adds 2" branch checks the cap, so the "adds 1" branch
	 * can go past it.
	 */
	private void getstamina(){
		// Counted for every reward, whatever the reward draw turns out to be.
		totaladview++;
		int get=random.nextInt(3);
		if(get==0){
			stamina=code.encode(code.decode(stamina)+1L);
		}else if(get==1){
			stamina=code.encode(code.decode(stamina)+2L);
			if(code.decode(stamina)>=4){
				stamina=code.encode(3L);
			}
		}else if(get==2){
			stamina=code.encode(3L);
		}
		// Saved before the label and toast so the new value survives even if the screen closes
		// right away.
		save();
		if(language==0) {
			staminashow.setText("残りプレイ可能回数:" + code.decode(stamina) + "回");
		}else if(language==1){
			staminashow.setText("Left Stamina:" + code.decode(stamina));
		}
		if(language==0){
			// The message shows get+1, so it reads 3 for the "set to 3" branch whatever the
			// stamina was before.
			toast("残りプレイ回数を"+(get+1)+"回分回復できた！");
		}else if(language==1){
			toast("You earned "+(get+1)+" tickets of playing.");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//ランキング表示待ちのタイマーも止める
		if(checkTimer!=null)checkTimer.cancel();
		//完全に消す
		ImageView iv1=(ImageView) this.findViewById(R.id.iv1);
		ImageView iv2=(ImageView) this.findViewById(R.id.iv2);
		ImageView iv3=(ImageView) this.findViewById(R.id.iv3);
		ImageView iv4=(ImageView) this.findViewById(R.id.iv4);
		ImageView iv5=(ImageView) this.findViewById(R.id.iv5);
		ImageView iv6=(ImageView) this.findViewById(R.id.iv6);
		ImageView iv7=(ImageView) this.findViewById(R.id.iv7);
		ImageView iv8=(ImageView) this.findViewById(R.id.iv8);
		// Clearing every drawable lets the images be released together with this screen.
		iv1.setImageDrawable(null);
		iv2.setImageDrawable(null);
		iv3.setImageDrawable(null);
		iv4.setImageDrawable(null);
		iv5.setImageDrawable(null);
		iv6.setImageDrawable(null);
		iv7.setImageDrawable(null);
		iv8.setImageDrawable(null);
	}


	/**
	 * Cancels the previous toast first, so quick repeated messages replace each other instead of
	 * queueing.
	 */
	public void toast(String toast){
		if(currentToast!=null){
			currentToast.cancel();
		}
		currentToast=Toast.makeText(getApplicationContext(),toast, Toast.LENGTH_SHORT);
		currentToast.show();
	}
	/**
	 * Each key is written with its own synchronous commit. beforedate is not among them;
	 * onLoadFinished writes it separately.
	 */
	private void save(){
		SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(this);
		settings.edit().putLong("myid",myid).commit();
		settings.edit().putString("staminas", stamina).commit();
		settings.edit().putLong("highscore",highscore).commit();
		settings.edit().putLong("averagescore",averagescore).commit();
		settings.edit().putLong("timeyouplayed",timeyouplayed).commit();
		settings.edit().putLong("averageaccuracy",averageaccuracy).commit();
		settings.edit().putLong("totaladview",totaladview).commit();
		settings.edit().putLong("totalday",totalday).commit();
	}
	//以下ボタンが押された場合の処理
	public void start(View view){
		if(code.decode(stamina)>0) {
			if(checkedupdate) {
				// One stamina point is spent and saved before the battle screen opens, so it is
				// used up even if that round is abandoned.
				stamina = code.encode(code.decode(stamina) - 1L);
				save();
				//ゲーム画面に移動する
				Intent intent = new Intent(getApplicationContext(), minigamebattle.class);
				startActivity(intent);
				overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
			}
		}else{
			if(language==0) {
				toast("明日まで待つか、ショップでスタミナを回復しよう。");
			}else if(language==1){
				toast("Wait until tomorrow, or see video ad and get stamina.");
			}
		}
	}
	/**
	 * Sends the user to home with updatec set to 1.
	 */
	private void goupdate() {
		Intent intent = new Intent(this, home.class);
		intent.putExtra("updatec",1);
		startActivity(intent);
		overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
	}
	/**
	 * Shows the rules in the selected language; the dialog has only an OK button, which changes
	 * nothing.
	 */
	public void rule(View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(language==0) {
			builder.setMessage("☆ホーム画面の説明\n右上のボタンはランキング表示です。\n右下のボタンは今のステータスです。\n左下のボタンはショップです。\n下の横長のボタンからゲーム開始。\n☆ゲームについて\n一桁同士の簡単な計算をするゲームです。\n全部で25問あり全て解いた後にかかった時間が表示されます。\n問題を間違えるとタイムが3秒増えます。\n素早く解いてランキングに載ろう！\n☆スタミナについて\n上に表示されている「残りプレイ回数」がスタミナです。\n「ショップ」から動画広告を見ることで回復できます。\n新しい日になると自動的に回復します。")
					.setTitle("遊び方")
					.setPositiveButton("OK", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//ボタンがクリックされた時に呼ばれます
							Log.e("wa","wa");
						}
					});
		}else if(language==1){
			builder.setMessage("☆About here\nButton on the right up is RANKING.\nButton on the right down is STATUS.\nButton on the left down is SHOP.\nYou can start the game from the button down.\n☆About game\nIt is a easy calculating game.\nThere is total 25 questions, and the time will be shown.\nMistaking questions increase your total time for 3 seconds\nSolve quickly as you can and go on the ranking!\n☆About stamina\nThe number shown above is your stamina.\nYou can increase by watching Ad from SHOP.\nIt automatically increase to 3 next day.(JP)")
					.setTitle("How to play")
					.setPositiveButton("OK", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//ボタンがクリックされた時に呼ばれます
						}
					});
		}
		builder.show();
	}
	/**
	 * Clears all ten ranking fields to -1 so that only fresh values pass rankingread, then fires
	 * the reads and polls every 200 ms until showranking can run.
	 */
	public void ranking(View view){
		if(!nowchecking) {
			nowchecking = true;
			rankid1=-1;
			rankid2=-1;
			rankid3=-1;
			rankid4=-1;
			rankid5=-1;
			ranktime1=-1;
			ranktime2=-1;
			ranktime3=-1;
			ranktime4=-1;
			ranktime5=-1;
			nowranking();
			// The Handler is created on the main thread, so posting to it moves each check off the
			// Timer's background thread onto the UI thread, where the dialog can be shown.
			checkHandler = new Handler();
			checkTimer = new Timer(false);
			// First check at once, then every 200 ms; the task cancels its own Timer after the
			// first successful read.
			checkTimer.schedule(new TimerTask() {
				@Override
				public void run() {
				checkHandler.post(new Runnable() {
					@Override
					public void run() {
						if(rankingread()) {
							showranking();
							checkTimer.cancel();
						}
					}
				});
				}
			}, 0, 200);
		}else{
			// Shown while a read or an after-round update still holds nowchecking.
			if(language==0){
				toast("しばらくお待ちください。");
			}else if(language==1){
				toast("Wait a second.");
			}
		}
	}
	/**
	 * Builds the top-five dialog and marks this device's row; the chain of else-if marks only the
	 * highest slot whose id matches myid.
	 */
	private void showranking(){
		//自分の順位の横に付ける印(1位～5位)
		String you="";
		String you1="";
		String you2="";
		String you3="";
		String you4="";
		if(rankid1==myid){
			if(language==0) {
				you="(あなた)";
			}else if(language==1){
				you="(You)";
			}
		}else if(rankid2==myid){
			if(language==0) {
				you1="(あなた)";
			}else if(language==1){
				you1="(You)";
			}
		}else if(rankid3==myid){
			if(language==0) {
				you2="(あなた)";
			}else if(language==1){
				you2="(You)";
			}
		}else if(rankid4==myid){
			if(language==0) {
				you3="(あなた)";
			}else if(language==1){
				you3="(You)";
			}
		}else if(rankid5==myid){
			if(language==0) {
				you4="(あなた)";
			}else if(language==1){
				you4="(You)";
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Times are stored as plain numbers and turned into text by code.formatTime, the same
		// formatting stat() uses for the best time.
		if(language==0) {builder.setMessage("1位:" + code.formatTime(ranktime1) + you + "\n2位:" + code.formatTime(ranktime2) + you1 + "\n3位:" + code.formatTime(ranktime3) + you2 + "\n4位:" + code.formatTime(ranktime4) + you3 + "\n5位:" + code.formatTime(ranktime5) + you4)
			.setTitle("ランキング")
			.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//ボタンがクリックされた時に呼ばれます
					Log.e("wa","wa");
				}
			});
		}else if(language==1){
			builder.setMessage("1st:" + code.formatTime(ranktime1) + you + "\n2nd:" + code.formatTime(ranktime2) + you1 + "\n3rd:" + code.formatTime(ranktime3) + you2 + "\n4th:" + code.formatTime(ranktime4) + you3 + "\n5th:" + code.formatTime(ranktime5) + you4)
				.setTitle("Ranking")
				.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//ボタンがクリックされた時に呼ばれます
					}
				});
		}
		builder.show();
		// Cleared only here and in checkranking, which lets the next ranking request start.
		nowchecking=false;
	}
	/**
	 * Offers a rewarded video; the reward itself arrives later through onRewarded.
	 */
	public void shop(View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(language==0) {
			builder.setMessage("動画広告を見ると残りプレイ回数を1～3回に回復できます。")
				.setTitle("ショップ")
				.setPositiveButton("動画広告を見る", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//ボタンがクリックされた時に呼ばれます
						if (code.decode(stamina) == 3) {
							toast("もう既に残りプレイ回数が上限に達しています。");
						} else {
							if (mRewardedVideoAd.isLoaded()) {
								mRewardedVideoAd.show();
							}else{
								toast("動画を取得できませんでした。");
							}
						}
					}
				});
		}else if(language==1){
			builder.setMessage("See Video Ads to earn 1~3 more stamina!")
				.setTitle("Shop")
				.setPositiveButton("Watch Video", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//ボタンがクリックされた時に呼ばれます
						if(code.decode(stamina)==3){
							toast("You have reached to the limit.");
						}else{
							if (mRewardedVideoAd.isLoaded()) {
								mRewardedVideoAd.show();
							}else{
								toast("Failed to receive the ad.");
							}
						}
					}
				});
		}
		builder.show();
	}
	/**
	 * Shows the stored statistics; averageaccuracy already holds a percentage, so "%" is simply
	 * appended.
	 */
	public void stat(View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(language==0) {builder.setMessage("最短記録: " + code.formatTime(highscore) + "\n平均正答率: " + averageaccuracy + "%\nプレイ回数: " + timeyouplayed + "回\n広告を見た回数: " + totaladview + "回\n通算ログイン日数: " + totalday + "日")
				.setTitle("ステータス")
				.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//ボタンがクリックされた時に呼ばれます
						Log.e("wa","wa");
					}
				});
		}else if(language==1){
			builder.setMessage("Highscore: " + code.formatTime(highscore) + "\nAverage Accuracy: " + averageaccuracy + "%\nTotal played: " + timeyouplayed + " times\nTotal Ad shown: " + totaladview + " times\nTotal login: " + totalday + " days")
				.setTitle("Status")
				.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//ボタンがクリックされた時に呼ばれます
					}
				});
		}
		builder.show();
	}

	/**
	 * Returns to home; the key handler at the end uses the same intent and animation.
	 */
	public void back(View view) {
		Intent intent = new Intent(this, home.class);
		startActivity(intent);
		overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
	}

	/**
	 * Places this round's time in the five-slot ranking once nowranking has filled every field. A
	 * lower time ranks higher, and tied times never move anyone.
	 */
	private void checkranking(){
		nowranking();
		checkHandler2 = new Handler();
		checkTimer2 = new Timer(false);
		checkTimer2.schedule(new TimerTask() {
			@Override
			public void run() {
			checkHandler2.post(new Runnable() {
				@Override
				public void run() {
				DatabaseReference mReference3 = FirebaseDatabase.getInstance().getReference("ranking");
				// Until all ten values have arrived nothing happens, and the Timer tries again 200
				// ms later.
				if(rankingread()) {
					// Already first: only a faster time is written, and the id stays.
					if (rankid1 == myid) {
						if (ranktime1 > time) {
							mReference3.child("first").child("time").setValue(time + "a");
						}
						nowchecking = false;
						checkTimer2.cancel();
					} else if (rankid2 == myid) {
						if (ranktime2 > time) {
							mReference3.child("second").child("time").setValue(time + "a");
							if (ranktime1 > time) {
								mReference3.child("first").child("id").setValue(myid + "a");
								mReference3.child("first").child("time").setValue(time + "a");
								mReference3.child("second").child("id").setValue(rankid1 + "a");
								mReference3.child("second").child("time").setValue(ranktime1 + "a");
							}
						}
						nowchecking = false;
						checkTimer2.cancel();
					} else if (rankid3 == myid) {
						if (ranktime3 > time) {
							// Written first; when the entry moves up, the shift below writes
							// rankid2 and ranktime2 into this third slot after it.
							mReference3.child("third").child("time").setValue(time + "a");
							if (ranktime1 > time) {
								mReference3.child("first").child("id").setValue(myid + "a");
								mReference3.child("first").child("time").setValue(time + "a");
								mReference3.child("second").child("id").setValue(rankid1 + "a");
								mReference3.child("second").child("time").setValue(ranktime1 + "a");
								mReference3.child("third").child("id").setValue(rankid2 + "a");
								mReference3.child("third").child("time").setValue(ranktime2 + "a");
							} else if (ranktime2 > time) {
								mReference3.child("second").child("id").setValue(myid + "a");
								mReference3.child("second").child("time").setValue(time + "a");
								mReference3.child("third").child("id").setValue(rankid2 + "a");
								mReference3.child("third").child("time").setValue(ranktime2 + "a");
							}
						}
						nowchecking = false;
						checkTimer2.cancel();
					} else if (rankid4 == myid) {
						if (ranktime4 > time) {
							mReference3.child("fourth").child("time").setValue(time + "a");
							if (ranktime1 > time) {
								mReference3.child("first").child("id").setValue(myid + "a");
								mReference3.child("first").child("time").setValue(time + "a");
								mReference3.child("second").child("id").setValue(rankid1 + "a");
								mReference3.child("second").child("time").setValue(ranktime1 + "a");
								mReference3.child("third").child("id").setValue(rankid2 + "a");
								mReference3.child("third").child("time").setValue(ranktime2 + "a");
								mReference3.child("fourth").child("id").setValue(rankid3 + "a");
								mReference3.child("fourth").child("time").setValue(ranktime3 + "a");
							} else if (ranktime2 > time) {
								mReference3.child("second").child("id").setValue(myid + "a");
								mReference3.child("second").child("time").setValue(time + "a");
								mReference3.child("third").child("id").setValue(rankid2 + "a");
								mReference3.child("third").child("time").setValue(ranktime2 + "a");
								mReference3.child("fourth").child("id").setValue(rankid3 + "a");
								mReference3.child("fourth").child("time").setValue(ranktime3 + "a");
							} else if (ranktime3 > time) {
								mReference3.child("third").child("id").setValue(myid + "a");
								mReference3.child("third").child("time").setValue(time + "a");
								mReference3.child("fourth").child("id").setValue(rankid3 + "a");
								mReference3.child("fourth").child("time").setValue(ranktime3 + "a");
							}
						}
						nowchecking = false;
						checkTimer2.cancel();
					} else if (rankid5 == myid) {
						if (ranktime5 > time) {
							mReference3.child("fifth").child("time").setValue(time + "a");
							if (ranktime1 > time) {
								mReference3.child("first").child("id").setValue(myid + "a");
								mReference3.child("first").child("time").setValue(time + "a");
								mReference3.child("second").child("id").setValue(rankid1 + "a");
								mReference3.child("second").child("time").setValue(ranktime1 + "a");
								mReference3.child("third").child("id").setValue(rankid2 + "a");
								mReference3.child("third").child("time").setValue(ranktime2 + "a");
								mReference3.child("fourth").child("id").setValue(rankid3 + "a");
								mReference3.child("fourth").child("time").setValue(ranktime3 + "a");
								mReference3.child("fifth").child("id").setValue(rankid4 + "a");
								mReference3.child("fifth").child("time").setValue(ranktime4 + "a");
							} else if (ranktime2 > time) {
								mReference3.child("second").child("id").setValue(myid + "a");
								mReference3.child("second").child("time").setValue(time + "a");
								mReference3.child("third").child("id").setValue(rankid2 + "a");
								mReference3.child("third").child("time").setValue(ranktime2 + "a");
								mReference3.child("fourth").child("id").setValue(rankid3 + "a");
								mReference3.child("fourth").child("time").setValue(ranktime3 + "a");
								mReference3.child("fifth").child("id").setValue(rankid4 + "a");
								mReference3.child("fifth").child("time").setValue(ranktime4 + "a");
							} else if (ranktime3 > time) {
								mReference3.child("third").child("id").setValue(myid + "a");
								mReference3.child("third").child("time").setValue(time + "a");
								mReference3.child("fourth").child("id").setValue(rankid3 + "a");
								mReference3.child("fourth").child("time").setValue(ranktime3 + "a");
								mReference3.child("fifth").child("id").setValue(rankid4 + "a");
								mReference3.child("fifth").child("time").setValue(ranktime4 + "a");
							} else if (ranktime4 > time) {
								mReference3.child("fourth").child("id").setValue(myid + "a");
								mReference3.child("fourth").child("time").setValue(time + "a");
								mReference3.child("fifth").child("id").setValue(rankid4 + "a");
								mReference3.child("fifth").child("time").setValue(ranktime4 + "a");
							}
						}
						nowchecking = false;
						checkTimer2.cancel();
					} else {
						if (ranktime1 > time) {
							mReference3.child("first").child("id").setValue(myid + "a");
							mReference3.child("first").child("time").setValue(time + "a");
							mReference3.child("second").child("id").setValue(rankid1 + "a");
							mReference3.child("second").child("time").setValue(ranktime1 + "a");
							mReference3.child("third").child("id").setValue(rankid2 + "a");
							mReference3.child("third").child("time").setValue(ranktime2 + "a");
							mReference3.child("fourth").child("id").setValue(rankid3 + "a");
							mReference3.child("fourth").child("time").setValue(ranktime3 + "a");
							mReference3.child("fifth").child("id").setValue(rankid4 + "a");
							mReference3.child("fifth").child("time").setValue(ranktime4 + "a");
						} else if (ranktime2 > time) {
							mReference3.child("second").child("id").setValue(myid + "a");
							mReference3.child("second").child("time").setValue(time + "a");
							mReference3.child("third").child("id").setValue(rankid2 + "a");
							mReference3.child("third").child("time").setValue(ranktime2 + "a");
							mReference3.child("fourth").child("id").setValue(rankid3 + "a");
							mReference3.child("fourth").child("time").setValue(ranktime3 + "a");
							mReference3.child("fifth").child("id").setValue(rankid4 + "a");
							mReference3.child("fifth").child("time").setValue(ranktime4 + "a");
						} else if (ranktime3 > time) {
							mReference3.child("third").child("id").setValue(myid + "a");
							mReference3.child("third").child("time").setValue(time + "a");
							mReference3.child("fourth").child("id").setValue(rankid3 + "a");
							mReference3.child("fourth").child("time").setValue(ranktime3 + "a");
							mReference3.child("fifth").child("id").setValue(rankid4 + "a");
							mReference3.child("fifth").child("time").setValue(ranktime4 + "a");
						} else if (ranktime4 > time) {
							mReference3.child("fourth").child("id").setValue(myid + "a");
							mReference3.child("fourth").child("time").setValue(time + "a");
							mReference3.child("fifth").child("id").setValue(rankid4 + "a");
							mReference3.child("fifth").child("time").setValue(ranktime4 + "a");
						} else if (ranktime5 > time) {
							mReference3.child("fifth").child("id").setValue(myid + "a");
							mReference3.child("fifth").child("time").setValue(time + "a");
						}
						// Runs on every successful read, whether or not the ranking changed, so
						// the ranking button works again.
						nowchecking = false;
						checkTimer2.cancel();
					}
				}
				}
			});
			}
		}, 0, 200);
	}

	//5位までのidとタイムがすべて読み込まれたか
	private boolean rankingread(){
		// True only once all five ids and times have replaced their -1 marker.
		return rankid1!=-1&&rankid2!=-1&&rankid3!=-1&&rankid4!=-1&&rankid5!=-1&&ranktime1!=-1&&ranktime2!=-1&&ranktime3!=-1&&ranktime4!=-1&&ranktime5!=-1;
	}
	//値は末尾に"a"を付けて保存されているので、取り除いて数値にする
	private void nowranking(){
		DatabaseReference mReference4 = FirebaseDatabase.getInstance().getReference("ranking");
		mReference4.child("first").child("id").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				String p = snapshot.getValue(String.class) + "";
				// Strips the single trailing character that every ranking value is stored with,
				// then parses the rest; a stored "123a" becomes 123.
				int r = Integer.parseInt(p.substring(0, p.length() - 1));
				rankid1=r;
			}
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		mReference4.child("first").child("time").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				String p = snapshot.getValue(String.class) + "";
				int r = Integer.parseInt(p.substring(0, p.length() - 1));
				ranktime1=r;
			}
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		mReference4.child("second").child("id").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				String p = snapshot.getValue(String.class) + "";
				int r = Integer.parseInt(p.substring(0, p.length() - 1));
				rankid2=r;
			}
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		mReference4.child("second").child("time").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				String p = snapshot.getValue(String.class) + "";
				int r = Integer.parseInt(p.substring(0, p.length() - 1));
				ranktime2=r;
			}
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		mReference4.child("third").child("id").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				String p = snapshot.getValue(String.class) + "";
				int r = Integer.parseInt(p.substring(0, p.length() - 1));
				rankid3=r;
			}
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		mReference4.child("third").child("time").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				String p = snapshot.getValue(String.class) + "";
				int r = Integer.parseInt(p.substring(0, p.length() - 1));
				ranktime3=r;
			}
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		mReference4.child("fourth").child("id").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				String p = snapshot.getValue(String.class) + "";
				int r = Integer.parseInt(p.substring(0, p.length() - 1));
				rankid4=r;
			}
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		mReference4.child("fourth").child("time").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				String p = snapshot.getValue(String.class) + "";
				int r = Integer.parseInt(p.substring(0, p.length() - 1));
				ranktime4=r;
			}
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		mReference4.child("fifth").child("id").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				String p = snapshot.getValue(String.class) + "";
				int r = Integer.parseInt(p.substring(0, p.length() - 1));
				rankid5=r;
			}
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		mReference4.child("fifth").child("time").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				String p = snapshot.getValue(String.class) + "";
				int r = Integer.parseInt(p.substring(0, p.length() - 1));
				ranktime5=r;
			}
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
	}
	//戻るキーでホーム画面に戻る
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens home with the same slide animation as back(); returning true consumes
		// the key, and every other key returns false so the default handling still applies.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Intent intent = new Intent(this, home.class);
				startActivity(intent);
				overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
				return true;
			default:
				break;
		}
		return false;
	}

	@Override
	public Loader<JSONObject> onCreateLoader(int id, Bundle args) {
		// JsonLoader fetches a public JSON document that is used only for its update date;
		// forceLoad starts the fetch at once instead of waiting for a content change.
		JsonLoader loader = new JsonLoader(this, "http://animemap.net/api/table/tokyo.json");
		loader.forceLoad();
		return loader;
	}
	@Override
	public void onLoadFinished(Loader<JSONObject> loader, JSONObject json) {
		// Takes the first ten characters of request.updated as the day. When it differs from the
		// stored beforedate, the login-day count goes up, stamina resets to 3 and the new day is
		// stored; on a null result or a JSON error only a log line is written and stamina is
		// untouched.
		if (json != null) {
			try {
				JSONObject jsonRequest = json.getJSONObject("request");
				nowdate = jsonRequest.getString("updated").substring(0,10);
				if(!nowdate.equals(beforedate)){
					totalday++;
					stamina=code.encode(3L);
					save();
					// Stored only after save(), so a failure between the two leaves the old date
					// and the reset repeats on the next visit.
					PreferenceManager.getDefaultSharedPreferences(this).edit().putString("beforedate", nowdate).commit();
					if(language==0) {
						staminashow.setText("残りプレイ可能回数:" + code.decode(stamina) + "回");
					}else if(language==1){
						staminashow.setText("Left Stamina:" + code.decode(stamina));
					}
				}
			}catch(JSONException e) {
				//正常に終了しなかった場合のエラーログ出力
				Log.d("onLoadFinished", "JSONのパースに失敗しました。 JSONException=" + e);
			}
		}else {
			//jsonがnullのときのエラーログ出力
			Log.d("onLoadFinished", "onLoadFinished error!");
		}
	}
	@Override
	public void onLoaderReset(Loader<JSONObject> loader) {
	}
}
