/*
 * An Android screen that plays one of six short audio clips from the app's assets when its
 * matching button is clicked. onCreate wires all six buttons to one shared listener, starts the ad
 * bubble and the app-rating check, then loads each clip into a SoundPool and keeps the returned
 * sound ids in fields. The listener maps the clicked view's id to a stored sound id and plays it,
 * then sometimes shows the ad bubble again. onDestroy frees the pool.
 */
package guitarist.guitar.tuner;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.appnext.appnextsdk.Appnext;

import java.io.IOException;
import java.util.Random;

public class GuitarTuner extends Activity {

    Appnext appnext;

    @Override
    public void onBackPressed() {
        // When the ad bubble is on screen, a back press only hides it, so it takes a second press
        // to leave the activity.
        if (appnext.isBubbleVisible()){
            appnext.hideBubble();
        } else {
            super.onBackPressed();
        }
    }

    SoundPool soundPool;
    int E6Id;
    int A5Id;
    int D4Id;
    int G3Id;
    int B2Id;
    /**
     * Only this id starts at -1; the others default to 0. So if an IOException stops the loads
     * early, this id stays -1 and the sixth button plays nothing.
     */
    int E1Id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guitar_tuner);
        Button LoE_btn = findViewById(R.id.button1);
        LoE_btn.setOnClickListener(handler);
        Button A_btn = findViewById(R.id.button2);
        A_btn.setOnClickListener(handler);
        Button D_btn = findViewById(R.id.button3);
        D_btn.setOnClickListener(handler);
        Button G_btn = findViewById(R.id.button4);
        G_btn.setOnClickListener(handler);
        Button B_btn = findViewById(R.id.button5);
        B_btn.setOnClickListener(handler);
        Button HiE_btn = findViewById(R.id.button6);
        HiE_btn.setOnClickListener(handler);

        appnext = new Appnext(GuitarTuner.this);
        appnext.setAppID("YOUR_APPNEXT_APP_ID");
        appnext.showBubble();
        appnext.cacheAd();

        AppRater.app_launched(this);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The pool can play up to 20 streams at once, so quick repeated clicks overlap instead of
        // cutting each other off.
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
        try {
            AssetManager assetManager = getAssets();
            AssetFileDescriptor E6desc = assetManager.openFd("LowE.ogg");
            E6Id = soundPool.load(E6desc, 1);
            AssetFileDescriptor A5desc = assetManager.openFd("A.ogg");
            A5Id = soundPool.load(A5desc, 1);
            AssetFileDescriptor D4desc = assetManager.openFd("D.ogg");
            D4Id = soundPool.load(D4desc, 1);
            AssetFileDescriptor G3desc = assetManager.openFd("G.ogg");
            G3Id = soundPool.load(G3desc, 1);
            AssetFileDescriptor B2desc = assetManager.openFd("B.ogg");
            B2Id = soundPool.load(B2desc, 1);
            AssetFileDescriptor E1desc = assetManager.openFd("HighE.ogg");
            E1Id = soundPool.load(E1desc, 1);
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the pool frees its loaded sounds, so no clip can be played after this.
        soundPool.release();
    }

    /**
     * Field initializers run when the activity is constructed, so this listener already exists
     * when onCreate attaches it to the buttons.
     */
    View.OnClickListener handler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.button1:
                    if (E6Id != -1) {
                        // The arguments are full left and right volume, priority 0, no loop and
                        // rate 1, so the clip plays once at its recorded speed and pitch.
                        soundPool.play(E6Id, 1, 1, 0, 0, 1);
                    }
                    break;
                case R.id.button2:
                    if (A5Id != -1) {
                        soundPool.play(A5Id, 1, 1, 0, 0, 1);
                    }
                    break;
                case R.id.button3:
                    if (D4Id != -1) {
                        soundPool.play(D4Id, 1, 1, 0, 0, 1);
                    }
                    break;
                case R.id.button4:
                    if (G3Id != -1) {
                        soundPool.play(G3Id, 1, 1, 0, 0, 1);
                    }
                    break;
                case R.id.button5:
                    if (B2Id != -1) {
                        soundPool.play(B2Id, 1, 1, 0, 0, 1);
                    }
                    break;
                case R.id.button6:
                    if (E1Id != -1) {
                        soundPool.play(E1Id, 1, 1, 0, 0, 1);
                    }
                    break;
            }
            // Show the ad bubble on roughly one in ten clicks
            Random r = new Random();
            // A new Random is made on every click; nextInt(100) gives 0 to 99, and the ten values
            // 0 to 9 pass the test below.
            int i = r.nextInt(100);
            if(i < 10) {
                appnext.showBubble();
                appnext.cacheAd();
            }
        }
    };

}
