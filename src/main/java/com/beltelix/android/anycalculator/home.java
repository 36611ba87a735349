/*
 * Main menu: shows a list of calculators whose labels and icons come from parallel arrays, and
 * opens the activity matching the tapped row. onCreate also reads the language preference and may
 * show an update notice when launched with an updatec extra of 1. It builds a popup whose two text
 * views are filled asynchronously from a version entry and an announcement entry in a Firebase
 * Realtime Database, and it loads a banner ad. The popup is shown only from onAttachedToWindow,
 * when the ad preference is non-zero, and that method clears the preference first. The back key is
 * swallowed so the menu stays.
 */
package com.beltelix.android.anycalculator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class home extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private AdView mAdView;
    /**
     * Japanese row labels. Index i matches photos[i] and scenes1[i], all three arrays hold 12
     * entries in the same order, and onItemClick relies on these positions. The last two rows have
     * no branch there, so tapping them does nothing.
     */
    private static final String[] scenes = {"[NEW]計算ミニゲーム","電卓","分数電卓","公約数/公倍数計算機","素因数分解計算機","乱数発生器","N進数⇒10進数変換機","因数分解/Xの解","余り計算","平方完成", "未実装", ""};

    /**
     * Row icons shared by both label arrays; the last entry is a color resource for the empty row.
     */
    private static final int[] photos = {R.drawable.icon512,R.drawable.calculator ,R.drawable.fraction ,R.drawable.divisor, R.drawable.factoring, R.drawable.random, R.drawable.hex, R.drawable.factorization, R.drawable.remainder, R.drawable.completingthesquare, android.R.drawable.ic_delete, android.R.color.white};
    /**
     * English labels used when language is 1, in the same order as scenes.
     */
    private static final String[] scenes1 = {"[NEW]Calculating game","Calculator","Fraction Calculator","Divisor Calculator","Factoring Calculator","Random Number Generator","Hexadecimal Calculator","Factorization (x=???)","Remainder Calculator","Completing the square", "Coming Soon...", ""};

    TextView button1text;
    TextView text;
    TextView text2;
    TextView texts1;
    TextView texts2;
    ImageView imageView3;

    TextView close_buttontext;

    /**
     * 0 for Japanese and 1 for English, read from the default shared preferences. Any other value
     * gets neither list adapter.
     */
    int language;
    /**
     * Mirror of the ad preference, which decides in onAttachedToWindow whether the popup opens.
     */
    int ad = 0;
    private PopupWindow        mPopupWindow;
    /**
     * Read from the launching intent's extras; 0 when absent.
     */
    int nomoreads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        button1text = findViewById(R.id.button1);

        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is the field's initial 0, so with no saved preference the Japanese list is
        // built.
        language = data.getInt("language", language);
        if (language == 0)
        {

            ListView listView = findViewById(R.id.list_view);
            ListViewAdapter listViewAdapter = new ListViewAdapter(getApplicationContext(), R.layout.list, scenes, photos);
            listView.setAdapter(listViewAdapter);
            listView.setOnItemClickListener(this );
        }
        else if(language==1){
            // Only the heading needs changing here, since the list text comes from scenes1.
            button1text.setText("Calculator List");

            ListView listView = findViewById(R.id.list_view);
            ListViewAdapter listViewAdapter = new ListViewAdapter(getApplicationContext(), R.layout.list, scenes1, photos);
            listView.setAdapter(listViewAdapter);
            listView.setOnItemClickListener(this);
        }

        Intent intent = getIntent();
        nomoreads = intent.getIntExtra("nomoreads",0);

        int updatec = intent.getIntExtra("updatec",0);
        // A launching intent carrying updatec 1 shows this dialog; its OK button only closes it.
        if(updatec ==1){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if(language==0) {
                builder.setMessage("計算ミニゲームをプレイするにはGooglePlayからアップデートしてください。")
                        .setTitle("アップデート")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
            }
            else if(language==1) {
                builder.setMessage("To play this mini game, you have to update this app from Google Play,")
                        .setTitle("UPDATE")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
            }
            builder.show();
        }
        // Created here and configured further below, so it exists before onAttachedToWindow tries
        // to show it.
        mPopupWindow = new PopupWindow(this);
        final FirebaseDatabase database2 = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database2.getReference("message");
        // A single-value listener fires once with the current value of message and then detaches.
        // The callback writes to text, which is assigned further down; this works because the
        // callbacks run on the main thread after onCreate has returned.
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot data) {
                String value = data.getValue(String.class);
                Log.e("newversion",""+value);
                // Calling equals on the constant keeps a missing (null) value from throwing. null
                // and every other string fall into the update branch.
                if(("Version:1.2.0").equals(value)) {
                    if (language == 0) {
                        text.setText("最新のバージョンです。\n" + value);
                    } else if (language == 1) {
                        text.setText("There are no updates.\n" + value);
                    }
                }
                else{
                    if (language == 0) {
                        text.setText("アップデートできます。\n最新" + value);
                    } else if (language == 1) {
                        text.setText("You can update.\nNew " + value);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (language == 0) {
                    text.setText("読み込めませんでした。");
                } else if (language == 1) {
                    text.setText("Unable to get data.");
                }
            }
        });
        // News text comes from announce or announce-en depending on language; with any other
        // language value, neither read is made.
        if(language==0){
            final FirebaseDatabase database0 = FirebaseDatabase.getInstance();
            DatabaseReference myRef0 = database0.getReference("announce");
            myRef0.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot data0) {
                    String value0 = data0.getValue(String.class);
                    // String concatenation turns a missing value into the text null.
                    text2.setText("" + value0);
                }

                @Override
                public void onCancelled(DatabaseError databaseError0) {
                  text2.setText("読み込めませんでした。");
                }
            });
        }
        else if(language==1){
            final FirebaseDatabase database0 = FirebaseDatabase.getInstance();
            DatabaseReference myRef0 = database0.getReference("announce-en");
            myRef0.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot data0) {
                    String value0 = data0.getValue(String.class);
                    text2.setText("" + value0);
                }

                @Override
                public void onCancelled(DatabaseError databaseError0) {
                    text2.setText("Unable to get data.");
                }
            });
        }
        LayoutInflater layoutInflater
                = getLayoutInflater();
        // Inflated with a null parent because the view becomes the popup's content, not part of
        // this activity's layout.
        View customView = layoutInflater.inflate(R.layout.popup_layout,null);
        text = (TextView) customView.findViewById(R.id.text);
        text2 = (TextView) customView.findViewById(R.id.text2);

        texts1 = (TextView) customView.findViewById(R.id.texts1);
        texts2 = (TextView) customView.findViewById(R.id.texts2);
        close_buttontext = (TextView) customView.findViewById(R.id.close_button);

        imageView3 = (ImageView) customView.findViewById(R.id.imageView3);
        // Language 0 keeps the popup layout's own texts; only English replaces them.
        if(language==0){
        }
        else if(language==1){
            imageView3.setImageResource(R.drawable.osirase1);
            close_buttontext.setText("Close");
            texts1.setText("☆Update Check");
            texts2.setText("☆News");
        }
        // Same view as close_buttontext, looked up again as a Button so the click listener can be
        // attached.
        Button close_button =(Button) customView.findViewById(R.id.close_button);
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mPopupWindow.isShowing()){
                    mPopupWindow.dismiss();
                }
            }
        });

        // If any call here throws, the rest of the setup is skipped and the popup keeps whatever
        // was already applied.
        try{
            mPopupWindow.setContentView(customView);
            mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // 320 dp converted to pixels for this screen, for example 640 at density 2.0. This
            // fixes the popup width, while the height follows the content.
            int widthPixels = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics()));
            mPopupWindow.setWindowLayoutMode(widthPixels ,  ViewGroup.LayoutParams.WRAP_CONTENT ) ;
            mPopupWindow.setWidth(widthPixels);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch(Exception e){

        }

         //広告ここから
        MobileAds.initialize(this, getString(R.string.admobid));

        mAdView = findViewById(R.id.adView2);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

        //広告ここまで
    }

    @Override
    public void onAttachedToWindow(){
        // Runs once the window is attached, so button1 has a window token the popup can be shown
        // against.
        super.onAttachedToWindow();
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(this);
        ad = data.getInt("ad", ad);
        if(ad !=0){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            // The flag is cleared before showing, so the popup appears once for each non-zero
            // value stored under ad.
            ad =0;
            editor.putInt("ad", ad).apply();
            mPopupWindow.showAtLocation((View) findViewById(R.id.button1), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row opens its screen with the left-slide animation, the reverse of the right-slide
        // used when the hexadecimal screen returns here.
        if (position == 0) {
            Intent intent = new Intent(getApplicationContext(), minigame.class);
            startActivity(intent);
            overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
        }
        else if (position == 1) {
            Intent intent = new Intent(getApplicationContext(), calculator.class);
            startActivity(intent);
            overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
        }
        else if (position == 2) {
            Intent intent = new Intent(getApplicationContext(), fraction.class);
            startActivity(intent);
            overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
        }
        else if (position == 3) {
            Intent intent = new Intent(getApplicationContext(), divisor.class);
            startActivity(intent);
            overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
        }
        else if (position == 4) {
            Intent intent = new Intent(getApplicationContext(), factoring.class);
            startActivity(intent);
            overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
        }
        else if (position == 5) {
            Intent intent = new Intent(getApplicationContext(), random.class);
            startActivity(intent);
            overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
        }
        else if (position == 6) {
            Intent intent = new Intent(getApplicationContext(), hexadecimal.class);
            startActivity(intent);
            overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
        }
        else if (position == 7) {
            Intent intent = new Intent(getApplicationContext(), factorization.class);
            startActivity(intent);
            overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
        }
        else if (position == 8) {
            Intent intent = new Intent(getApplicationContext(), remainder.class);
            startActivity(intent);
            overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
        }
        else if (position == 9) {
            Intent intent = new Intent(getApplicationContext(), completingthesquare.class);
            startActivity(intent);
            overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
        }
    }
    /**
     * Click handler for the options screen, using the same transition as the list rows.
     */
    public void option(View v) {
        Intent intent = new Intent(getApplicationContext(), option.class);
        startActivity(intent);
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Back is consumed with no action, so the back key cannot leave the menu. Other keys
        // return false without calling the superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return true;
        }
        return false;
    }
}
